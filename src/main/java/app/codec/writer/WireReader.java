/*
 * Decodes a tag stream from a CodedBuffer into primitives, strings, arrays and nested messages.
 * Each readFieldNumber call reads one varint tag, returns the field index and stores the wire
 * type. Every typed read then checks that stored type to pick a decoding, or throws a
 * CacheMissException that names both the wire type and the expected type. Every numeric read
 * accepts the one-byte form, so a compact value can be read back as short, int, long, float or
 * double. Nested messages are built reflectively on this same reader and share its buffer
 * position.
 */
package app.codec.writer;

import app.errors.AbortException;
import app.errors.CacheMissException;
import app.protocol.DataType;
import app.wire.struct.FieldTypes;
import app.util.CodedBuffer;
import app.util.DoubleArrayList;
import app.util.FloatList;
import app.util.IntList;
import app.util.LongList;
import app.util.ShortArrayList;
import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Reads the tag stream produced by WireWriter. Type 1 starts a message, type 2 is one byte (a zero
 * byte also marks null or empty), and type 6 is a byte-length-prefixed run. Every read method
 * depends on wireType, so readFieldNumber must come first.
 */
public class WireReader
  implements Reader2
{
  private final CodedBuffer input;
  /**
   * Holds the low three bits of the last tag read and stays set until the next readFieldNumber; a
   * second read for the same tag would decode the following bytes under the old type.
   */
  private int wireType;

  public WireReader(CodedBuffer input)
  {
    this.input = input;
  }

  private CacheMissException typeMismatch(int fieldType, DataType expected) {
    return new CacheMissException("Can't map FieldType " + FieldTypes.fieldTypeName(fieldType) + " to Datatype " + expected);
  }

  // arrays start small and grow as elements are actually read from the input
  private static int initialCapacity(int len) {
    // The unsigned shifts on the type 6 paths always leave a non-negative count, so a negative
    // value here can only come from a type 7 count.
    if (len < 0)
      throw new AbortException("data wrong format");
    // Example for a declared count of 3000: the array starts at 1024 elements, grows to 2048 at
    // index 1024, then to min(3000, 4096) = 3000 at index 2048.
    return Math.min(len, 1024);
  }

  private static int grownCapacity(int used, int len) {
    // Doubling in long arithmetic keeps 2 * used from overflowing int before the min with len is
    // taken.
    return (int)Math.min(len, 2L * used);
  }

  // tag layout: field index in the upper bits, wire type in the lowest three bits
  @Override
  public int readFieldNumber() {
    // Example: tag varint 11 gives wire type 3 and field 1, and the single zero byte written by
    // WireWriter.writeEndGroup gives field 0.
    int sv = this.input.readVarint32();
    this.wireType = (sv & 0x7);
    return sv >>> 3;
  }

  @Override
  public <T> T readMessage(Class<T> type) {
    if (hasMessage()) {
      try {
        // Passing true tells the constructor that hasMessage has already checked the start. Lookup
        // failures, and exceptions thrown while the constructor runs, are wrapped in
        // AbortException.
        Constructor<T> ctor = type.getConstructor(new Class[] { Reader2.class, Boolean.TYPE });
        return ctor.newInstance(new Object[] { this, Boolean.valueOf(true) });
      } catch (Exception ex) {
        throw new AbortException(ex);
      }

    }

    return null;
  }

  public <T> T readGroup(Class<T> type) {
    // Reads its own tag first and accepts only field 1, the field WireWriter.writeRootMessage
    // uses. Any other field number returns null without reading further, and field 1 with a wire
    // type other than 1 or 2 throws from hasMessage.
    if ((readFieldNumber() == 1) && 
      (hasMessage())) {
      try {
        Constructor<T> ctor = type.getConstructor(new Class[] { Reader2.class, Boolean.TYPE });
        return ctor.newInstance(new Object[] { this, Boolean.valueOf(true) });
      } catch (Exception ex) {
        throw new AbortException(ex);
      }
    }
    return null;
  }

  @Override
  public void skip()
  {
    // Skipping also depends on wireType, so it must follow the readFieldNumber for the field being
    // skipped.
    FieldTypes.skipField(this.wireType, this.input);
  }

  @Override
  public boolean readBoolean() {
    if (this.wireType != 2)
      throw typeMismatch(this.wireType, DataType.BOOLEAN);

    // Any nonzero byte reads as true.
    return this.input.readByte() != 0;
  }

  @Override
  public byte readByte() {
    if (this.wireType != 2)
      throw typeMismatch(this.wireType, DataType.BYTE);

    return this.input.readByte();
  }

  @Override
  public short readShort() {
    // Accepts the one-byte form (type 2) and the signed varint (type 5, which leaves the switch
    // for the final return); every other type, including the fixed-width ones, throws.
    switch (this.wireType) {
    case 0:
    case 1:
    case 3:
    default:
      throw typeMismatch(this.wireType, DataType.I16);
    case 2:
      return (short)this.input.readByte();
    case 5:
    }
    return (short)this.input.readSignedVarint32();
  }

  @Override
  public int readInt()
  {
    // Accepts a sign-extended byte (type 2), a fixed int (type 3) or a signed varint (type 5),
    // which are the three forms WireWriter.writeInt chooses among; types 6 and 7 fall through to
    // the final throw.
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.I32);
    case 1:
      throw typeMismatch(this.wireType, DataType.I32);
    case 2:
      return this.input.readByte();
    case 3:
      return this.input.readInt();
    case 4:
      throw typeMismatch(this.wireType, DataType.I32);
    case 5:
      return this.input.readSignedVarint32();
    case 6:
    }
    throw typeMismatch(this.wireType, DataType.I32);
  }

  @Override
  public long readLong()
  {
    // Accepts the one-byte type 2, a fixed long (type 4) or a signed varint (type 5).
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.I64);
    case 1:
      throw typeMismatch(this.wireType, DataType.I64);
    case 2:
      return this.input.readByte();
    case 3:
      throw typeMismatch(this.wireType, DataType.I64);
    case 4:
      return this.input.readLong();
    case 5:
      return this.input.readSignedVarint64();
    case 6:
    }
    throw typeMismatch(this.wireType, DataType.I64);
  }

  @Override
  public float readFloat()
  {
    // Type 2 covers floats that WireWriter stored as one byte because they were whole numbers in
    // byte range, so 3.0f comes back from the byte 3.
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.FLOAT);
    case 1:
      throw typeMismatch(this.wireType, DataType.FLOAT);
    case 2:
      return this.input.readByte();
    case 3:
      return this.input.readFloat();
    case 4:
      throw typeMismatch(this.wireType, DataType.FLOAT);
    case 5:
      throw typeMismatch(this.wireType, DataType.FLOAT);
    case 6:
    }
    throw typeMismatch(this.wireType, DataType.FLOAT);
  }

  @Override
  public double readDouble()
  {
    // Accepts only the one-byte type 2 or the eight-byte type 4.
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.DOUBLE);
    case 1:
      throw typeMismatch(this.wireType, DataType.DOUBLE);
    case 2:
      return this.input.readByte();
    case 3:
      throw typeMismatch(this.wireType, DataType.DOUBLE);
    case 4:
      return this.input.readDouble();
    case 5:
      throw typeMismatch(this.wireType, DataType.DOUBLE);
    case 6:
    }
    throw typeMismatch(this.wireType, DataType.DOUBLE);
  }

  @Override
  public String readString()
  {
    switch (this.wireType) {
    case 0:
    case 1:
    case 3:
    case 4:
    case 5:
    default:
      throw typeMismatch(this.wireType, DataType.STRING);
    case 2:
      // A zero type 2 byte is the empty-field marker, so both null and "" written by
      // WireWriter.writeString read back as null.
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.STRING);
    case 6:
    }
    return this.input.readUtf8();
  }

  @Override
  public byte[] readBytes()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 1:
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 2:
      // As with strings, an empty byte array written as the zero marker reads back as null.
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 3:
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 4:
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 5:
      throw typeMismatch(this.wireType, DataType.BINARY);
    case 6:
    }
    return this.input.readByteArray();
  }

  @Override
  public short[] readShorts()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 1:
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 2:
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 3:
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 4:
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 5:
      throw typeMismatch(this.wireType, DataType.I16_ARRAY);
    case 6:
      CodedBuffer input = this.input;
      // The type 6 prefix counts bytes, and shifting by 1 turns it into a count of shorts; the
      // other array readers shift by 2 for four-byte elements and by 3 for eight-byte elements.
      int len = input.readVarint32() >>> 1;
      short[] out = new short[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readShort();
      }
      return out;
    }
    throw typeMismatch(this.wireType, DataType.I16_ARRAY);
  }

  @Override
  public int[] readInts()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    case 1:
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    case 2:
      // A zero type 2 byte yields null, while a type 6 run with a zero prefix yields an empty
      // array, so null and empty arrays stay distinct.
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    case 3:
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    case 4:
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    case 5:
      throw typeMismatch(this.wireType, DataType.I32_ARRAY);
    // Type 7 prefixes an element count rather than a byte count, and each element is a signed
    // varint.
    case 7:
      CodedBuffer input = this.input;
      int len = input.readVarint32();
      int[] out = new int[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readSignedVarint32();
      }
      return out;
    case 6:
      input = this.input;
      // Example: a prefix of 12 bytes gives 12 >>> 2 = 3 ints.
      len = input.readVarint32() >>> 2;
      out = new int[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readInt();
      }
      return out;
    }
    throw typeMismatch(this.wireType, DataType.I32_ARRAY);
  }

  @Override
  public long[] readLongs()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    case 1:
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    case 2:
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    case 3:
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    case 4:
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    case 5:
      throw typeMismatch(this.wireType, DataType.I64_ARRAY);
    // Type 7 carries an element count, with each element in the form readSignedVarint64 reads.
    case 7:
      CodedBuffer input = this.input;
      int len = input.readVarint32();
      long[] out = new long[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readSignedVarint64();
      }
      return out;
    case 6:
      input = this.input;
      // Example: a prefix of 24 bytes gives 24 >>> 3 = 3 longs.
      len = input.readVarint32() >>> 3;
      out = new long[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readLong();
      }
      return out;
    }
    throw typeMismatch(this.wireType, DataType.I64_ARRAY);
  }

  @Override
  public float[] readFloats()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 1:
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 2:
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 3:
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 4:
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 5:
      throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
    case 6:
      CodedBuffer input = this.input;
      int len = input.readVarint32() >>> 2;
      float[] out = new float[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readFloat();
      }
      return out;
    }
    throw typeMismatch(this.wireType, DataType.FLOAT_ARRAY);
  }

  @Override
  public double[] readDoubles()
  {
    switch (this.wireType) {
    case 0:
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 1:
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 2:
      if (this.input.readByte() == 0) {
        return null;
      }
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 3:
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 4:
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 5:
      throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
    case 6:
      CodedBuffer input = this.input;
      int len = input.readVarint32() >>> 3;
      double[] out = new double[initialCapacity(len)];
      for (int i = 0; i < len; i++) {
        if (i == out.length)
          out = Arrays.copyOf(out, grownCapacity(i, len));
        out[i] = input.readDouble();
      }
      return out;
    }
    throw typeMismatch(this.wireType, DataType.DOUBLE_ARRAY);
  }

  @Override
  public ShortArrayList readShortArray()
  {
    // The list wrappers return null for a null marker and otherwise wrap the decoded array.
    short[] value = readShorts();
    return value != null ? ShortArrayList.wrap(value) : null;
  }

  @Override
  public IntList readIntArray() {
    int[] value = readInts();
    return value != null ? IntList.wrap(value) : null;
  }

  @Override
  public LongList readLongArray() {
    long[] value = readLongs();
    return value != null ? LongList.wrap(value) : null;
  }

  @Override
  public FloatList readFloatArray() {
    float[] value = readFloats();
    return value != null ? FloatList.wrap(value) : null;
  }

  @Override
  public DoubleArrayList readDoubleArray() {
    double[] value = readDoubles();
    return value != null ? DoubleArrayList.wrap(value) : null;
  }

  // wire type 1 starts a message; wire type 2 with a zero byte stands for null
  @Override
  public boolean hasMessage() {
    switch (this.wireType) {
    case 0:
    case 3:
    case 4:
    case 5:
    case 6:
    default:
      throw typeMismatch(this.wireType, DataType.STRUCT);
    case 1:
      return true;
    case 2:
      // The type 2 byte is consumed here, so hasMessage must be called at most once per tag; a
      // second call would read the next byte.
      if (this.input.readByte() == 0) {
        return false;
      }
      throw typeMismatch(this.wireType, DataType.STRUCT);
    }
  }
}
