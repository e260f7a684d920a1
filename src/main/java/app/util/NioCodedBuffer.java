/*
 * Implements CodedBuffer on a java.nio.ByteBuffer, either a newly allocated direct one or one
 * handed in, whose position, limit and mark serve as the cursor state for all methods. Relative
 * reads and writes move that position. The index forms use absolute access and leave it alone,
 * except readLong48At and writeLong48At, which move it. Writers call checkWritable from
 * AbstractPacker first. NIO underflow, overflow and read-only errors are translated into
 * BufferEmptyException, BufferFullException and LockedException. Varint readers store the encoded
 * length in lastLength for getLastLength.
 */
package app.util;

import app.errors.LockedException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;
import java.nio.ReadOnlyBufferException;

public class NioCodedBuffer extends AbstractPacker implements CodedBuffer {
	
	private final ByteBuffer buffer;
	/**
	 * Holds one scratch array per thread, so 48-bit reads and writes reuse it instead of
	 * allocating, and threads never share it.
	 */
	private static final ThreadLocal<byte[]> scratchCache = new ThreadLocal<>();
    /**
     * Set by each varint read, relative or At, to the bytes consumed; other reads leave it as it
     * was.
     */
    private int lastLength;
	
	public NioCodedBuffer(int size, boolean readOnly) {
		super(readOnly);
		// A direct buffer starts at position 0 with limit and capacity equal to size.
		this.buffer = ByteBuffer.allocateDirect(size);
	}
	
	public NioCodedBuffer(ByteBuffer buffer, boolean readOnly) {
		super(readOnly);
		assert buffer != null;
		// The ByteBuffer is kept as given, so its position, limit and contents are shared with the
		// caller.
		this.buffer = buffer;
	}
	
    // per-thread scratch array used for 6-byte values
    private static final byte[] getScratchBytes() {
        byte[] scratch = scratchCache.get();
        if (scratch == null) {
            scratchCache.set(scratch = new byte[8]);
        }
        return scratch;
    }
    public CodedBuffer rewind() {
        ((Buffer) buffer).rewind();
		return this;
    }
	
