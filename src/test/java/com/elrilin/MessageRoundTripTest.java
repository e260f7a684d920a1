/*
 * Each test builds a message, and both() encodes it with tbin() and json(), decodes each encoding
 * back into the given type, and checks that every copy re-encodes to exactly the original bytes.
 * Both copies are returned so the test can also assert chosen field values on each of them. The
 * last test skips both(): it encodes a bare Writable lambda and decodes that with the same two
 * readers.
 */
package com.elrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.codec.writer.BufferingWriter;
import app.codec.writer.StreamReader;
import app.codec.writer.StreamWriter;
import app.codec.writer.WireReader;
import app.codec.writer.Writable;
import app.util.ArrayBackedBuffer;
import app.util.BufferInputStream;
import app.util.FloatList;
import app.util.IntList;
import com.elrilin.cache.CacheCommand;
import com.elrilin.cache.Envelope;
import com.elrilin.cache.LocusType;
import com.elrilin.cache.OpCode;
import com.elrilin.cache.OperationBatch;
import com.elrilin.cache.RedisOpCode;
import com.elrilin.cache.RedisTable;
import com.elrilin.cache.TaggedValue;
import com.elrilin.d.message.BinaryPair;
import com.elrilin.d.message.LocusList;
import com.elrilin.d.message.LocusTypeEntry;
import com.elrilin.d.message.LocusTypeWrapper;
import com.elrilin.data.ByteChoice;
import com.elrilin.data.Chunk;
import com.elrilin.data.Chunk2;
import com.elrilin.data.Envelope2;
import com.elrilin.data.PairList;
import com.elrilin.data.Recipient;
import com.elrilin.data.ScalarValue;
import com.elrilin.data.SyncBatch;
import com.elrilin.data.Tagged;
import com.elrilin.draw.shape.Choice;
import com.elrilin.draw.shape.Path2;
import com.elrilin.draw.shape.Point;
import com.elrilin.draw.shape.ShareRequest;
import com.elrilin.draw.shape.Transform2;
import com.elrilin.model.geometry.Layer;
import com.elrilin.model.geometry.LayerList;
import com.elrilin.model.geometry.Segment;
import com.elrilin.model.geometry.Vertex;
import com.elrilin.protocol.message.IndexedItemMessage;
import com.elrilin.protocol.message.ResponseUnion;
import com.elrilin.settings.Capability;
import com.elrilin.settings.FlashMode;
import com.elrilin.settings.Parameter;
import com.elrilin.settings.Settings2;
import com.elrilin.settings.Variant;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A message of each package, with nested messages, lists and a union, goes through the tbin
 * codec (StreamWriter -> WireReader) and the JSON array codec (BufferingWriter -> StreamReader) and
 * comes back equal: the copy writes the same bytes as the original.
 */
public class MessageRoundTripTest {

