/*
 * Writes one sample message tree with the binary writers and with the JSON-array writer, reads it
 * back, and checks every field with check. Msg maps field ids 1 to 6 to its fields in both
 * readField and writeTo, and field 6 nests another Msg. Two failure cases check that a truncated
 * binary stream and a non-numeric field id each end in an AbortException.
 */
package app.codec.writer;

import static org.junit.Assert.*;

import app.errors.AbortException;
import app.util.ArrayBackedBuffer;
import app.util.BufferEmptyException;
import app.util.IntList;
import app.util.EncodedPayload;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import org.junit.Test;

/**
 * The binary message codec, StreamWriter and WireWriter read back through WireReader.
 * The JSON-array codec, BufferingWriter read back through StreamReader.
 */
public class MessageCodecTest {

    public static class Msg extends AbstractMessage {
        int i; long l; double d; String s; IntList ints; Msg child;

        public Msg() {
        }

        public Msg(Reader2 reader, boolean required) {
            readFrom(reader, required);
        }

        @Override
        protected void readField(Reader2 r, int field) {
            switch (field) {
            case 1: i = r.readInt(); break;
            case 2: l = r.readLong(); break;
            case 3: d = r.readDouble(); break;
            case 4: s = r.readString(); break;
            case 5: ints = readIntArray(r); break;
            case 6: child = readMessage(r, Msg.class); break;
            // Ids with no case, such as the field 9 written below, are skipped so that the reader
            // stays in step with the stream.
            default: r.skip();
            }
        }

        @Override
        public void writeTo(Writer2 w) {
            writeInt(w, 1, i, 0);
            writeLong(w, 2, l, 0);
            writeDouble(w, 3, d, 0);
            writeString(w, 4, s, null);
            writeIntArray(w, 5, ints);
            writeMessage(w, 6, child);
            w.writeBytes(9, new byte[] {1, 2, 3}, 0, 3); // unknown field, skipped on read
        }
    }

    private static Msg sample() {
        Msg m = new Msg();
        // The values go past easy cases: a negative int, a long below the int range, a non-ASCII
        // string, an int near the top of the range, and a child that holds only a long of 2^40.
        m.i = -300; m.l = -5_000_000_000L; m.d = 2.5; m.s = "héllo";
        m.ints = IntList.wrap(new int[] {7, -1, 1 << 30});
        m.child = new Msg();
        m.child.l = 1L << 40;
        return m;
    }

    private static void check(Msg r) {
        assertEquals(-300, r.i);
        assertEquals(-5_000_000_000L, r.l);
        assertEquals(2.5, r.d, 0);
        assertEquals("héllo", r.s);
        assertArrayEquals(new int[] {7, -1, 1 << 30}, Arrays.copyOf(r.ints.getBackingArray(), r.ints.size()));
        assertEquals(1L << 40, r.child.l);
        assertNull(r.child.s);
    }

    @Test
    public void streamAndWireWritersReadBackThroughWireReader() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StreamWriter(out).writeRootMessage(sample());
        byte[] streamed = out.toByteArray();
        check(new WireReader(new ArrayBackedBuffer(streamed)).readGroup(Msg.class));

        WireWriter ww = new WireWriter();
        ww.writeRootMessage(sample());
        ArrayBackedBuffer buf = ww.getBuffer();
        buf.flip();
        byte[] wired = buf.remainingBytes();
        // The read starts at the flipped position, so remainingBytes must leave the position
        // there. The last assertion shows that both writers produce the same bytes.
        check(new WireReader(buf).readGroup(Msg.class));
        assertArrayEquals(streamed, wired);

        // the end marker is cut off: the reader runs out of input
        byte[] cut = Arrays.copyOf(streamed, streamed.length - 1);
        try {
            new WireReader(new ArrayBackedBuffer(cut)).readGroup(Msg.class);
            fail();
        } catch (AbortException e) {
            // The AbortException can wrap the cause in several layers, so the loop walks down to
            // the innermost one.
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            assertTrue(t instanceof BufferEmptyException);
        }
    }

    @Test
    public void bufferingWriterReadsBackThroughStreamReader() {
        BufferingWriter bw = new BufferingWriter();
        bw.writeRootMessage(sample());
        EncodedPayload p = bw.getBuffer();
        // Only the first getLength bytes of the payload array are read as the message.
        check(new StreamReader(new ByteArrayInputStream(p.getBytes(), 0, p.getLength())).readMessage(Msg.class));

        // a field id must be a number
        try {
            new StreamReader(new StringReader("[\"a\", 1]")).readMessage(Msg.class);
            fail();
        } catch (AbortException e) {
            // The parse error's message sits two causes below the AbortException.
            assertEquals("malformed stream", e.getCause().getCause().getMessage());
        }
    }
}
