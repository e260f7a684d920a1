/*
 * Static helpers for moving bytes between streams and files and for writing and reading binary
 * values: fixed-width integers written high byte first, floats and doubles as their bit patterns,
 * 7-bit variable-length integers, and byte blocks prefixed with a varint length. Writers encode
 * into a small per-thread scratch array and pass it to the stream in one write call; the private
 * readers fill that same array through readFully and decode it with ByteCodec at once, so no
 * caller holds on to the scratch contents. Strings are turned into bytes by TextCodec and written
 * in the block format. The closeQuietly helpers swallow close errors.
 */
package app.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;

public final class StreamUtil {
    private StreamUtil() {
    }
    
    /**
     * Each thread gets its own 16-byte scratch array, so concurrent callers never share one; 16
     * bytes covers the widest fixed-width value here, the eight-byte long.
     */
    private static final ThreadLocal<byte[]> threadBuffer = new ThreadLocal<byte[]>();

    
    private static byte[] sharedBuffer() {
        byte[] buf = threadBuffer.get();
        if (buf == null) {
            buf = new byte[16];
            threadBuffer.set(buf);
        }
        return buf;
    }
    
    public static void copy(InputStream is, OutputStream os) throws IOException {
        // Like copyBuffered, this closes the input but leaves the output open.
        copyBuffered(is, os, 4096);
    }
    
    public static void copyBuffered(InputStream is, OutputStream os, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        int size;
        // Copying stops at the first read that returns 0 or -1; the output is then flushed and the
        // input closed, while the output stays open for the caller.
        while((size = is.read(buf, 0, bufferSize)) > 0) {
            os.write(buf, 0, size);
        }
        os.flush();
        closeQuietly(is);
    }
    
    public static void writeShort(OutputStream os, int value) throws IOException {
        byte[] buf = sharedBuffer();
        // Only the low 16 bits are written, high byte first: 0x1234 becomes 0x12 then 0x34.
        buf[0] = (byte) (value >>> 8);
        buf[1] = (byte) value; 
        os.write(buf, 0, 2);
    }

    public static void writeShort(OutputStream os, short value) throws IOException {
        byte[] buf = sharedBuffer();
        buf[0] = (byte) (value >>> 8);
        buf[1] = (byte) value; 
        os.write(buf, 0, 2);
    }

    public static void writeInt(OutputStream os, int value) throws IOException {
        byte[] buf = sharedBuffer();
        buf[0] = (byte) (value >>> 24);
        buf[1] = (byte) (value >>> 16);
        buf[2] = (byte) (value >>> 8);
        buf[3] = (byte) value;
        os.write(buf, 0, 4);
    }
    
    public static void writeLong(OutputStream os, long value) throws IOException {
        byte[] buf = sharedBuffer();
        // The long is split into two ints, and each is written high byte first, giving all eight
        // bytes in big-endian order.
        int hi = (int) (value >>> 32);
        buf[0] = (byte) (hi >>> 24);
        buf[1] = (byte) (hi >>> 16);
        buf[2] = (byte) (hi >>> 8);
        buf[3] = (byte) hi;
        
        int lo = (int) value;
        buf[4] = (byte) (lo >>> 24);
        buf[5] = (byte) (lo >>> 16);
        buf[6] = (byte) (lo >>> 8);
        buf[7] = (byte) lo;
        os.write(buf, 0, 8);
    }

    // writes the low 48 bits, big-endian
    public static void writeLong48(OutputStream os, long value) throws IOException {
        byte[] buf = sharedBuffer();
        // hi holds bits 47 to 16 and lo supplies bits 15 to 0, so 0x123456789ABC is written as 12
        // 34 56 78 9A BC; bits above 48 are dropped.
        int hi = (int) (value >>> 16);
        buf[0] = (byte) (hi >>> 24);
        buf[1] = (byte) (hi >>> 16);
        buf[2] = (byte) (hi >>> 8);
        buf[3] = (byte) hi;
        
        int lo = (int) value;
        buf[4] = (byte) (lo >>> 8);
        buf[5] = (byte) lo;
        os.write(buf, 0, 6);
    }
    
    public static void writeDouble(OutputStream os, double value) throws IOException {
        // doubleToLongBits maps every NaN to one canonical bit pattern, so a NaN's payload bits
        // are not kept.
        writeLong(os, Double.doubleToLongBits(value));
    }
    
    public static void writeFloat(OutputStream os, float value) throws IOException {
        writeInt(os, Float.floatToIntBits(value));
    }
    
    public static void writeVarInt(OutputStream os, int value) throws IOException {
        byte[] buf = sharedBuffer();
        int size = ByteCodec.writeVarint32(value, buf, 0);
        os.write(buf, 0, size);
    }
    
