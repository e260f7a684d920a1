package app.util;

import app.errors.LockedException;
import java.util.EmptyStackException;

/**
 * Abstract base class for implementations that pack (write/pack) data into a buffer.
 *
 */
public abstract class AbstractPacker implements CodedBuffer {
    /**
     * When true, {@link #checkWritable()} raises {@link LockedException}.
     */
    protected final boolean readOnly;
    /**
     * Internal stack of (position, limit) pairs, pushed by {@link #pushRange()}
     * and popped by {@link #popRange()}.
     */
    private IntRangeNode stack;

    /**
     * @param readOnly whether {@link #checkWritable()} should throw.
     */
    public AbstractPacker(boolean readOnly) {
        // When readOnly is true, every call to checkWritable throws, for the whole life of the
        // packer.
        this.readOnly = readOnly;
    }

    @Override
    public double doubleAt(int offset) {
        long l = longAt(offset);
        return Double.longBitsToDouble(l);
    }

    @Override
    public int writeSignedVarint32At(int index, int value) {
        // Zigzag maps signed to unsigned so small negatives stay short as a varint, e.g. -1
        // becomes 1 and 1 becomes 2.
        int i = ByteCodec.encodeZigZag32(value);
        return writeVarint32At(index, i);
    }

    @Override
    public int writeSignedVarint64At(int index, long value) {
        long l = ByteCodec.encodeZigZag64(value);
        return writeVarint64At(index, l);
    }

    @Override
    public CodedBuffer pushRange() {
        // Pushes the current position and limit, and popRange restores the most recent pair, so
        // calls must nest like brackets.
        this.stack = new IntRangeNode(position(), limit(), this.stack);
        return this;
    }

    @Override
    public CodedBuffer writeDouble(double d) {
        return writeFixed64(Double.doubleToLongBits(d));
    }

    @Override
    public CodedBuffer writeFloat(float f) {
        return writeInt(Float.floatToIntBits(f));
    }

    @Override
    public CodedBuffer writeDoubleAt(int pos, double d) {
        return writeFixed64At(pos, Double.doubleToLongBits(d));
    }

    @Override
    public CodedBuffer writeFloatAt(int pos, float f) {
        return writeIntAt(pos, Float.floatToIntBits(f));
    }

    @Override
    public CodedBuffer writeLong(long l) {
        // Zigzag then varint, whereas writeDouble uses fixed 64-bit and no zigzag.
        long z = ByteCodec.encodeZigZag64(l);
        return writeVarint64(z);
    }

    @Override
    public CodedBuffer writeString(String s) {
        return (null == s) ? writeByte((byte) 0) : writeBytes(TextCodec.encodeUtf8(s));
    }

    @Override
    public CodedBuffer writeBytes(byte[] bytes) {
        return (null == bytes) ? writeByte((byte) 0) : writeBytesRange(bytes, 0, bytes.length);
    }

    @Override
    public CodedBuffer writeBytesRange(byte[] bytes, int offset, int length) {
        // A zero length writes the same single 0 byte as a null array or string, so on reading
        // both come back as null, not as empty.
        if (0 == length) return writeByte((byte) 0);
        // The varint length prefix comes before the raw bytes; readByteArray reads it back the same
        // way.
        writeVarint32(length);
        return writeRawRange(bytes, offset, length);
    }

    @Override
    public float readFloatAt(int pos) {
        int i = intAt(pos);
        return Float.intBitsToFloat(i);
    }

    @Override
    public CodedBuffer popRange() {
        IntRangeNode head = this.stack;

        // Calling popRange without a matching pushRange throws here and leaves the state unchanged.
        if (null == head) throw new EmptyStackException();

        this.stack = head.next;
        setLimit(head.end);
        setPosition(head.start);
        return this;
    }

    @Override
    public int readSignedVarint32At(int pos) {
        int i = readVarint32At(pos);
        return ByteCodec.decodeZigZag32(i);
    }

    /**
     * Throws an exception if this packer is locked (read only).
     *
     */
    protected void checkWritable() {
        if (this.readOnly) throw new LockedException();
    }

    @Override
    public double readDouble() {
        long l = readLong();
        return Double.longBitsToDouble(l);
    }

    @Override
    public long readSignedVarint64At(int pos) {
        long l = readVarint64At(pos);
        return ByteCodec.decodeZigZag64(l);
    }

    @Override
    public float readFloat() {
        int i = readInt();
        return Float.intBitsToFloat(i);
    }

    @Override
    public CodedBuffer writeSignedVarint32(int value) {
        return writeVarint32(ByteCodec.encodeZigZag32(value));
    }

    public void flush() {
    }

    public CodedBuffer writeLength(int pos) {
        return setPosition(pos);
    }

    @Override
    public byte[] readByteArray() {
        byte[] bytes;

        int len = readVarint32();
        // A length of 0 gives null rather than an empty array, matching the writer.
        if (len == 0) {
            bytes = null;
        } else {
            bytes = new byte[len];
            readBytesRange(bytes, 0, len);
        }
        return bytes;
    }

    public CodedBuffer writeCount(int pos) {
        return setPosition(pos);
    }

    @Override
    public String readUtf8() {
        byte[] bytes = readByteArray();
        // A null array from readByteArray passes through as a null string.
        return (null == bytes) ? null : TextCodec.decodeUtf8(bytes);
    }

    @Override
    public int readSignedVarint32() {
        int i = readVarint32();
        return ByteCodec.decodeZigZag32(i);
    }

    @Override
    public long readSignedVarint64() {
        long l = readVarint64();
        return ByteCodec.decodeZigZag64(l);
    }
}
