/*
 * Stores an address entry under field numbers 1 to 9: status, a timestamp, three byte fields and
 * two attempt counters. readField assigns each field as it arrives, and a repeated number
 * overwrites the earlier value. writeTo emits the fields in number order.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class EmailRecord extends AbstractMessage {

  public EmailRecord() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: address = reader.readString();
        break;
      case 2: displayName = reader.readString();
        break;
      // EmailStatus.fromValue accepts only 1 to 6; any other number throws out of readField.
      case 3: status = EmailStatus.fromValue(reader.readInt());
        break;
      case 4: createdAt = reader.readLong();
        break;
      case 5: token = reader.readBytes();
        break;
      case 6: salt = reader.readBytes();
        break;
      case 7: hash = reader.readBytes();
        break;
      case 8: attempts = reader.readInt();
        break;
      case 9: maxAttempts = reader.readInt();
        break;
      default: reader.skip();
        break;
    }
  }

  public EmailRecord(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeString(writer, 1, address, null);
    writeString(writer, 2, displayName, null);
    writeEnum(writer, 3, status, null);
    writeLong(writer, 4, createdAt, 0L);
    writeBytes(writer, 5, token);
    writeBytes(writer, 6, salt);
    writeBytes(writer, 7, hash);
    writeInt(writer, 8, attempts, 0);
    writeInt(writer, 9, maxAttempts, 0);
  }

  public String address;
  public String displayName;
  public EmailStatus status;
  public long createdAt;
  public byte[] token;
  public byte[] salt;
  public byte[] hash;
  public int attempts;
  public int maxAttempts;
  /**
   * Outside fields 1 to 9, so neither readField nor writeTo handles it; transient also keeps it
   * out of Java serialization.
   */
  public transient byte[] cache;
}
