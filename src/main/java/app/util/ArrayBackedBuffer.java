package app.util;

/**
 * A {@link CodedBuffer} backed by a byte array.
 *
 * <p>
 * Internally, the backing byte array is shared among all instances that were sliced from one another. This,
 * and the fact that the position and limit are tracked using integer indexes, create some limitations on
 * slices. In particular, it is NOT possible to extend the limit on a slice to be larger than the original
 * buffer's limit.
 *
 */
public final class ArrayBackedBuffer extends AbstractPacker implements CodedBuffer {

    /**
     * The default capacity.
     */
    public static final int DEFAULT_CAPACITY = 4096;

    /**
     * The initial offset inside the buffer.
     */
    private final int offset;

    /**
     * Extra bytes added on top of the requested size when the buffer grows.
     */
    private static final int GROWTH_SLACK = 32;

    private final boolean expandable;
    /**
     * mark sets it. Every operation that moves the limit clears it, and resetToMark rejects -1.
     */
    private int mark; // marked position, or -1 if no mark is set
    private int position;
    private int capacity;
    private int end; // absolute end offset in the backing array
    private final ArrayBackedBuffer root; // owner of the backing array; this for the root
    private byte[] data; // null for derived instances
    private int limit;

    /**
     * Initializes a new instance with default capacity ({@link #DEFAULT_CAPACITY}).
     */
    public ArrayBackedBuffer() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Initializes a new instance with the specified capacity.
     *
     * @param capacity the capacity
     */
    public ArrayBackedBuffer(final int capacity) {
        this(new byte[capacity], 0, capacity, false, false);
    }

    /**
     * Initializes a new instance with the specified capacity.
     *
     * @param capacity the capacity
     * @param expandable whether this buffer can be expanded
     */
    public ArrayBackedBuffer(final int capacity, final boolean expandable) {
        this(new byte[capacity], 0, capacity, false, expandable);
    }

    /**
     * Initializes a slice of the specified buffer.
     *
     * @param original the original buffer
     */
    public ArrayBackedBuffer(final ArrayBackedBuffer original) {
        super(original.readOnly);
        this.root = original.root;
        this.data = null;
        // The slice starts at the original's current position and shares its backing array through
        // root. Its capacity runs to the original's end, which tracks offset plus limit. For
        // example, offset 0, position 10 and limit 50 give a slice with offset 10 and capacity 40.
        this.offset = original.offset + original.position;
        this.position = 0;
        this.end = original.end;
        this.capacity = original.end - this.offset;
        this.limit = this.capacity;
        this.mark = -1;
        // A slice can never grow, because claim only expands the root instance.
        this.expandable = false;
    }

    /**
     * Initializes a new instance, using the default capacity ({@link #DEFAULT_CAPACITY}).
     * @param expandable whether this buffer can be expanded
     */
    public ArrayBackedBuffer(final boolean expandable) {
        this(DEFAULT_CAPACITY, expandable);
    }

    /**
     * Initializes a new, readable instance, wrapping the specified array.
     *
     * @param buffer the buffer
     */
    public ArrayBackedBuffer(final byte[] buffer) {
        this(buffer, 0, buffer.length, false, false);
    }

    /**
     * Initializes a new, readable instance, wrapping the specified array.
     *
     * @param buffer the buffer
     * @param offset the offset
     * @param length the length
     * @param readOnly whether the buffer is locked (read only).
     * @param expandable whether this buffer can be expanded
     */
    public ArrayBackedBuffer(final byte[] buffer, final int offset, final int length,
                          final boolean readOnly, final boolean expandable) {
        super(readOnly);
        // The array region must lie inside buffer. The new root starts with the whole region
        // readable, position 0 and limit equal to length.
        if (buffer == null || offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new IllegalArgumentException();
        }
        this.root = this;
        this.data = buffer;
        this.offset = offset;
        this.position = 0;
        this.end = offset + length;
        this.limit = length;
        this.capacity = length;
        this.mark = -1;
        this.expandable = expandable;
    }

    /**
     * Resets the position and drops the mark. The limit is kept, so data read after a flip can be
     * read again from the start.
     */
    @Override
    public CodedBuffer rewind() {
        this.position = 0;
        this.mark = -1;
        return this;
    }

