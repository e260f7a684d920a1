/*
 * Encodes fields straight onto an OutputStream as binary tags followed by payloads, choosing for
 * each value between a one-byte form, a zigzag varint and a fixed-width form. Messages are framed
 * by writeStartGroup and a zero-byte writeEndGroup, with writeMessage running a Writable's writeTo
 * between the two, and writeRootMessage placing the root under field 1. IOExceptions become
 * AbortException, and bad array bounds raise IllegalArgumentException before any byte is written.
 */
package app.codec.writer;

import app.errors.AbortException;
import app.util.ByteCodec;
import app.util.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writer implementation that encodes a stream of serialized data into a {@link OutputStream}.
 * <p>
 * Each field starts with a varint tag of {@code field << 3 | type}, where the type is 1 for a group start, 2 for a single byte,
 * 3 for four bytes, 4 for eight bytes, 5 for a zigzag varint and 6 for variable-length data. A group ends with a single zero byte.
 */
public class StreamWriter implements Writer2 {

	private final OutputStream out;

	public StreamWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Flushes the associated {@link OutputStream}.
	 * 
	 * @throws IOException                    If an I/O exception occurs.
	 */
	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * The tag alone opens the group; for field 2 it is 2 << 3 | 1 = 17.
	 */
	@Override
	public void writeStartGroup(int fieldNumber) {
		try {
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 1);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeByte(int fieldNumber, byte value) {
		try {
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
			out.write(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeDouble(int fieldNumber, double value) {
		try {
			// NaN, the only value not equal to itself, and the infinities are written as 0.
			if (value != value || Double.isInfinite(value))
				value = 0;
			// A value equal to its byte cast fits in one byte: 5.0 goes out as type 2 with byte 5,
			// while 5.5, or 200.0 (which casts to -56), takes the 8-byte form. -0.0 also equals
			// its cast and goes out as byte 0, losing its sign.
			byte b = (byte) value;
			if (b == value) {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
				out.write(b);
			} else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 4);
				StreamUtil.writeDouble(out, value);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeFloat(int fieldNumber, float value) {
		try {
			if (value != value || Float.isInfinite(value))
				value = 0;
			// The same one-byte test as writeDouble, with a 4-byte fallback.
			byte b = (byte) value;
			if (b == value) {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
				out.write(b);
			} else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 3);
				StreamUtil.writeFloat(out, value);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeInt(int fieldNumber, int value) {
		try {
			// Values from -128 to 127 take one byte; for field 2, the value 100 becomes tag 18
			// followed by byte 100. Larger values use a zigzag varint unless
			// ByteCodec.varint32Size reports more than 3 bytes, in which case the fixed 4-byte
			// form is written.
			if (value > Byte.MAX_VALUE || value < Byte.MIN_VALUE)
				if (ByteCodec.varint32Size(value) > 3) {
					StreamUtil.writeVarInt(out, fieldNumber << 3 | 3);
					StreamUtil.writeInt(out, value);
				} else {
					StreamUtil.writeVarInt(out, fieldNumber << 3 | 5);
					StreamUtil.writeVarInt(out, ByteCodec.encodeZigZag32(value));
				}
			else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
				out.write((byte) value);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeLong(int fieldNumber, long value) {
		try {
			// The same choice as writeInt at 64-bit width: the fixed 8-byte form once varint64Size
			// exceeds 7, otherwise a zigzag varint.
			if (value > (long) Byte.MAX_VALUE || value < (long) Byte.MIN_VALUE)
				if (ByteCodec.varint64Size(value) > 7) {
					StreamUtil.writeVarInt(out, fieldNumber << 3 | 4);
					StreamUtil.writeLong(out, value);
				} else {
					StreamUtil.writeVarInt(out, fieldNumber << 3 | 5);
					StreamUtil.writeVarLong(out, ByteCodec.encodeZigZag64(value));
				}
			else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
				out.write((byte) value);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeMessage(int fieldNumber, Writable value) {
		writeStartGroup(fieldNumber);
		value.writeTo(this);
		writeEndGroup();
	}

	@Override
	public void writeString(int fieldNumber, String value) {
		try {
			// Null and empty strings both become writeEmptyField, so the two cannot be told apart
			// once written.
			if (value == null || value.length() == 0)
				writeEmptyField(fieldNumber);
			else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
				StreamUtil.writeString(out, value);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeShort(int fieldNumber, short value) {
		try {
			// Shorts outside the byte range always use the zigzag varint; there is no fixed-width
			// short form.
			if (value <= Byte.MAX_VALUE && value >= Byte.MIN_VALUE) {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
				out.write((byte) value);
			} else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 5);
				StreamUtil.writeVarInt(out, ByteCodec.encodeZigZag32(value));
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeBoolean(int fieldNumber, boolean value) {
		try {
			// false is byte for byte the same as writeEmptyField, writeByte of 0 or writeInt of 0.
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
			out.write(value ? 1 : 0);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeBytes(int fieldNumber, byte[] array, int offset, int length) {
		try {
			// The bounds are checked before the tag, so a bad range leaves the stream untouched.
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			if (length == 0)
				writeEmptyField(fieldNumber);
			else {
				StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
				StreamUtil.writeBytes(out, array, offset, length);
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeDoubles(int fieldNumber, double[] array, int offset, int length) {
		try {
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			OutputStream out = this.out;
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
			// The length prefix counts bytes, not elements: three doubles give 3 << 3 = 24. Unlike
			// writeBytes, a zero length still writes the tag and a 0 prefix.
			StreamUtil.writeVarInt(out, length << 3);
			// length becomes the end index, so offset can step from the start of the range up to
			// it.
			length += offset;
			while (offset < length) {
				double value = array[offset];
				// NaN and infinities inside the array are written as 0, as in writeDouble.
				if (value != value || Double.isInfinite(value))
					value = 0;
				StreamUtil.writeDouble(out, value);
				offset++;
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeFloats(int fieldNumber, float[] array, int offset, int length) {
		try {
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			OutputStream out = this.out;
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
			// Four bytes per float, so the byte count is length << 2.
			StreamUtil.writeVarInt(out, length << 2);
			length += offset;
			while (offset < length) {
				float value = array[offset];
				if (value != value || Float.isInfinite(value))
					value = 0;
				StreamUtil.writeFloat(out, value);
				offset++;
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeInts(int fieldNumber, int[] array, int offset, int length) {
		try {
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			OutputStream out = this.out;
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
			// Ints are always written at a fixed 4 bytes each here, with no one-byte or varint
			// choice per element.
			StreamUtil.writeVarInt(out, length << 2);
			length += offset;
			while (offset < length) {
				StreamUtil.writeInt(out, array[offset]);
				offset++;
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeLongs(int fieldNumber, long[] array, int offset, int length) {
		try {
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			OutputStream out = this.out;
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
			// Eight bytes per long, so the prefix is length << 3.
			StreamUtil.writeVarInt(out, length << 3);
			length += offset;
			while (offset < length) {
				StreamUtil.writeLong(out, array[offset]);
				offset++;
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeShorts(int fieldNumber, short[] array, int offset, int length) {
		try {
			if (offset < 0 || length < 0 || length + offset > array.length)
				throw new IllegalArgumentException();
			OutputStream out = this.out;
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 6);
			// Two bytes per short, so the prefix is length << 1.
			StreamUtil.writeVarInt(out, length << 1);
			length += offset;
			while (offset < length) {
				StreamUtil.writeShort(out, array[offset]);
				offset++;
			}
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	public void writeRootMessage(Writable value) {
		// The root is an ordinary group under field 1, so its bytes match writeMessage(1, value).
		writeMessage(1, value);
	}

	@Override
	public void writeEndGroup() {
		try {
			// Every tag written here has a type from 1 to 6, so its value is never zero and a lone
			// 0 byte can mark the end of the group.
			out.write(0);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeEmptyField(int fieldNumber) {
		try {
			// Written as a type 2 field with byte 0: the same bytes as a zero byte, short or int,
			// false, 0.0 or 0.0f.
			StreamUtil.writeVarInt(out, fieldNumber << 3 | 2);
			out.write(0);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}
}
