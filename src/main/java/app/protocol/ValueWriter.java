package app.protocol;

import java.util.Date;

/**
 * <p>
 * Write side of value serialisation: primitive values and arrays,
 * codec-backed values, {@link Writable} objects and the message and struct
 * boundaries around them.
 * </p>
 *
 */
public interface ValueWriter {

  /**
   * MODE_ONE and MODE_TWO are 1 and 2.
   */
  public static final int MODE_ONE = 1, MODE_TWO = 2;

  /** @return the schema of this writer. */
  Schema getSchema();

  void writeByte(byte value);
  void writeString(String value);
  void writeDate(Date value);

  /**
   * Each array writer has a whole-array overload and an overload taking offset and len. writeBytes
   * covers BINARY, the DataType for byte[].
   */
  void writeBytes(byte[] data);
  void writeInts(int[] value, int offset, int len);
  void writeInts(int[] value);
  void writeBytes(byte[] data, int offset, int len);
  void writeBooleans(boolean[] value);
  void writeDoubles(double[] value, int offset, int len);
  void writeDoubles(double[] value);
  void writeInt(int value);
  void writeFloats(float[] value, int offset, int len);
  void writeFloats(float[] value);
  void writeFloat(float value);
  void writeLong(long value);
  void writeLongs(long[] value, int offset, int len);
  void writeLongs(long[] value);
  void writeShorts(short[] value, int offset, int len);
  void writeShorts(short[] value);
  void writeShort(short value);
  void writeBoolean(boolean value);
  void writeDouble(double value);

  <T> void writeValue(T value, Codec<T> codec);

  /**
   * Takes an int, matching DataType.TAG, which accepts Integer values.
   */
  void writeTag(int value);

  /**
   * writeNull writes an empty occurrence of the current field; endMessage ends a message, and
   * beginStruct and endStruct bracket a struct inside it.
   */
  void writeNull();

  void endMessage();

  void beginStruct();

  void endStruct();

  /** Current write position. */
  int getPosition();

  /**
   * Writes pos as an I32 value, as writeInt does; getPosition is unaffected.
   */
  void setPosition(int pos);

  int nextFieldId();

  /** Returns the protocol factory of this writer. */
  public abstract ProtocolFactory getFactory();

  /** Writes the given object through its own {@link Writable#writeTo}. */
  void writeObject(Writable object);

  /** Selects the field with the given id; positions only move forward. */
  void moveToField(int fieldId);
}
