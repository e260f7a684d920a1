/*
 * Pins the byte-level helpers against fixed values. It covers varints and 48-bit longs written by
 * StreamUtil and read by both ArrayBackedBuffer and StreamUtil, zigzag, unsigned byte comparison,
 * Uuid bytes, base64, SHA-2, PBKDF2 checked against the JDK's SecretKeyFactory, URL encoding,
 * buffer growth and password counts.
 */
package app.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.junit.Test;

/** Byte codec, varints, Codecs and Uuid. */
public class UtilTest {

    @Test
    public void codecsAndBytes() throws Exception {
        // varints written by StreamUtil, read by the buffer and back through StreamUtil
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtil.writeVarInt(out, 300);
        StreamUtil.writeVarLong(out, -1L);
        StreamUtil.writeLong48(out, 0x123456789ABCL);
        byte[] bs = out.toByteArray();
        // 300 is 256 + 44. Its low seven bits give 0x2C, and the continuation flag 0x80 makes the
        // first byte 0xAC.
        assertEquals(0xAC, bs[0] & 0xFF);
        ArrayBackedBuffer buf = new ArrayBackedBuffer(bs);
        assertEquals(300, buf.readVarint32());
        assertEquals(-1L, buf.readVarint64());
        assertEquals(0x123456789ABCL, buf.readLong48());
        assertEquals(300, StreamUtil.readVarInt(new ByteArrayInputStream(bs)));
        // ZigZag maps -2 to 3, so that small negatives stay short as varints.
        assertEquals(-2, ByteCodec.decodeZigZag32(ByteCodec.encodeZigZag32(-2)));
        // 0x80 is -128 as a signed byte. A positive result means the bytes are compared unsigned,
        // 128 against 2.
        assertTrue(ByteCodec.compare(new byte[] {1, (byte) 0x80}, new byte[] {1, 2}) > 0);

        Uuid u = Uuid.of(0x0123456789ABCDEFL, -2L);
        assertEquals(u, Uuid.fromBytes(u.toBytes()));

        // base64 with padding inside a longer text, digests, PBKDF2, URL encoding
        byte[] decoded = new byte[4];
        // The window of four chars from index 2 covers only the padded group. The return value is
        // the count of bytes decoded, here one.
        assertEquals(1, Codecs.decodeBase64("xxQQ==yy", 2, 4, decoded, 0));
        assertEquals(0x41, decoded[0]);
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", Codecs.toHexUpper(Codecs.sha2("abc")));
        char[] pw = "secret".toCharArray();
        byte[] salt = "saltsalt".getBytes();
        // Both sides get the same password, salt, 1000 iterations and 256-bit length, so the
        // derived keys must match byte for byte.
        assertArrayEquals(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(pw, salt, 1000, 256)).getEncoded(),
            Codecs.deriveKeyPbkdf2HmacSha1(pw, pw.length, salt, 1000, 256));
        assertEquals("a%20b", Codecs.urlEncode("a b"));
        // A space becomes %20 rather than '+', and a byte outside the plain set is written as
        // uppercase hex.
        assertEquals("%FFA", Codecs.urlEncode(new byte[] {(byte) 0xFF, 'A'}));

        // one base64 char cannot hold a byte
        try {
            Codecs.decodeBase64("QUJDR");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void byteWritesGrowTheBuffer() {
        BufferOutputStream out = new BufferOutputStream();
        // The loop writes DEFAULT_CAPACITY + 1 bytes, one more than the buffer first holds, which
        // forces it to grow.
        for (int i = 0; i <= ArrayBackedBuffer.DEFAULT_CAPACITY; i++) {
            out.write(i);
        }
        assertEquals(ArrayBackedBuffer.DEFAULT_CAPACITY + 1, out.getBuffer().position());
    }

    @Test
    public void passwordDuplicatesAndRepeatsCount() {
        assertEquals(3, PasswordAnalyzer.analyze("aabbcc").duplicates);
        PasswordScore s = PasswordAnalyzer.analyze("xaaa");
        assertEquals(2, s.duplicates);
        assertEquals(1, s.repeats);
        // The empty password must score 0 rather than fail.
        assertEquals(0, PasswordAnalyzer.analyze("").score, 0);
    }
}