    @Override
    public CodedBuffer slice() {
        return new ArrayBackedBuffer(this);
    }

    @Override
    public int getLastLength() {
        return ByteCodec.lastDecodedLength();
    }

    @Override
    public byte readByte() {
        return backingArray()[reserve(1)];
    }

    @Override
    public int readUnsignedByte() {
        return readByte() & 0xFF;
    }

    @Override
    public char readChar() {
        final byte[] data = backingArray();
        final int idx = reserve(2);
        // Big-endian. The first byte is the high byte, so 0x12 then 0x34 give 0x1234. The low byte
        // is masked to stop sign extension.
        return (char) ((data[idx] << 8) | (data[idx + 1] & 0xFF));
    }

    @Override
    public int readInt() {
        return ByteCodec.readInt(backingArray(), reserve(4));
    }

    @Override
    public int readVarint32() {
        // The decode may read past the limit before the limit check runs. An array overrun from a
        // truncated varint is reported as BufferEmptyException.
        try {
            final byte[] data = backingArray();
            final int address = this.offset + this.position;
            final int value = ByteCodec.readVarint32(data, address);
            // The encoded length is read right after the decode it belongs to. The position
            // changes only after the limit check passes, so a failed read leaves it untouched.
            final int newPosition = this.position + ByteCodec.lastDecodedLength();
            if (newPosition > this.limit) {
                throw new BufferEmptyException();
            }
            this.position = newPosition;
            return value;
        } catch (ArrayIndexOutOfBoundsException e) {
            // arises due to incomplete i/ps
            throw new BufferEmptyException();
        }
    }

    @Override
    public long readVarint64() {
        try {
            final byte[] data = backingArray();
            final int address = this.offset + this.position;
            final long value = ByteCodec.readVarint64(data, address);
            final int newPosition = this.position + ByteCodec.lastDecodedLength();
            if (newPosition > this.limit) {
                throw new BufferEmptyException();
            }
            this.position = newPosition;
            return value;
        } catch (ArrayIndexOutOfBoundsException e) {
            // arises due to incomplete i/ps
            throw new BufferEmptyException();
        }
    }

    @Override
    public long readLong() {
        return ByteCodec.readLong(backingArray(), reserve(8));
    }

    @Override
    public long readLong48() {
        return ByteCodec.readLong48(backingArray(), reserve(6));
    }

    @Override
    public short readShort() {
        return ByteCodec.readShort(backingArray(), reserve(2));
    }

    @Override
    public int readUnsignedShort() {
        return readShort() & 0xFFFF;
    }

    @Override
    public int position() {
        return this.position;
    }

    public byte[] remainingBytes() {
        final byte[] remaining = new byte[this.remaining()];
        // Reads through a mark and then resets, so the position is restored. Any earlier mark is
        // replaced by the current position.
        final CodedBuffer temp = mark();
        temp.readBytes(remaining);
        temp.resetToMark();
        return remaining;
    }

    @Override
    public CodedBuffer writeByte(final byte value) {
        checkWritable();
        final int idx = claim(1);
        backingArray()[idx] = value;
        return this;
    }

    @Override
    public CodedBuffer writeChar(final char value) {
        return writeShort((short)value);
    }

    @Override
    public CodedBuffer writeByteAt(final int index, final byte value) {
        checkWritable();
        backingArray()[absoluteIndex(index, 1)] = value;
        return this;
    }

    @Override
    public CodedBuffer writeCharAt(final int index, final char value) {
        return writeShortAt(index, (short) value);
    }

    @Override
    public CodedBuffer writeShortAt(final int index, final short value) {
        checkWritable();
        ByteCodec.writeShort(value, backingArray(), absoluteIndex(index, 2));
        return this;
    }

    @Override
    public CodedBuffer writeBuffer(final CodedBuffer src) {
        checkWritable();
        if (!(src instanceof ArrayBackedBuffer)) {
            // Only array-backed sources are accepted, because the copy needs direct access to the
            // source's array.
            throw new IllegalArgumentException("src is not ArrayBackedBufferIO");
        }
        final ArrayBackedBuffer ub = (ArrayBackedBuffer) src;
        final int amount = ub.remaining();
        final int idx = claim(amount);
        // Copies the source's remaining bytes straight from its backing array. The source's
        // position is not advanced.
        System.arraycopy(ub.backingArray(), ub.offset + ub.position,
                backingArray(), idx, amount);
        return this;
    }

