package app.util;

/**
 * Static helpers over byte arrays: big-endian fixed-width values (as StreamUtil writes them),
 * LEB128 varints (7 bits per byte, low group first, the high bit marks a following byte) and
 * zigzag, which maps signed to unsigned so small negatives stay short (-1 becomes 1, 1 becomes 2).
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /**
     * Bytes taken by the most recent varint read on this thread.
     */
    private static final ThreadLocal<int[]> lastLength = ThreadLocal.withInitial(() -> new int[1]);

    public static int lastDecodedLength() {
        return lastLength.get()[0];
    }

    public static int encodeZigZag32(int n) {
        return (n << 1) ^ (n >> 31);
    }

    public static long encodeZigZag64(long n) {
        return (n << 1) ^ (n >> 63);
    }

    public static int decodeZigZag32(int n) {
        return (n >>> 1) ^ -(n & 1);
    }

    public static long decodeZigZag64(long n) {
        return (n >>> 1) ^ -(n & 1);
    }

    // the value is taken as unsigned, so every negative value takes 5 bytes
    public static int varint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /**
     * Writes the varint at offset and returns the number of bytes written.
     */
    public static int writeVarint32(int value, byte[] bs, int offset) {
        int i = offset;
        while ((value & ~0x7F) != 0) {
            bs[i++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bs[i++] = (byte) value;
        return i - offset;
    }

    public static int writeVarint64(long value, byte[] bs, int offset) {
        int i = offset;
        while ((value & ~0x7FL) != 0) {
            bs[i++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bs[i++] = (byte) value;
        return i - offset;
    }

    /**
     * Reads a varint at offset; lastDecodedLength() then gives its byte count. A varint cut off
     * by the end of the array raises ArrayIndexOutOfBoundsException.
     */
    public static int readVarint32(byte[] bs, int offset) {
        return (int) readVarint64(bs, offset);
    }

    public static long readVarint64(byte[] bs, int offset) {
        long result = 0;
        int shift = 0, i = offset, b;
        while ((b = bs[i++]) < 0) {
            result |= (long) (b & 0x7F) << shift;
            shift += 7;
        }
        lastLength.get()[0] = i - offset;
        return result | ((long) b << shift);
    }

    public static int varintLength(byte[] bs, int offset) {
        int i = offset;
        while (bs[i++] < 0) {
        }
        return i - offset;
    }

    public static short readShort(byte[] bs, int offset) {
        return (short) ((bs[offset] << 8) | (bs[offset + 1] & 0xFF));
    }

    public static int readUShort(byte[] bs, int offset) {
        return readShort(bs, offset) & 0xFFFF;
    }

    public static int readInt(byte[] bs, int offset) {
        return (bs[offset] << 24) | ((bs[offset + 1] & 0xFF) << 16)
                | ((bs[offset + 2] & 0xFF) << 8) | (bs[offset + 3] & 0xFF);
    }

    public static long readUInt(byte[] bs, int offset) {
        return readInt(bs, offset) & 0xFFFFFFFFL;
    }

    public static long readLong(byte[] bs, int offset) {
        return ((long) readInt(bs, offset) << 32) | readUInt(bs, offset + 4);
    }

    // the low 48 bits, big-endian, as StreamUtil.writeLong48 writes them
    public static long readLong48(byte[] bs, int offset) {
        return (readUInt(bs, offset) << 16) | readUShort(bs, offset + 4);
    }

    public static void writeShort(int value, byte[] bs, int offset) {
        bs[offset] = (byte) (value >>> 8);
        bs[offset + 1] = (byte) value;
    }

    public static void writeInt(int value, byte[] bs, int offset) {
        writeShort(value >>> 16, bs, offset);
        writeShort(value, bs, offset + 2);
    }

    public static void writeLong(long value, byte[] bs, int offset) {
        writeInt((int) (value >>> 32), bs, offset);
        writeInt((int) value, bs, offset + 4);
    }

    public static void writeLong48(long value, byte[] bs, int offset) {
        writeInt((int) (value >>> 16), bs, offset);
        writeShort((int) value, bs, offset + 4);
    }

    public static byte[] toBytes(long value) {
        byte[] bs = new byte[8];
        writeLong(value, bs, 0);
        return bs;
    }

    /**
     * Unsigned lexicographic order; a proper prefix sorts first.
     */
    public static int compare(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int d = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (d != 0)
                return d;
        }
        return a.length - b.length;
    }

    public static boolean contentEquals(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static int hash(byte[] bs, int offset, int length) {
        int h = 1;
        for (int i = offset, end = offset + length; i < end; i++)
            h = 31 * h + bs[i];
        return h;
    }

    /**
     * Writes the decimal digits of a non-negative value right-aligned so they end at end, and
     * returns the index of the first digit.
     */
    public static int formatInt(int value, int end, byte[] bs) {
        return formatLong(value, end, bs);
    }

    public static int formatLong(long value, int end, byte[] bs) {
        int i = end;
        do {
            bs[--i] = (byte) ('0' + value % 10);
            value /= 10;
        } while (value != 0);
        return i;
    }
}
