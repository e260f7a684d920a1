/*
 * The read side of value serialisation: primitive values and arrays, strings and dates,
 * codec-backed values and Readable objects, plus field-id checks and the schema and factory behind
 * the reader.
 */
package app.protocol;

import java.util.Date;

public interface ValueReader {

  boolean hasField(int fieldId);

  Schema getSchema();

  <T> T readAs(Codec<T> codec);

  void readFrom(Readable stream);

  public ProtocolFactory getFactory();

  int nextFieldId();

  boolean readBoolean();

  int readTag();

  boolean[] readBooleans();

  byte readByte();

  byte[] readByteArray();

  short readShort();

  short[] readShorts();

  int readInt();

  int[] readInts();

  long readLong();

  long[] readLongs();

  float readFloat();

  float[] readFloats();

  double readDouble();

  double[] readDoubles();

  String readString();

  Date readDate();

  int readInto(byte[] data, int offset);

}