    public CodedBuffer slice() {
		// The slice shares content from the current position to the limit, so writes through
		// either buffer show in both. It keeps this buffer's read-only flag.
		return new NioCodedBuffer(buffer.slice(),readOnly);
    }
    public int getLastLength() {
        return this.lastLength;
    }
	public byte readByte() {
		try {
			return buffer.get();
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}

	public int readUnsignedByte() {
		return readByte() & 0xFF;
	}
	public char readChar() {
		try {
			return buffer.getChar();
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}

    public int readInt() {
		try {
			return buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
    }

    public int readVarint32() {
        int shift = 0;
        int result = 0;

		try {
			final ByteBuffer stream = buffer;
			final int initPosition = stream.position();
			int currentPos = initPosition;
			byte tmp;
			while (true) {
				// Reads by absolute index and moves the position only after a byte with the high
				// bit clear ends the varint; running past the limit throws
				// IndexOutOfBoundsException and leaves the position where it was.
				tmp = stream.get(currentPos++);
				if (tmp >= 0) {
					break;
				} else {
					result |= (tmp & 0x7f) << shift;
					shift += 7;
				}
			}
			((Buffer) stream).position(currentPos);
			lastLength = currentPos - initPosition;
			// The final byte has no flag bit, so it is shifted in whole: 0xAC 0x02 gives result 44
			// and shift 7, returning (2 << 7) | 44 = 300 with lastLength 2.
			return (tmp << shift) | result;
		} catch (IndexOutOfBoundsException e) {
			throw new BufferEmptyException(e);
		}
	}

	public long readVarint64() {
		int shift = 0;
		long result = 0;

		try {
			final ByteBuffer stream = buffer;
			final int initPosition = stream.position();
			int currentPos = initPosition;
			byte tmp;
			while (true) {
				tmp = stream.get(currentPos++);
				if (tmp >= 0) {
					break;
				} else {
					// Casting to long before shifting keeps the bits at 32 and above, which an int
					// shift would lose.
					result |= (long) (tmp & 0x7f) << shift;
					shift += 7;
				}
			}
			((Buffer) stream).position(currentPos);
			lastLength = currentPos - initPosition;
			return (((long) tmp) << shift) | result;
		} catch (IndexOutOfBoundsException e) {
			throw new BufferEmptyException(e);
		}
	}
	public long readLong() {
		try {
			return buffer.getLong();
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	public long readLong48() {
		try {
            final byte[] scratch = getScratchBytes();
            // A short bulk get throws BufferUnderflowException without moving anything, so the
            // position stays put on failure.
            buffer.get(scratch, 0, 6);
            return ByteCodec.readLong48(scratch, 0);
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	public short readShort() {
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	
	public int readUnsignedShort() {
		return readShort() & 0xFFFF;
	}
	
	public int position() {
		return buffer.position();
	}
	
	public CodedBuffer writeByte(byte b) {
		// A wrapped ByteBuffer that is itself read-only makes put throw ReadOnlyBufferException,
		// reported as LockedException; overflow means no byte remains before the limit.
		checkWritable();
		try {
			buffer.put(b);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	
	public CodedBuffer writeChar(char c) {
		checkWritable();
		try {
			buffer.putChar(c);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	
	public CodedBuffer writeByteAt(int index, byte b) {
		checkWritable();
		try {
			// Absolute put: the position is unchanged, and an index outside 0..limit-1 throws
			// IndexOutOfBoundsException, which is not translated.
			buffer.put(index, b);
			return this;
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	
	public CodedBuffer writeCharAt(int index, char c) {
		checkWritable();
		try {
			buffer.putChar(index, c);
			return this;
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	
	public CodedBuffer writeShortAt(int index, short s) {
		checkWritable();
		try {
			buffer.putShort(index, s);
			return this;
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	
	public CodedBuffer writeBuffer(CodedBuffer buf) {
		checkWritable();
		try {
			if (buf instanceof NioCodedBuffer) {
				// put(ByteBuffer) copies all of the source's remaining bytes and advances both
				// positions; if they don't fit, it throws BufferOverflowException before copying
				// anything.
				buffer.put(((NioCodedBuffer) buf).buffer);
			} else if (buf instanceof ArrayBackedBuffer) {
				final ArrayBackedBuffer abb = (ArrayBackedBuffer) buf;
				// Copies the source's unread bytes straight from its backing array, starting at
				// the array offset plus its position.
				return writeRawRange(abb.getArray(), abb.getOffset()
						+ abb.position(), abb.remaining());
			} else {
				throw new IllegalArgumentException();
			}
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}

	public CodedBuffer writeShort(short s) {
		checkWritable();
		try {
			buffer.putShort(s);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}

	public CodedBuffer writeFixed64At(int index, long value) {
		checkWritable();
		try {
			// index is used as the absolute byte index. The position is unchanged.
			buffer.putLong(index, value);
			return this;
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
    public CodedBuffer writeFixed64(long value) {
		checkWritable();
		try {
			buffer.putLong(value);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public CodedBuffer readBytes(byte[] b) {
		try {
			buffer.get(b);
			return this;
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	public CodedBuffer readBytesRange(byte[] b, int offset, int len) {
		try {
			buffer.get(b, offset, len);
			return this;
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	public CodedBuffer writeIntAt(int index, int value) {
		checkWritable();
		try {
			buffer.putInt(index, value);
			return this;
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
    public CodedBuffer writeLong48At(int index, long value) {
        checkWritable();
        try {
            final byte[] scratch = getScratchBytes();
            ByteCodec.writeLong48(value, scratch, 0);
            ((Buffer) buffer).position(index);
            buffer.put(scratch, 0, 6);
            return this;
        } catch (BufferOverflowException e) {
            throw new BufferFullException(e);
        } catch (ReadOnlyBufferException e) {
            throw new LockedException(e);
        }
    }
	public CodedBuffer writeLong48(long v) {
		checkWritable();
		try {
            final byte[] scratch = getScratchBytes();
            ByteCodec.writeLong48(v, scratch, 0);
            buffer.put(scratch, 0, 6);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public CodedBuffer writeRaw(byte[] b) {
		checkWritable();
		try {
			buffer.put(b);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public CodedBuffer writeRawRange(byte[] b, int offset, int len) {
		checkWritable();
		try {
			buffer.put(b, offset, len);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public int writeVarint32At(int index, int value){
		checkWritable();
		try {
			ByteBuffer buf = buffer;
			int req = ByteCodec.varint32Size(value);
			// Checks the full encoded length first, so a value that doesn't fit before the limit
			// throws before any byte is written.
			if (index + req > buf.limit())
				throw new IndexOutOfBoundsException();
			while (true) {
				if ((value & ~0x7f) == 0) {
					buf.put(index++, (byte)value);
					return req;
				} 
				// Emits the low seven bits with the high bit set as a continuation flag, then
				// shifts unsigned so negative values end after five bytes; 300 is written as 0xAC
				// 0x02, and the method returns req, ByteCodec's size for the value.
				buf.put(index++, (byte) ((value & 0x7f) | 0x80));
				value >>>= 7;
			}
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
		
	}
	public int writeVarint64At(int index, long value) {
		checkWritable();
		try {
			ByteBuffer buf = buffer;
			int req = ByteCodec.varint64Size(value);
			if (index + req > buf.limit())
				throw new IndexOutOfBoundsException();
			while (true) {
				if ((value & ~0x7fL) == 0) {
					buf.put(index++, (byte)value);
					return req;
				} 
				buf.put(index++, (byte) (value & 0x7f | 0x80L));
				value >>>= 7;
			}
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public CodedBuffer writeVarint64(long value) {
		checkWritable();
        try {
            final ByteBuffer buf = buffer;
            // The up-front size check keeps a failed write from leaving a partial varint behind;
            // this path throws BufferFullException without a cause.
            if (ByteCodec.varint64Size(value) > buf.remaining())
                throw new BufferFullException();
            for (;;) {
                if ((value & ~0x7fL) == 0) {
                    buf.put((byte) value);
                    return this;
                } 
                buf.put((byte) ((value & 0x7f) | 0x80L));
                value >>>= 7;
            }
        } catch (BufferOverflowException e) {
            throw new BufferFullException(e);
        } catch (ReadOnlyBufferException e) {
            throw new LockedException(e);
        }
	}
	public CodedBuffer skipBytes(int amount) {
		((Buffer) buffer).position(buffer.position()+amount);
		return this;
	}
	public CodedBuffer skipVarint() {
		// Consumes bytes while their high bit is set, then the terminating byte, leaving the
		// position just past the varint.
		while (buffer.get() < 0){
			
		}
		return this;
	}
	public CodedBuffer setLimit(int limit) {
		((Buffer) buffer).limit(limit);
		return this;
	}
	public byte byteAt(int index) {
		return buffer.get(index);
	}
	/**
	 * Exposes the wrapped ByteBuffer itself, so changes to its position or limit change this
	 * buffer's state too.
	 */
	public ByteBuffer getBuffer() {
		return buffer;
	}
	public int unsignedByteAt(int index) {
		return byteAt(index) & 0xFF;
	}
	public char charAt(int index) {
		return buffer.getChar(index);
	}
	public int intAt(int index) {
		return buffer.getInt(index);
	}
	
	public int capacity() {
		return buffer.capacity();
	}
	public int readVarint32At(int index) {
        int shift = 0;
        int result = 0;
        final ByteBuffer stream = buffer;
        final int initPosition = index;
        byte tmp;
        while (true) {
            // Same decoding as readVarint32 but from index; the position is never touched, and
            // reading past the limit throws an untranslated IndexOutOfBoundsException.
            tmp = stream.get(index++);
            if (tmp >= 0) {
                break;
            } else {
                result |= (tmp & 0x7f) << shift;
                shift += 7;
            }
        }
        lastLength = index - initPosition;
        return (tmp << shift) | result;
	}

	public long readVarint64At(int index) {
		int shift = 0;
		long result = 0;
		final ByteBuffer stream = buffer;
        final int initPosition = index;
        byte tmp;
        while (true) {
            tmp = stream.get(index++);
            if (tmp >= 0) {
                break;
            } else {
                result |= (long) (tmp & 0x7f) << shift;
                shift += 7;
            }
        }
        lastLength = index - initPosition;
        return (((long) tmp) << shift) | result;
	}
	public CodedBuffer clear() {
		((Buffer) buffer).clear();
		return this;
	}
	public long longAt(int index) {
		return buffer.getLong(index);
	}
	public CodedBuffer compact() {
		checkWritable();
		// Moves the bytes between position and limit to the start, then sets position just after
		// them and limit to capacity: position 6, limit 10 leaves 4 bytes at 0..3 and position 4.
		buffer.compact();
		return this;
	}
	public long readLong48At(int index) {
		try {
            final byte[] scratch = getScratchBytes();
            ((Buffer) buffer).position(index);
            buffer.get(scratch, 0, 6);
            return ByteCodec.readLong48(scratch, 0);
		} catch (BufferUnderflowException e) {
			throw new BufferEmptyException(e);
		}
	}
	public CodedBuffer flip() {
		((Buffer) buffer).flip();
		return this;
	}
	public short shortAt(int index) {
		return buffer.getShort(index);
	}
	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}
	public String toString() {
		return buffer.toString();
	}
	
	public int unsignedShortAt(int index) {
		return shortAt(index) & 0xFFFF;
	}
	
	public boolean isDirect() {
		return true;
	}
	public CodedBuffer setPosition(int index) {
		((Buffer) buffer).position(index);
		return this;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public int limit() {
		return buffer.limit();
	}

	public CodedBuffer writeInt(int value) {
		checkWritable();
		try {
			buffer.putInt(value);
			return this;
		} catch (BufferOverflowException e) {
			throw new BufferFullException(e);
		} catch (ReadOnlyBufferException e) {
			throw new LockedException(e);
		}
	}
	public CodedBuffer mark() {
		((Buffer) buffer).mark();
		return this;
	}
	public CodedBuffer writeVarint32(int value) {
		checkWritable();
        try {
            final ByteBuffer buf = buffer;
            if (ByteCodec.varint32Size(value) > buf.remaining())
                throw new BufferFullException();
            for (;;) {
                if ((value & ~0x7f) == 0) {
                    buf.put((byte) value);
                    return this;
                } 
                buf.put((byte) ((value & 0x7f) | 0x80));
                value >>>= 7;
            }
        } catch (BufferOverflowException e) {
            throw new BufferFullException(e);
        } catch (ReadOnlyBufferException e) {
            throw new LockedException(e);
        }
	}
	public int remaining() {
		return buffer.remaining();
	}
	public CodedBuffer resetToMark() {
		try {
			((Buffer) buffer).reset();
			return this;
		} catch (InvalidMarkException e) {
			throw new BufferResetException("invalid mark", e);
		}
	}

	
	
};
