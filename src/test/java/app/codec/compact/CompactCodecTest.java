/*
 * Round-trips structs through the compact JSON codec. A StructWriter over a JsonWriter2 fills a
 * byte stream, and a CompactReader over a JsonStreamParser reads the stream's UTF-8 text back into
 * a HashStruct or a codec's value. Each write calls endStruct and then endMessage before the bytes
 * are read. The tests cover each field kind of one schema, the rejection of a stream that doesn't
 * start with an array, union members, and fields left off the wire because they equal their
 * default or are unset.
 */
package app.codec.compact;

import static org.junit.Assert.*;

import app.cache.impl.SourceRegistryImpl;
import app.errors.AbortException;
import app.protocol.DataType;
import app.protocol.ProtocolFactory;
import app.protocol.Schema;
import app.wire.struct.FieldDef;
import app.wire.struct.HashStruct;
import app.wire.struct.SchemaRegistry;
import app.wire.struct.StructDescriptor;
import app.wire.struct.TypedValue;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import json.JsonStreamParser;
import json.JsonWriter2;
import org.junit.Test;

/** The compact JSON struct codec, StructWriter to CompactReader. */
public class CompactCodecTest {

    @Test
    public void hashStructRoundTrip() throws Exception {
        ProtocolFactory factory = SourceRegistryImpl.create();
        Schema entry = new StructDescriptor(new FieldDef(1, "k", DataType.I32, true));
        // The schema mixes several kinds of field: a 64-bit int, a string whose quote JSON must
        // escape, a double set to 2.5 so that it differs from its default of 1.0, binary, an int
        // array, a list of nested structs with their own schema, and a list of dates that holds a
        // null.
        Schema schema = new StructDescriptor(
            new FieldDef(1, "big", DataType.I64, true),
            new FieldDef(2, "name", DataType.STRING, false),
            new FieldDef(3, "ratio", DataType.DOUBLE, false, 1.0),
            new FieldDef(4, "bytes", DataType.BINARY, false),
            new FieldDef(5, "ints", DataType.I32_ARRAY, false),
            new FieldDef(6, "entries", DataType.STRUCT, entry, 2),
            new FieldDef(7, "dates", DataType.DATE, 2));
        HashStruct in = new HashStruct(schema)
            .setField(1, 1L << 60).setField(2, "x\"y").setField(3, 2.5)
            .setField(4, new byte[] {1, 2, 3}).setField(5, new int[] {4, -5})
            .setField(6, Arrays.asList(new HashStruct(entry).setField(1, 9)))
            .setField(7, Arrays.asList(new Date(5), null));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StructWriter w = new StructWriter(schema, factory, new JsonWriter2(out));
        in.writeTo(w);
        w.endStruct();
        w.endMessage();

        HashStruct back = new HashStruct(schema);
        back.readFrom(new CompactReader(schema, factory, new JsonStreamParser(new StringReader(out.toString("UTF-8"))), true));
        assertEquals(1L << 60, back.getField(1)); // past 2^52: sent as a base64 string
        assertEquals("x\"y", back.getField(2));
        assertEquals(2.5, back.getField(3));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) back.getField(4));
        assertArrayEquals(new int[] {4, -5}, (int[]) back.getField(5));
        assertEquals(9, ((HashStruct) ((List<?>) back.getField(6)).get(0)).getField(1));
        assertEquals(Arrays.asList(new Date(5), null), back.getField(7)); // a null date stays null

        // a struct must start with an array
        try {
            // The fail() follows the constructor directly, so the reader checks the opening token
            // as soon as it is built, before any readFrom.
            new CompactReader(schema, factory, new JsonStreamParser(new StringReader("{}")), true);
            fail();
        } catch (AbortException e) {
            assertEquals("Malformed stream", e.getMessage());
        }
    }

    @Test
    public void unionMemberAndDefaults() throws Exception {
        ProtocolFactory factory = SourceRegistryImpl.create();
        Schema tags = SchemaRegistry.getTagSchema();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StructWriter w = new StructWriter(tags, factory, new JsonWriter2(out));
        // The tag codec writes a TypedValue into the tag schema, and its read gives back a
        // TypedValue whose getValue is compared.
        SchemaRegistry.getTagCodec().write(TypedValue.ofInt(5), w); // members after 5 stay unwritten
        w.endStruct();
        w.endMessage();
        assertEquals(5, SchemaRegistry.getTagCodec().read(reader(tags, factory, out)).getValue());
        // a chosen member that is 0 or false is still written
        for (TypedValue value : new TypedValue[] {TypedValue.ofInt(0), TypedValue.ofBoolean(false)}) {
            out = new ByteArrayOutputStream();
            w = new StructWriter(tags, factory, new JsonWriter2(out));
            SchemaRegistry.getTagCodec().write(value, w);
            w.endStruct();
            w.endMessage();
            assertEquals(value.getValue(), SchemaRegistry.getTagCodec().read(reader(tags, factory, out)).getValue());
        }
        // so is a schema whose field default is false
        Schema holder = SchemaRegistry.getFieldHolderSchema();
        out = new ByteArrayOutputStream();
        w = new StructWriter(holder, factory, new JsonWriter2(out));
        // The field holder codec writes a whole schema as its value; here that schema's only field
        // is a BOOLEAN with default false.
        SchemaRegistry.getFieldHolderCodec().write(new StructDescriptor(new FieldDef(1, "k", DataType.BOOLEAN, false, false)), w);
        w.endStruct();
        w.endMessage();
        assertEquals(false, SchemaRegistry.getFieldHolderCodec().read(reader(holder, factory, out)).getFields().get(0).getValue());

        // count equals its default and name is unset: both left out, read back as the wire codec does
        Schema schema = new StructDescriptor(
            new FieldDef(1, "count", DataType.I32, false, 7),
            new FieldDef(2, "name", DataType.STRING, false, "anon"),
            new FieldDef(3, "when", DataType.DATE, false),
            new FieldDef(4, "which", DataType.TAG, true),
            new FieldDef(5, "asInt", DataType.I32, false),
            new FieldDef(6, "asText", DataType.STRING, false));
        out = new ByteArrayOutputStream();
        w = new StructWriter(schema, factory, new JsonWriter2(out));
        // Field 1 is set to 7, its default, so it is left off the wire. Field 2 is unset and reads
        // back as its default "anon". The tag 6 is the id of asText, the member that is set, and
        // asInt stays unset.
        new HashStruct(schema).setField(1, 7).setField(3, new Date(5000)).setField(4, 6).setField(6, "chosen").writeTo(w);
        w.endStruct();
        w.endMessage();
        HashStruct back = new HashStruct(schema);
        back.readFrom(reader(schema, factory, out));
        assertEquals(7, back.getField(1));
        assertEquals("anon", back.getField(2));
        assertEquals(new Date(5000), back.getField(3));
        assertEquals(6, back.getField(4));
        assertEquals("chosen", back.getField(6));
    }

    /**
     * Reads the whole written stream as UTF-8 text, and builds the reader the same way as the
     * first test.
     */
    private static CompactReader reader(Schema schema, ProtocolFactory factory, ByteArrayOutputStream out) throws Exception {
        return new CompactReader(schema, factory, new JsonStreamParser(new StringReader(out.toString("UTF-8"))), true);
    }
}