    @Override
    public CodedBuffer writeShort(final short value) {
        checkWritable();
        final int idx = claim(2);
        ByteCodec.writeShort(value, backingArray(), idx);
        return this;
    }

    /**
     * Converts an index relative to this buffer into an index into the backing array,
     * checking that {@code width} bytes at that index lie within the limit.
     *
     * @param index the relative index
     * @param width the number of bytes accessed
     *
     * @return the absolute index
     *
     * @throws IndexOutOfBoundsException if the range is outside the limit
     */
    protected int absoluteIndex(final int index, final int width) {
        // The index counts from this buffer's offset and is checked against the limit, not the
        // position. The whole width must fit, so a 4-byte access at limit-3 fails.
        if (index < 0 || index + width > this.limit) {
            throw new IndexOutOfBoundsException();
        }
        return this.offset + index;
    }

    @Override
    public CodedBuffer writeFixed64At(final int index, final long value) {
        checkWritable();
        ByteCodec.writeLong(value, backingArray(), absoluteIndex(index, 8));
        return this;
    }

    @Override
    public CodedBuffer writeFixed64(final long value) {
        checkWritable();
        final int idx = claim(8);
        ByteCodec.writeLong(value, backingArray(), idx);
        return this;
    }

    @Override
    public CodedBuffer readBytes(final byte[] dst) {
        return readBytesRange(dst, 0, dst.length);
    }

    @Override
    public CodedBuffer readBytesRange(final byte[] dst, final int offs, final int len) {
        if (offs < 0 || len < 0 || offs + len > dst.length) {
            throw new IndexOutOfBoundsException();
        }
        System.arraycopy(backingArray(), reserve(len), dst, offs, len);
        return this;
    }

    @Override
    public CodedBuffer writeRaw(final byte[] buffer) {
        return writeRawRange(buffer, 0, buffer.length);
    }

    @Override
    public CodedBuffer writeRawRange(final byte[] buffer, final int offs, final int len) {
        checkWritable();
        if (offs < 0 || len < 0 || offs + len > buffer.length) {
            throw new IndexOutOfBoundsException();
        }
        final int idx = claim(len);
        System.arraycopy(buffer, offs, backingArray(), idx, len);
        return this;
    }

    @Override
    public CodedBuffer writeIntAt(final int index, final int value) {
        checkWritable();
        ByteCodec.writeInt(value, backingArray(), absoluteIndex(index, 4));
        return this;
    }

    @Override
    public CodedBuffer writeLong48At(final int index, final long value) {
        checkWritable();
        ByteCodec.writeLong48(value, backingArray(), absoluteIndex(index, 6));
        return this;
    }

    @Override
    public CodedBuffer writeLong48(final long value) {
        checkWritable();
        final int idx = claim(6);
        ByteCodec.writeLong48(value, backingArray(), idx);
        return this;
    }

    @Override
    public int writeVarint32At(final int index, final int value) {
        checkWritable();
        // The bounds check uses the encoded size, so nothing is written unless the whole varint
        // fits. Returns the byte count from ByteCodec.
        return ByteCodec.writeVarint32(value, backingArray(),
                absoluteIndex(index, ByteCodec.varint32Size(value)));
    }

    @Override
    public int writeVarint64At(final int index, final long value) {
        checkWritable();
        return ByteCodec.writeVarint64(value, backingArray(),
                absoluteIndex(index, ByteCodec.varint64Size(value)));
    }

    @Override
    public CodedBuffer writeVarint64(final long value) {
        checkWritable();
        final int idx = claim(ByteCodec.varint64Size(value));
        ByteCodec.writeVarint64(value, backingArray(), idx);
        return this;
    }

    @Override
    public String readUtf8() {
        final int l = readVarint32();
        // A zero length decodes to null rather than an empty string.
        return l == 0 ? null : TextCodec.decodeUtf8Range(backingArray(), reserve(l), l);
    }

