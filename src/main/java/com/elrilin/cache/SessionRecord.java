/*
 * Holds an id, a version, two byte arrays and a counter under fields 1 to 5. readField assigns
 * each field as it arrives, and writeTo writes them back in number order.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class SessionRecord extends AbstractMessage {

  public SessionRecord() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: id = reader.readLong();
        break;
      case 2: version = reader.readInt();
        break;
      case 3: key = reader.readBytes();
        break;
      case 4: secret = reader.readBytes();
        break;
      case 5: count = reader.readInt();
        break;
      default: reader.skip();
        break;
    }
  }

  public SessionRecord(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeLong(writer, 1, id, 0L);
    writeInt(writer, 2, version, 0);
    writeBytes(writer, 3, key);
    writeBytes(writer, 4, secret);
    writeInt(writer, 5, count, 0);
  }

  public long id;
  public int version;
  public byte[] key;
  public byte[] secret;
  public int count;

  /**
   * Sets four of the five fields; count is not a parameter and stays 0 until it is set or read
   * from field 5. The arrays are stored as given, not copied.
   */
  public SessionRecord(long id, int version, byte[] key, byte[] secret) {
    this.id = id;
    this.version = version;
    this.key = key;
    this.secret = secret;
  }
}