    public static void writeVarLong(OutputStream os, long value) throws IOException {
        byte[] buf = sharedBuffer();
        int size = ByteCodec.writeVarint64(value, buf, 0);
        os.write(buf, 0, size);
    }
    
    public static void writeString(OutputStream os, String value) throws IOException {
        // A null string is written as a single 0 byte, the same marker as a zero-length block, so
        // readByteBlock returns null for it.
        if (value == null) {
            os.write(0);
            return;
        }
        byte[] data = TextCodec.encodeUtf8(value);
        writeBytes(os, data, 0, data.length);
    }
    
    public static void writeBytes(OutputStream os, byte[] value) throws IOException {
        if (value == null) {
            os.write(0);
            return;
        }
        writeBytes(os, value, 0, value.length);
    }
    
    // length-prefixed block; a zero length is written as a single 0 byte
    public static void writeBytes(OutputStream os, byte[] data, int offset, int length) throws IOException {
        // The zero case returns before the bounds check, so it writes the marker byte even when
        // data is null or offset is out of range.
        if (length == 0) {
            os.write(0);
            return;
        }
        
        if (offset < 0 || length < 0 || offset + length > data.length)
            throw new IllegalArgumentException();
        
        // The length goes first as a varint, which readByteBlock reads to know how many bytes
        // follow.
        writeVarInt(os, length);        
        os.write(data, offset, length);
    }
    
    private static short readShort(InputStream is) throws IOException {
        // Readers decode the scratch array at once, before any other helper on this thread can
        // overwrite it.
        byte[] buf = sharedBuffer();
        readFully(is, buf, 0, 2);
        return ByteCodec.readShort(buf, 0);
    }

    private static int readChar(InputStream is) throws IOException {
        byte[] buf = sharedBuffer();
        readFully(is, buf, 0, 2);
        return ByteCodec.readUShort(buf, 0);
    }

    private static int readInt(InputStream is) throws IOException {
        byte[] buf = sharedBuffer();
        readFully(is, buf, 0, 4);
        return ByteCodec.readInt(buf, 0);
    }
    
    private static long readLong(InputStream is) throws IOException {
        byte[] buf = sharedBuffer();
        readFully(is, buf, 0, 8);
        return ByteCodec.readLong(buf, 0);
    }

    public static long readLong48(InputStream is) throws IOException {
        byte[] buf = sharedBuffer();
        readFully(is, buf, 0, 6);
        return ByteCodec.readLong48(buf, 0);
    }

    public static double readDouble(InputStream is) throws IOException {
        return Double.longBitsToDouble(readLong(is));
    }

    public static float readFloat(InputStream is) throws IOException {
        return Float.intBitsToFloat(readInt(is));
    }
    
    // 7 bits per byte, low group first; the high bit marks a following byte
    public static int readVarInt(InputStream is) throws IOException {
        int result = 0, shift = 0, ch;
        // Example: bytes 0xAC 0x02 decode as 0x2C | (0x02 << 7) = 44 + 256 = 300. A -1 from read()
        // at end of stream also ends the loop and is caught just below.
        while((ch = is.read()) > 0x7f) {
            result |= (ch & 0x7f) << shift;
            shift += 7;
        }
        
        if (ch < 0)
            throw new EOFException();
        
        return result | (ch << shift);
    }

    public static long readVarLong(InputStream is) throws IOException {
        long result = 0;
        int shift = 0, ch;
        while((ch = is.read()) > 0x7f) {
            // Each group is widened to long before shifting, so groups past bit 31 keep their
            // bits.
            result |= ((long)(ch & 0x7f)) << shift;
            shift += 7;
        }
        
        if (ch < 0)
            throw new EOFException();
        
        return result | ((long) ch << shift);
    }
    
    public static int readFileInto(File input, byte[] data) throws IOException {
        // The length is taken once up front; exactly that many bytes are read into the start of
        // data, and that count is returned.
        long size = input.length();
        if (size > data.length)
            throw new IllegalStateException("File too big: " + input.getAbsolutePath());
        
        int fsize = (int) size;
        InputStream is = new FileInputStream(input);
        try {
            readFully(is, data, 0, fsize);
        } finally {
            try { is.close(); } catch(Exception e) {}
        }
        
        return fsize;
    }
    
    public static byte[] readBytes(InputStream is, int size) throws IOException {
        byte[] data = new byte[size];
        readFully(is, data, 0, size);
        return data;
    }
    
    public static byte[] readByteBlock(InputStream is) throws IOException {
        // A zero length decodes to null, so empty and null arrays written by writeBytes both come
        // back as null; a negative length, which a varint with its top bits set can produce, is
        // rejected.
        int len = readVarInt(is);
        if (len == 0)
            return null;
        if (len < 0)
            throw new IOException("Invalid block length: " + len);
        
        return readBlockBytes(is, len);
    }
    