    /**
     * Each call builds a fresh writer over a fresh stream, so the returned bytes hold only m's
     * encoding.
     */
    private static byte[] tbin(Writable m) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StreamWriter(out).writeRootMessage(m);
        return out.toByteArray();
    }

    /**
     * BufferingWriter keeps its own buffer, which is read only after writeRootMessage has
     * returned.
     */
    private static byte[] json(Writable m) {
        BufferingWriter w = new BufferingWriter();
        w.writeRootMessage(m);
        return w.getBuffer().toByteArray();
    }

    /** Both decoded copies, each checked to encode exactly as the original. */
    private static <T extends Writable> List<T> both(Writable m, Class<T> type) {
        // The tbin bytes are read back through readGroup, and the JSON bytes through readMessage
        // on a stream over the buffer.
        T fromTbin = new WireReader(new ArrayBackedBuffer(tbin(m))).readGroup(type);
        T fromJson = new StreamReader(new BufferInputStream(json(m))).readMessage(type);
        // Comparing encodings covers every field the writer emits, not just the ones a test
        // asserts. Because m is encoded again here, this also relies on encoding the same message
        // twice giving the same bytes.
        assertArrayEquals(tbin(m), tbin(fromTbin));
        assertArrayEquals(json(m), json(fromJson));
        // The tbin copy comes first and the JSON copy second, so each test's loop asserts the same
        // facts on both.
        return Arrays.asList(fromTbin, fromJson);
    }

    @Test
    public void dataSyncBatch() {
        SyncBatch m = new SyncBatch(new byte[] {1, 2}, null);
        m.getFiles().add(new Envelope("file", null));
        m.getEntries().add(new Chunk());
        Envelope2 e = new Envelope2();
        // The three bytes are read back through getBytes on each copy.
        e.signature = new ByteChoice(new byte[] {9, 8, 7});
        m.getEnvelopes().add(e);
        for (SyncBatch b : both(m, SyncBatch.class)) {
            assertEquals("file", b.getFiles().get(0).key);
            assertEquals(1, b.getEntries().size());
            assertArrayEquals(new byte[] {9, 8, 7}, b.getEnvelopes().get(0).signature.getBytes());
        }
    }

    @Test
    public void dMessageLocusList() {
        LocusList m = new LocusList();
        // There are two entries, so reading index 1 at the check below also proves that list order
        // survives.
        m.getChoices().add(new LocusTypeWrapper(new LocusTypeEntry(LocusType.PERSONA)));
        m.getChoices().add(new LocusTypeWrapper(new LocusTypeEntry(LocusType.WEBSITE)));
        for (LocusList b : both(m, LocusList.class)) {
            assertEquals(LocusType.WEBSITE, b.getChoices().get(1).getLocusType().type);
        }
    }

    @Test
    public void drawShapeShareRequest() {
        ShareRequest m = new ShareRequest();
        // The items hold one Choice of each of two kinds, and the check below expects the second
        // to come back as KIND_POINT.
        m.getItems().add(new Choice(new Transform2(1f, 2f, 3f, (byte) 4, 5f, 6f)));
        m.getItems().add(new Choice(new Point(FloatList.wrap(new float[] {0.5f, 1.5f}), 2f, 3f)));
        m.source = new Path2();
        m.source.data = new byte[] {3};
        // Here -1 tests a negative value and 70000 tests one that does not fit in 16 bits.
        m.extras = IntList.wrap(new int[] {-1, 70000});
        // A zero quality is set on purpose, and it must still read back as 0.
        m.quality = 0;
        for (ShareRequest b : both(m, ShareRequest.class)) {
            assertEquals(Choice.KIND_POINT, b.getItems().get(1).getKind());
            assertEquals(0, b.quality);
            assertEquals(70000, b.extras.get(1));
        }
    }

    @Test
    public void protocolResponseUnionOfPairList() {
        PairList pairs = new PairList();
        pairs.getItems().add(new BinaryPair(new byte[] {1}, new byte[] {2}));
        IndexedItemMessage m = new IndexedItemMessage();
        // The union is built from a PairList and must come back tagged TAG_5, with its payload
        // reachable through payloadAsFive.
        m.target = new ResponseUnion(pairs);
        m.flag = 3;
        for (IndexedItemMessage b : both(m, IndexedItemMessage.class)) {
            assertEquals(ResponseUnion.TAG_5, b.target.getKind());
            assertArrayEquals(new byte[] {2}, b.target.payloadAsFive().getItems().get(0).secondBytes);
            assertEquals(3, b.flag);
        }
    }

    @Test
    public void cacheOperationBatch() {
        // 123456789012 is larger than any int, so it only survives if the long is carried at full
        // width.
        OperationBatch m = new OperationBatch(123456789012L, OpCode.SIGNUP);
        // The cache ScalarValue is written fully qualified because com.elrilin.data.ScalarValue is
        // imported under the same simple name.
        CacheCommand c = new CacheCommand(RedisOpCode.SET, RedisTable.NAME_LOCK, new byte[] {5},
                new com.elrilin.cache.ScalarValue("v"));
        c.getEntries().add(new TaggedValue(new byte[] {6}, new com.elrilin.cache.ScalarValue(7L)));
        m.getRecords().add(c);
        for (OperationBatch b : both(m, OperationBatch.class)) {
            CacheCommand r = b.getRecords().get(0);
            assertEquals(RedisTable.NAME_LOCK, r.table);
            assertEquals("v", r.value.getString());
            assertEquals(Long.valueOf(7L), r.getEntries().get(0).wrapped.getLong());
        }
    }

    @Test
    public void geometryNestedLayers() {
        Layer inner = new Layer();
        inner.title = "inner";
        // The values 1.25 and -2.5 are exact in binary, so the delta of 0 in the check below is
        // met.
        inner.startSegment = new Segment(new Vertex(1.25, (byte) 1), new Vertex(-2.5, (byte) 0));
        // The outer Layer holds the inner one through a LayerList, so a message type nests inside
        // itself one level deep.
        Layer m = new Layer();
        m.style = new LayerList();
        m.style.getLayers().add(inner);
        // An empty Tagged is set so that an empty nested message goes through the codecs too.
        m.metadata = new Tagged();
        m.getAnnotations().add(new Recipient("r", new ScalarValue(-5)));
        for (Layer b : both(m, Layer.class)) {
            Layer i = b.style.getLayers().get(0);
            assertEquals(-2.5, i.startSegment.end.position, 0);
            assertEquals(Integer.valueOf(-5), b.getAnnotations().get(0).target.getInteger());
        }
    }

    @Test
    public void settingsParameters() {
        Capability cap = new Capability();
        cap.start = new Variant(Integer.valueOf(42));
        cap.endName = "end";
        Parameter p = new Parameter();
        p.options = cap;
        // 0.75 is exact as a float, which lets the assertion use a delta of 0.
        p.level = 0.75f;
        Settings2 m = new Settings2();
        m.getItems().add(p);
        m.flashMode = FlashMode.STEADY;
        for (Settings2 b : both(m, Settings2.class)) {
            assertEquals(FlashMode.STEADY, b.flashMode);
            assertEquals(0.75f, b.getItems().get(0).level, 0);
            assertEquals(42, b.getItems().get(0).options.start.getInteger().intValue());
        }
    }

    @Test
    public void unknownFieldsAreSkipped() {
        // Fields 7 (a nested message) and 9 (an array) are not Chunk2's; 1 and 3 after them are.
        Writable newer = w -> {
            w.writeMessage(7, new Envelope("skip", null));
            // These arguments write the whole two-element array.
            w.writeInts(9, new int[] {1, 2}, 0, 2);
            w.writeLong(1, 5L);
            w.writeString(3, "kept");
        };
        // Each encoding is decoded directly here rather than through both(), because the source is
        // a lambda and not a Chunk2.
        Chunk2 t = new WireReader(new ArrayBackedBuffer(tbin(newer))).readGroup(Chunk2.class);
        Chunk2 j = new StreamReader(new BufferInputStream(json(newer))).readMessage(Chunk2.class);
        for (Chunk2 c : Arrays.asList(t, j)) {
            assertEquals(5L, c.revision);
            assertEquals("kept", c.label);
        }
    }
}
