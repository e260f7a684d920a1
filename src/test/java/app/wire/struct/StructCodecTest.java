/*
 * Round-trips HashStruct values through the binary StructWriter and StructReader over one
 * ArrayBackedBuffer, flipping the buffer between writing and reading. One test covers scalar,
 * array and nested list fields, then reads the same bytes with a schema that disagrees on a
 * field's type. The other test covers union tags, zero and false members, and dates. Unlike the
 * compact codec test, writes here end with endStruct or writeTo alone, without endMessage.
 */
package app.wire.struct;

import static org.junit.Assert.*;

import app.cache.impl.SourceRegistryImpl;
import app.errors.CacheMissException;
import app.protocol.DataType;
import app.protocol.ProtocolFactory;
import app.protocol.Schema;
import app.util.ArrayBackedBuffer;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** A HashStruct through the schema struct writer and reader. */
public class StructCodecTest {

    @Test
    public void hashStructRoundTrip() {
        ProtocolFactory factory = SourceRegistryImpl.create();
        Schema entry = new StructDescriptor(
            new FieldDef(1, "k", DataType.I32, true),
            new FieldDef(2, "v", DataType.STRING, false));
        // Field 1 will hold -5,000,000,000, which needs 64 bits. Field 5 is a list of entry
        // structs, and the second entry leaves its optional string unset.
        Schema schema = new StructDescriptor(
            new FieldDef(1, "big", DataType.I64, true),
            new FieldDef(2, "ratio", DataType.DOUBLE, false, 1.0),
            new FieldDef(3, "count", DataType.I32, false, 7),
            new FieldDef(4, "ints", DataType.I32_ARRAY, false),
            new FieldDef(5, "entries", DataType.STRUCT, entry, 2));

        HashStruct in = new HashStruct(schema)
            .setField(1, -5_000_000_000L).setField(2, 2.5).setField(3, 7)
            .setFieldByName("ints", new int[] {1, -2, 300})
            .setField(5, Arrays.asList(new HashStruct(entry).setField(1, 1).setField(2, "one"),
                                       new HashStruct(entry).setField(1, 2)));
        ArrayBackedBuffer buf = new ArrayBackedBuffer(64, true);
        in.writeTo(new StructWriter(schema, factory, buf));
        // flip makes the written bytes the readable range before the reader starts.
        buf.flip();

        HashStruct out = new HashStruct(schema);
        out.readFrom(new StructReader(schema, factory, buf));
        assertEquals(-5_000_000_000L, out.getField(1));
        assertEquals(2.5, out.getField(2));
        assertEquals(7, out.getField(3)); // equal to its default: not on the wire, read from the schema
        assertArrayEquals(new int[] {1, -2, 300}, (int[]) out.getField(4));
        List<?> entries = (List<?>) out.getField(5);
        assertEquals("one", ((HashStruct) entries.get(0)).getField(2));
        assertEquals(2, ((HashStruct) entries.get(1)).getField(1));

        // the same bytes read with a schema that takes field 1 as a string
        Schema other = new StructDescriptor(new FieldDef(1, "big", DataType.STRING, true));
        // rewind goes back to the start of the same written bytes, which are then read with a
        // schema that takes field 1 as a string.
        buf.rewind();
        try {
            new HashStruct(other).readFrom(new StructReader(other, factory, buf));
            fail();
        } catch (CacheMissException e) {
            // The error names FIXED64, the wire type that field 1 was written with, which the
            // STRING field can't map.
            assertTrue(e.getMessage().startsWith("Can't map FieldType FIXED64"));
        }
    }

    @Test
    public void unionMemberAndDate() {
        ProtocolFactory factory = SourceRegistryImpl.create();
        // the optional members after the chosen one are left unwritten
        ArrayBackedBuffer buf = new ArrayBackedBuffer(64, true);
        StructWriter w = new StructWriter(SchemaRegistry.getTagSchema(), factory, buf);
        // The tag codec writes one union member into the tag schema.
        SchemaRegistry.getTagCodec().write(TypedValue.ofInt(5), w);
        w.endStruct();
        buf.flip();
        assertEquals(5, SchemaRegistry.getTagCodec().read(new StructReader(SchemaRegistry.getTagSchema(), factory, buf)).getValue());
        // a chosen member that is 0 or false is still written
        for (TypedValue value : new TypedValue[] {TypedValue.ofInt(0), TypedValue.ofBoolean(false)}) {
            buf = new ArrayBackedBuffer(64, true);
            w = new StructWriter(SchemaRegistry.getTagSchema(), factory, buf);
            SchemaRegistry.getTagCodec().write(value, w);
            w.endStruct();
            buf.flip();
            assertEquals(value.getValue(), SchemaRegistry.getTagCodec().read(new StructReader(SchemaRegistry.getTagSchema(), factory, buf)).getValue());
        }
        // so is a schema whose field default is 0
        Schema zero = new StructDescriptor(new FieldDef(1, "k", DataType.I32, false, 0));
        buf = new ArrayBackedBuffer(64, true);
        w = new StructWriter(SchemaRegistry.getFieldHolderSchema(), factory, buf);
        // The field holder codec writes the zero schema itself as data; that schema's only field
        // has a default of 0.
        SchemaRegistry.getFieldHolderCodec().write(zero, w);
        w.endStruct();
        buf.flip();
        Schema zeroBack = SchemaRegistry.getFieldHolderCodec().read(new StructReader(SchemaRegistry.getFieldHolderSchema(), factory, buf));
        assertEquals(0, zeroBack.getFields().get(0).getValue());

        Schema schema = new StructDescriptor(
            new FieldDef(1, "which", DataType.TAG, true),
            new FieldDef(2, "asInt", DataType.I32, false),
            new FieldDef(3, "asText", DataType.STRING, false),
            new FieldDef(4, "when", DataType.DATE, true));
        buf = new ArrayBackedBuffer(64, true);
        // The tag 3 is the id of asText, the member that is set, and asInt stays unset. The date
        // has a millisecond remainder of 456, so the round trip must keep millisecond precision.
        new HashStruct(schema).setField(1, 3).setField(3, "chosen").setField(4, new Date(1700000123456L))
            .writeTo(new StructWriter(schema, factory, buf));
        buf.flip();
        HashStruct out = new HashStruct(schema);
        out.readFrom(new StructReader(schema, factory, buf));
        assertEquals(3, out.getField(1));
        assertEquals("chosen", out.getField(3));
        assertEquals(new Date(1700000123456L), out.getField(4));
    }
}