    // grows the array only as data actually arrives, so a length prefix cannot force a large allocation
    private static byte[] readBlockBytes(InputStream is, int len) throws IOException {
        // For len 20000 the array grows from 8192 to 16384 and then to 20000, never beyond len.
        byte[] data = new byte[Math.min(len, 8192)];
        int pos = 0;
        while (pos < len) {
            if (pos == data.length) {
                data = Arrays.copyOf(data, (int) Math.min(len, (long) data.length << 1));
            }
            int n = is.read(data, pos, data.length - pos);
            // A stream that ends early raises EOFException instead of returning a partly filled
            // array.
            if (n <= 0)
                throw new EOFException();
            pos += n;
        }
        return data;
    }
    
    public static byte[] readFile(File input) throws IOException {
        long size = input.length();
        // The size check comes before the int cast, which would otherwise wrap a very large
        // length.
        if (size > Integer.MAX_VALUE)
            throw new IllegalStateException("File too big: " + input.getAbsolutePath());
        
        InputStream is = new FileInputStream(input);
        try {
            return readBytes(is, (int) size);
        } finally {
            try { is.close(); } catch(Exception e) {}
        }
    }
    
    public static void writeFile(File output, byte[] data) throws IOException {
        writeFile(output, data, 0, data.length);
    }
    
    public static void writeFile(File output, byte[] data, int offset, int length) throws IOException {
        // The stream is closed even when write fails, and errors from close are passed on to the
        // caller.
        OutputStream os = new FileOutputStream(output);
        try {
            os.write(data, offset, length);
            os.flush();
        } finally {
            os.close();
        }
    }
    
    public static void copyFile(File input, File output) throws IOException {
        InputStream is = new FileInputStream(input);
        try {
            OutputStream os = new FileOutputStream(output);
            try {
                // copyBuffered closes the input when it completes; both are also closed here.
                copyBuffered(is, os, 16 * 1024);
            } finally {
                os.close();
            }
        } finally {
            closeQuietly(is);
        }
    }    
    
    public static byte[] readUntilEnd(InputStream is, int maxSize) throws IOException {
        EncodedPayload sw = new EncodedPayload(maxSize);
        // largest power of two, at least 1024, not above maxSize
        int bufferSize = 1024;
        // The long cast keeps the doubling from overflowing; a maxSize of 5000 gives 4096, and any
        // maxSize under 2048 leaves 1024.
        while(((long) bufferSize << 1) <= maxSize) {
            bufferSize <<= 1;
        }
        byte[] buf = new byte[bufferSize];
        int size;
        while((size = is.read(buf, 0, bufferSize)) > 0) {
            sw.write(buf, 0, size);
        }
        return sw.toByteArray();
    }
    
    public static byte readByte(InputStream in) throws IOException {
        // read() returns -1 at end of stream; values from 0 to 255 are narrowed to a signed byte,
        // so 0xFF becomes -1.
        int ch = in.read();
        if (ch < 0)
            throw new EOFException();
        return (byte) ch;
    }

    public static void closeQuietly(InputStream is) {
        // Exceptions from close are ignored, so these helpers can sit in finally blocks without
        // hiding an earlier exception.
        if (is != null) {
            try { is.close(); } catch(Exception e) {}
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try { os.close(); } catch(Exception e) {}
        }
    }

    public static void closeQuietly(Writer os) {
        if (os != null) {
            try { os.close(); } catch(Exception e) {}
        }
    }
    
    public static void closeQuietly(Socket sock) {
        if (sock != null) {
            try { sock.close(); } catch(Exception e) {}
        }
    }
    
    public static void readFully(InputStream is, byte[] buffer) throws IOException {
        readFully(is, buffer, 0, buffer.length);
    }
    
    public static void readFully(InputStream is, byte[] buffer, int offset, int length) throws IOException {
        int numRead = 0, remaining = length;
        while(remaining > 0) {
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // length bytes have arrived.
            numRead = is.read(buffer, offset, remaining);
            if (numRead <= 0) {
                break;
            }
            offset += numRead;
            remaining -= numRead;
        }
        
        // Reaching the end of the stream before all length bytes arrive raises EOFException.
        if (numRead < 0)
            throw new EOFException();
    }
    
    public static void readBlock(InputStream is, ArrayBackedBuffer bb) throws IOException {
        // The block passes into bb unchanged: its varint length is written into bb first, and the
        // payload bytes follow.
        int length = readVarInt(is);
        bb.writeVarint32(length);
        if (length > 0) {
            // The start position is taken before skipBytes moves bb past the payload's space; the
            // stream is then read into bb's array at that position plus bb's getOffset.
            int offset = bb.position();
            bb.skipBytes(length);
            readFully(is, bb.getArray(), offset + bb.getOffset(), length);
        }
    }
    
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again before the unchecked rethrow, so code further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
    
}