    /**
     * Returns the index into the {@link #backingArray() backing array} where there is
     * {@code amount} space available. Advances the position accordingly.
     *
     * @param amount number of bytes to be reserved.
     *
     * @return the absolute index
     *
     * @throws BufferEmptyException if amount exceeds the remaining capacity
     */
    protected int reserve(final int amount) {
        // Reading never grows the buffer. If the request passes the limit, the position is left
        // unchanged and BufferEmptyException is thrown.
        final int newPosition = this.position + amount;
        if (newPosition > this.limit) {
            throw new BufferEmptyException();
        }
        final int idx = this.position;
        this.position = newPosition;
        return this.offset + idx;
    }

    @Override
    public CodedBuffer skipBytes(final int distance) {
        // A positive distance goes through claim. It may therefore grow an expandable buffer, and
        // past the limit it throws BufferFullException. Zero or negative moves backward, but never
        // before 0.
        if (distance > 0) {
            claim(distance);
        } else {
            final int newPos = this.position + distance;
            if (newPos < 0) {
                throw new IllegalArgumentException("distance");
            }
            this.position = newPos;
        }
        return this;
    }

    /**
     * Returns the index into the {@link #backingArray() backing array} where there is
     * {@code amount} space available, advancing the position accordingly. If this buffer
     * is expandable, backing store will be expanded to accommodate the requested space.
     *
     * @param amount number of bytes to be claimed.
     *
     * @return the absolute index
     *
     * @throws BufferFullException if the claimed (i.e., requested) amount exceeds (or would
     * exceed, in case of an expandable buffer) the remaining capacity
     */
    protected int claim(final int amount) {
        final int newPosition = this.position + amount;
        final int idx;
        if (newPosition <= this.limit) {
            idx = this.position;
            this.position = newPosition;
            return this.offset + idx;
        }
        // Not enough space...
        if (!this.expandable || this != this.root || this.limit != this.capacity) {
            // ... and can't expand: this is an error
            throw new BufferFullException();
        }
        // ...but can expand
        final int c = Math.max(capacity << 1, newPosition + GROWTH_SLACK);
        this.capacity = c;
        this.limit = c;
        this.end = this.offset + c;
        final byte[] newb = new byte[this.offset + c];
        // Copies everything up to the current write point, including bytes before offset, so data
        // already written keeps its absolute index.
        System.arraycopy(this.root.data, 0, newb, 0, this.offset + this.position);
        this.root.data = newb;
        idx = this.position;
        this.position = newPosition;
        return this.offset + idx;
    }

    @Override
    public CodedBuffer skipVarint() {
        final byte[] data = backingArray();
        final int newPos = this.position + ByteCodec.varintLength(data, this.offset + this.position);
        if (newPos > this.limit) {
            throw new BufferEmptyException();
        }
        this.position = newPos;
        return this;
    }

    @Override
    public CodedBuffer setLimit(final int newLimit) {
        if (newLimit < 0 || newLimit > this.capacity) {
            throw new IllegalArgumentException("invalid limit");
        }
        // end must follow offset plus limit, because slices taken later use it as their end.
        this.end = this.offset + newLimit;
        this.limit = newLimit;
        // The position is clamped so it never exceeds the new limit, and any mark is dropped.
        if (this.position > newLimit) {
            this.position = newLimit;
        }
        this.mark = -1;
        return this;
    }

    @Override
    public byte byteAt(final int index) {
        return backingArray()[absoluteIndex(index, 1)];
    }

    @Override
    public int unsignedByteAt(final int index) {
        return byteAt(index) & 0xFF;
    }

    /**
     * Returns true if this buffer can be expanded.
     *
     * @return true if this buffer can be expanded
     */
    public boolean isExpandable() {
        return this.expandable;
    }

    @Override
    public char charAt(final int index) {
        final byte[] data = backingArray();
        final int t = absoluteIndex(index, 2);
        return (char) ((data[t] << 8) | (data[t + 1] & 0xFF));
    }

    /**
     * Returns the backing array.
     *
     * @return the backing array
     */
    public byte[] getArray() {
        return backingArray();
    }

    protected byte[] backingArray() {
        // Access always goes through root, so slices see whatever array the root currently holds,
        // including one replaced during growth.
        return this.root.data;
    }

    /**
     * Returns the offset.
     *
     * @return the offset
     */
    public int getOffset() {
        return this.offset;
    }

    @Override
    public int intAt(final int index) {
        return ByteCodec.readInt(backingArray(), absoluteIndex(index, 4));
    }

