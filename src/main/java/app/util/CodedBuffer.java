/*
 * Declares a cursor-based byte buffer: relative reads and writes work at the current position and
 * advance it, while the At and index forms address an absolute byte. Values include bytes, chars,
 * shorts, ints, longs, 48-bit longs, floats, doubles, varints, strings and raw byte ranges. In
 * NioCodedBuffer, position, limit, mark and capacity behave as in java.nio.Buffer, so flip, clear,
 * compact and rewind switch between filling and draining. Every writer except the four varint At
 * writers returns the buffer for chaining.
 */
package app.util;

public interface CodedBuffer {
	
    public CodedBuffer rewind();
    public CodedBuffer slice();
    /**
     * The byte count of the most recent varint read; NioCodedBuffer sets it in readVarint32,
     * readVarint64 and their At forms, so read it right after that call.
     */
    public int getLastLength();
	public byte readByte();
	public int readUnsignedByte();
	public char readChar();
	public int readInt();
	public int readVarint32();
	public long readVarint64();
	public long readLong();
	public long readLong48();
	public short readShort();
	public int readUnsignedShort();
	public int position();
	public double doubleAt(int index);
	public int writeSignedVarint32At(int index, int value);
	public int writeSignedVarint64At(int index, long value);
	public CodedBuffer pushRange();
	public CodedBuffer writeByte(byte b);
	public CodedBuffer writeChar(char c);
	public CodedBuffer writeDouble(double value);
	public CodedBuffer writeFloat(float value);
	public CodedBuffer writeByteAt(int index, byte b);
	public CodedBuffer writeCharAt(int index, char c);
	public CodedBuffer writeDoubleAt(int index, double value);
	public CodedBuffer writeFloatAt(int index, float value);
	public CodedBuffer writeShortAt(int index, short s);
	public CodedBuffer writeLong(long l);
	public CodedBuffer writeBuffer(CodedBuffer buf);
	public CodedBuffer writeString(String value);
	public CodedBuffer writeShort(short s);
	public CodedBuffer writeBytes(byte[] b);
	public CodedBuffer writeBytesRange(byte[] b, int offset, int length);
	public float readFloatAt(int index);
	public CodedBuffer popRange();
	public CodedBuffer writeFixed64At(int index, long value);
	public CodedBuffer writeFixed64(long value);
	public CodedBuffer readBytes(byte[] b);
	public CodedBuffer readBytesRange(byte[] b, int offset, int len);
	public int readSignedVarint32At(int index);
	public CodedBuffer writeIntAt(int index, int value);
	public CodedBuffer writeLong48At(int index, long value);
    public CodedBuffer writeLong48(long v);
	public CodedBuffer writeRaw(byte[] b);
	public CodedBuffer writeRawRange(byte[] b, int offset, int len);
	public double readDouble();
	/**
	 * The varint At writers return the number of bytes written instead of the buffer, so callers
	 * can step an index past the value.
	 */
	public int writeVarint32At(int index, int value);
	public int writeVarint64At(int index, long value);
	public long readSignedVarint64At(int index);
	public CodedBuffer writeVarint64(long value);
	public float readFloat();
	public CodedBuffer writeSignedVarint32(int value);
	public byte[] readByteArray();
	public String readUtf8();
	public int readSignedVarint32();
	public long readSignedVarint64();
	public CodedBuffer skipBytes(int amount);
	public CodedBuffer skipVarint();
	public CodedBuffer setLimit(int limit);
	public byte byteAt(int index);
	public int unsignedByteAt(int index);
	public char charAt(int index);
	public int intAt(int index);
	public int capacity();
	public int readVarint32At(int index);
	public long readVarint64At(int index);
	public CodedBuffer clear();
	public long longAt(int index);
	public CodedBuffer compact();
	public long readLong48At(int index);
	public CodedBuffer flip();
	public short shortAt(int index);
	public boolean hasRemaining();
	public String toString();
	public int unsignedShortAt(int index);
	public boolean isDirect();
	public CodedBuffer setPosition(int index);
	boolean isReadOnly();
	public int limit();
	public CodedBuffer writeInt(int i);
	/**
	 * mark records the position and resetToMark returns to it; NioCodedBuffer throws
	 * BufferResetException when no mark is set.
	 */
	public CodedBuffer mark();
	public CodedBuffer writeVarint32(int value);
	public int remaining();
	public CodedBuffer resetToMark();
}
