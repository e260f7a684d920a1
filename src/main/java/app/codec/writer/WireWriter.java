/*
 * Encodes fields into an ArrayBackedBuffer as a varint tag followed by the value, with the field
 * index shifted left three bits and the wire type in the low bits. Numbers in byte range take one
 * byte (type 2). Other numbers take fixed width (types 3 and 4) or a signed varint (type 5). NaN
 * and infinite floating values are stored as 0. Strings, byte runs and arrays use type 6 with a
 * length prefix, and nested messages are framed by a type 1 tag and a single zero end byte.
 */
package app.codec.writer;

import app.util.ArrayBackedBuffer;
import app.util.ByteCodec;
import app.util.CodedBuffer;

public class WireWriter
  implements Writer2
{
  public static final int DEFAULT_BUFFER_SIZE = 2048;
  private final ArrayBackedBuffer output;

  public WireWriter()
  {
    this(DEFAULT_BUFFER_SIZE);
  }
  public WireWriter(int size) {
    this.output = new ArrayBackedBuffer(size, true);
  }
  /**
   * Writes into a caller-supplied buffer, so the caller sees its contents; with clear false,
   * writing appends after whatever the buffer already holds.
   */
  public WireWriter(ArrayBackedBuffer output, boolean clear) {
    this.output = output;
    if (clear)
      output.clear();
  }

  public ArrayBackedBuffer getBuffer()
  {
    return this.output;
  }

  @Override
  public void writeStartGroup(int field) {
    // Example: field 2 gives the tag (2 << 3) | 1 = 17.
    this.output.writeVarint32(field << 3 | 0x1);
  }

  @Override
  public void writeByte(int field, byte value) {
    this.output.writeVarint32(field << 3 | 0x2).writeByte(value);
  }

  @Override
  public void writeDouble(int field, double value) {
    if ((Double.isNaN(value)) || (Double.isInfinite(value))) {
      value = 0D;
    }
    // The byte cast round-trips only whole numbers from -128 to 127. So 3.0 is written as byte 3
    // under type 2, while 3.5, and 300.0 (which casts to byte 44), take the eight-byte type 4
    // form.
    byte b = (byte)(int)value;
    if (b == value)
      this.output.writeVarint32(field << 3 | 0x2).writeByte(b);
    else
      this.output.writeVarint32(field << 3 | 0x4).writeDouble(value);
  }

  @Override
  public void writeFloat(int field, float value) {
    if ((Float.isNaN(value)) || (Float.isInfinite(value))) {
      value = 0.0F;
    }
    byte b = (byte)(int)value;
    if (b == value)
      this.output.writeVarint32(field << 3 | 0x2).writeByte(b);
    else
      this.output.writeVarint32(field << 3 | 0x3).writeFloat(value);
  }

  @Override
  public void writeInt(int field, int value)
  {
    // Example: 100 fits in one byte as type 2. Values outside byte range use the fixed four-byte
    // type 3 when ByteCodec reports a varint longer than three bytes, and the signed varint type 5
    // otherwise.
    if ((value <= 127) && (value >= -128))
    {
      this.output.writeVarint32(field << 3 | 0x2).writeByte((byte)value);
    }
    else if (ByteCodec.varint32Size(value) > 3)
    {
      this.output.writeVarint32(field << 3 | 0x3).writeInt(value);
    }
    else this.output.writeVarint32(field << 3 | 0x5).writeSignedVarint32(value);
  }

  @Override
  public void writeLong(int field, long value)
  {
    // Same scheme as writeInt with a seven-byte threshold, choosing the fixed type 4 or type 5.
    if ((value <= 127L) && (value >= -128L))
    {
      this.output.writeVarint32(field << 3 | 0x2).writeByte((byte)(int)value);
    }
    else if (ByteCodec.varint64Size(value) > 7)
    {
      this.output.writeVarint32(field << 3 | 0x4).writeFixed64(value);
    }
    else this.output.writeVarint32(field << 3 | 0x5).writeLong(value);
  }

  @Override
  public void writeMessage(int field, Writable value)
  {
    // Writes the start tag, then the fields the value writes, then a zero end byte; that end byte
    // decodes as field 0, which stops AbstractMessage.readFrom.
    writeStartGroup(field);
    value.writeTo(this);
    writeEndGroup();
  }

  @Override
  public void writeString(int field, String value) {
    // The reader turns the resulting zero byte back into null, so "" does not survive a round
    // trip.
    if ((value == null) || (value.length() == 0)) {
      writeEmptyField(field);
      return;
    }
    this.output.writeVarint32(field << 3 | 0x6).writeString(value);
  }

  @Override
  public void writeShort(int field, short value) {
    // Shorts have no fixed-width form: outside byte range they become a signed varint, which
    // readShort accepts as type 5.
    if ((value <= 127) && (value >= -128)) {
      this.output.writeVarint32(field << 3 | 0x2).writeByte((byte)value);
    }
    else this.output.writeVarint32(field << 3 | 0x5).writeSignedVarint32(value);
  }

  @Override
  public void writeBoolean(int field, boolean value)
  {
    this.output.writeVarint32(field << 3 | 0x2).writeByte(value ? (byte)1 : (byte)0);
  }

  @Override
  public void writeBytes(int field, byte[] value, int offset, int len)
  {
    // The range is checked before anything is written, so a bad range leaves the buffer untouched.
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    if (len == 0) {
      writeEmptyField(field);
      return;
    }
    this.output
      .writeVarint32(field << 3 | 0x6).writeVarint32(len).writeRawRange(value, offset, len);
  }

  @Override
  public void writeDoubles(int field, double[] value, int offset, int len)
  {
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    // The prefix is a byte count, eight per double, which the reader shifts back by 3; a zero len
    // still writes the tag and a zero prefix, which reads back as an empty array.
    CodedBuffer output = this.output.writeVarint32(field << 3 | 0x6).writeVarint32(len << 3);

    int i = offset; for (int end = offset + len; i < end; i++) {
      double d = value[i];
      if ((Double.isNaN(d)) || (Double.isInfinite(d))) {
        d = 0D;
      }
      output.writeDouble(d);
    }
  }

  @Override
  public void writeFloats(int field, float[] value, int offset, int len)
  {
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    CodedBuffer output = this.output.writeVarint32(field << 3 | 0x6).writeVarint32(len << 2);

    int i = offset; for (int end = offset + len; i < end; i++) {
      float f = value[i];
      if ((Float.isNaN(f)) || (Float.isInfinite(f))) {
        f = 0.0F;
      }
      output.writeFloat(f);
    }
  }

  @Override
  public void writeInts(int field, int[] value, int offset, int len)
  {
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    // Always writes fixed four-byte ints under type 6, never the type 7 varint run that the reader
    // also accepts.
    CodedBuffer output = this.output.writeVarint32(field << 3 | 0x6).writeVarint32(len << 2);

    int i = offset; for (int end = offset + len; i < end; i++)
      output.writeInt(value[i]);
  }

  @Override
  public void writeLongs(int field, long[] value, int offset, int len)
  {
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    CodedBuffer output = this.output.writeVarint32(field << 3 | 0x6).writeVarint32(len << 3);

    int i = offset; for (int end = offset + len; i < end; i++) {
      output.writeFixed64(value[i]);
    }
  }

  @Override
  public void writeShorts(int field, short[] value, int offset, int len)
  {
    if ((offset < 0) || (len < 0) || (len + offset > value.length)) {
      throw new IllegalArgumentException();
    }
    CodedBuffer output = this.output.writeVarint32(field << 3 | 0x6).writeVarint32(len << 1);

    int i = offset; for (int end = offset + len; i < end; i++)
      output.writeShort(value[i]);
  }

  public void writeRootMessage(Writable value)
  {
    // Field 1 is the only field index that WireReader.readGroup accepts.
    writeMessage(1, value);
  }

  @Override
  public void writeEndGroup()
  {
    this.output.writeByte((byte)0);
  }

  @Override
  public void writeEmptyField(int field) {
    // On the reader side, a zero byte under type 2 is the null marker for strings, byte arrays,
    // arrays and messages.
    this.output.writeVarint32(field << 3 | 0x2).writeByte((byte)0);
  }
}