    @Override
    public int capacity() {
        return this.capacity;
    }

    @Override
    public int readVarint32At(final int offset) {
        try {
            if (offset < 0) {
                throw new IndexOutOfBoundsException();
            }
            final byte[] data = backingArray();
            final int address = this.offset + this.position + offset;
            final int value = ByteCodec.readVarint32(data, address);
            final int newPosition = this.position + offset + ByteCodec.lastDecodedLength();
            // A varint that runs past the limit or the array is reported as
            // IndexOutOfBoundsException, not BufferEmptyException.
            if (newPosition > this.limit) {
                throw new IndexOutOfBoundsException();
            }
            return value;
        } catch (ArrayIndexOutOfBoundsException e) {
            // arises due to incomplete i/ps
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public long readVarint64At(final int offset) {
        try {
            if (offset < 0) {
                throw new IndexOutOfBoundsException();
            }
            final byte[] data = backingArray();
            final int address = this.offset + this.position + offset;
            final long value = ByteCodec.readVarint64(data, address);
            final int newPosition = this.position + offset + ByteCodec.lastDecodedLength();
            if (newPosition > this.limit) {
                throw new IndexOutOfBoundsException();
            }
            return value;
        } catch (ArrayIndexOutOfBoundsException e) {
            // arises due to incomplete i/ps
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public CodedBuffer clear() {
        this.position = 0;
        // Restores the full capacity as the limit and end. The contents are not touched.
        this.end = this.offset + this.capacity;
        this.limit = this.capacity;
        this.mark = -1;
        return this;
    }

    @Override
    public long longAt(final int index) {
        return ByteCodec.readLong(backingArray(), absoluteIndex(index, 8));
    }

    @Override
    public CodedBuffer compact() {
        checkWritable();
        final int offs = this.offset;
        // Unread bytes between position and limit move to the start, and the position lands just
        // after them. With position 3 and limit 10, seven bytes move to 0..6 and the position
        // becomes 7.
        final int len = this.limit - this.position;
        if (this.position > 0 && len > 0) {
            final byte[] data = backingArray();
            System.arraycopy(data, this.position + offs, data, offs, len);
        }
        this.position = len;
        // After compacting, the limit and end return to full capacity so writing can continue.
        this.end = offs + this.capacity;
        this.limit = this.capacity;
        this.mark = -1;
        return this;
    }

    @Override
    public long readLong48At(final int index) {
        return ByteCodec.readLong48(backingArray(), absoluteIndex(index, 6));
    }

    @Override
    public CodedBuffer flip() {
        // The written region becomes the readable region: limit takes the old position and reading
        // restarts at 0.
        this.end = this.offset + this.position;
        this.limit = this.position;
        this.position = 0;
        this.mark = -1;
        return this;
    }

    @Override
    public boolean hasRemaining() {
        return this.position < this.limit;
    }

    @Override
    public short shortAt(final int index) {
        return ByteCodec.readShort(backingArray(), absoluteIndex(index, 2));
    }

    @Override
    public String toString() {
        return getClass().getName() + "[pos=" + position() + " lim=" + limit() +
                " cap=" + capacity() + ']';
    }

    @Override
    public int unsignedShortAt(final int index) {
        return shortAt(index) & 0xFFFF;
    }

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public CodedBuffer setPosition(final int newPos) {
        if (newPos < 0 || newPos > this.limit) {
            throw new IllegalArgumentException("newPos");
        }
        this.position = newPos;
        return this;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public int limit() {
        return this.limit;
    }

    @Override
    public CodedBuffer writeInt(final int value) {
        checkWritable();
        final int idx = claim(4);
        ByteCodec.writeInt(value, backingArray(), idx);
        return this;
    }

    @Override
    public CodedBuffer mark() {
        this.mark = this.position;
        return this;
    }

    @Override
    public CodedBuffer writeVarint32(final int value) {
        checkWritable();
        final int idx = claim(ByteCodec.varint32Size(value));
        ByteCodec.writeVarint32(value, backingArray(), idx);
        return this;
    }

    @Override
    public int remaining() {
        return this.limit - this.position;
    }

    @Override
    public CodedBuffer resetToMark() {
        if (this.mark < 0) {
            throw new BufferResetException("invalid mark");
        }
        this.position = this.mark;
        return this;
    }
}
