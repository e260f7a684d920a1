/*
 * Base for message types that serialize themselves field by field through Writer2 and Reader2. The
 * write helpers skip a field whose value equals the given default or is null, so a reader leaves
 * that field at its default. The read helpers wrap decoded arrays in list types and pass null
 * through. readFrom reads tags until a zero field number and hands each field to readField, which
 * subclasses implement together with writeTo.
 */
package app.codec.writer;

import app.errors.AbortException;
import app.util.DoubleArrayList;
import app.util.FloatList;
import app.util.IntList;
import app.util.LongList;
import app.util.ShortArrayList;
import java.lang.reflect.Constructor;

public abstract class AbstractMessage
  implements Parser, Writable
{
  protected AbstractMessage() {
  }

  protected static AbortException wrongTypeException()
  {
    return new AbortException("data wrong type");
  }

  protected static AbortException wrongFormatException() {
    return new AbortException("data wrong format");
  }

  protected static ShortArrayList readShortArray(Reader2 data) {
    short[] value = data.readShorts();
    return value != null ? ShortArrayList.wrap(value) : null;
  }

  /**
   * Builds the nested message through a public constructor taking (Reader2, boolean), passing true
   * after hasMessage has confirmed a start tag. A null marker yields null, and any reflection
   * failure, including a missing constructor, becomes an AbortException.
   */
  protected static <T extends AbstractMessage> T readMessage(Reader2 data, Class<T> type)
  {
    if (data.hasMessage())
    {
      try {
        Constructor<T> ctor = type.getConstructor(new Class[] { Reader2.class, Boolean.TYPE });
        return ctor.newInstance(new Object[] { data, Boolean.valueOf(true) });
      } catch (Exception ex) {
        throw new AbortException(ex);
      }

    }

    return null;
  }

  /**
   * The byte is widened to int before the comparison, so a default of 0 skips only a zero byte.
   */
  protected static void writeByte(Writer2 data, int field, byte value, int defaultValue) {
    if (value != defaultValue)
      data.writeByte(field, value);
  }

  /**
   * NaN never equals itself, so a NaN value is always written, even when the default is NaN.
   */
  protected static void writeDouble(Writer2 data, int field, double value, double defaultValue) {
    if (value != defaultValue)
      data.writeDouble(field, value);
  }

  protected static void writeFloat(Writer2 data, int field, float value, float defaultValue) {
    if (value != defaultValue)
      data.writeFloat(field, value);
  }

  protected static void writeInt(Writer2 data, int field, int value, int defaultValue) {
    if (value != defaultValue)
      data.writeInt(field, value);
  }

  protected static void writeLong(Writer2 data, int field, long value, long defaultValue) {
    if (value != defaultValue)
      data.writeLong(field, value);
  }

  protected static void writeMessage(Writer2 data, int field, Writable value) {
    if (value != null)
      data.writeMessage(field, value);
  }

  /**
   * Writes value.size() as an int field. A null value writes nothing, and so does the very
   * instance passed as the default, because the comparison is by reference.
   */
  protected static void writeEnum(Writer2 data, int field, Sized value, Sized defaultValue) {
    if ((value != null) && (value != defaultValue))
      data.writeInt(field, value.size());
  }

  /**
   * The array helpers skip only null; a non-null empty list is still written, so it reads back as
   * empty rather than absent.
   */
  protected static void writeLongArray(Writer2 data, int field, LongList value)
  {
    if (value == null) {
      return;
    }
    data.writeLongs(field, value.backingArray(), 0, value.size());
  }

  protected static void writeShortArray(Writer2 data, int field, ShortArrayList value)
  {
    if (value == null) {
      return;
    }
    data.writeShorts(field, value.array(), 0, value.size());
  }

  protected static void writeIntArray(Writer2 data, int field, IntList value)
  {
    if (value == null) {
      return;
    }
    data.writeInts(field, value.getBackingArray(), 0, value.size());
  }

  protected static void writeFloatArray(Writer2 data, int field, FloatList value)
  {
    if (value == null) {
      return;
    }
    data.writeFloats(field, value.getData(), 0, value.size());
  }

  protected static void writeDoubleArray(Writer2 data, int field, DoubleArrayList value) {
    if (value == null) {
      return;
    }
    data.writeDoubles(field, value.toArray(), 0, value.size());
  }

  /**
   * A null value with a null default is skipped, but an empty string against a null default is
   * still written.
   */
  protected static void writeString(Writer2 data, int field, String value, String defaultValue) {
    if (equalsNullable(value, defaultValue))
      return;

    data.writeString(field, value);
  }

  protected static void writeShort(Writer2 data, int field, short value, int defaultValue) {
    if (value != defaultValue)
      data.writeShort(field, value);
  }

  protected static void writeBoolean(Writer2 data, int field, boolean value, boolean defaultValue)
  {
    if (value != defaultValue)
      data.writeBoolean(field, value);
  }

  /**
   * Unlike the array helpers, this skips empty byte arrays as well as null.
   */
  protected static void writeBytes(Writer2 data, int field, byte[] value)
  {
    if ((value != null) && (value.length > 0))
      data.writeBytes(field, value, 0, value.length);
  }

  private static boolean equalsNullable(Object a, Object b)
  {
    if (a == null) {
      return b == null;
    }

    return a.equals(b);
  }

  protected static IntList readIntArray(Reader2 data) {
    int[] value = data.readInts();
    return value != null ? IntList.wrap(value) : null;
  }

  protected static LongList readLongArray(Reader2 data) {
    long[] value = data.readLongs();
    return value != null ? LongList.wrap(value) : null;
  }

  protected static FloatList readFloatArray(Reader2 data) {
    float[] value = data.readFloats();
    return value != null ? FloatList.wrap(value) : null;
  }

  protected static DoubleArrayList readDoubleArray(Reader2 data) {
    double[] value = data.readDoubles();
    return value != null ? DoubleArrayList.wrap(value) : null;
  }

  /**
   * Called once per field tag, with the wire type already set on the reader. It must consume
   * exactly that field's value, for example through skip for an unknown field; otherwise the next
   * tag is read from inside the value.
   */
  protected abstract void readField(Reader2 paramReader, int paramInt);

  @Override
  public void readFrom(Reader2 data, boolean header)
  {
    // With header false the start marker has not been checked yet, so hasMessage reads it here.
    // For a null marker hasMessage consumes the zero byte, and the method returns without reading
    // any fields.
    if ((!header) && (!data.hasMessage()))
    {
      return;
    }
    // a field index of 0 marks the end of the message
    int fieldIndex;
    while ((fieldIndex = data.readFieldNumber()) > 0)
      readField(data, fieldIndex);
  }

  @Override
  public abstract void writeTo(Writer2 paramWriter2);
}
