/*
 * Pairs two byte keys with a kind, a creation time and two byte payloads, stored under fields 1 to
 * 6. readField assigns each field as it arrives, and writeTo writes them back with the same
 * numbering.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class KeyRecord extends AbstractMessage {

  public KeyRecord() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: first = reader.readBytes();
        break;
      case 2: second = reader.readBytes();
        break;
      // Unlike the other enums in this package, kind is read with LocusType.fromCode rather than
      // fromValue, and writeTo writes it back through writeEnum.
      case 3: kind = LocusType.fromCode(reader.readInt());
        break;
      case 4: createdAt = reader.readLong();
        break;
      case 5: data = reader.readBytes();
        break;
      case 6: extra = reader.readBytes();
        break;
      default: reader.skip();
        break;
    }
  }

  public KeyRecord(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeBytes(writer, 1, first);
    writeBytes(writer, 2, second);
    writeEnum(writer, 3, kind, null);
    writeLong(writer, 4, createdAt, 0L);
    writeBytes(writer, 5, data);
    writeBytes(writer, 6, extra);
  }

  public byte[] first;
  public byte[] second;
  public LocusType kind;
  public long createdAt;
  public byte[] data;
  public byte[] extra;
}
