/*
 * Holds one mail in byte and string fields numbered 1 to 9. readField fills them field by field,
 * and writeTo writes them back in number order. The type field is decoded through
 * EmailMessageType.fromValue, which throws on any number it does not list.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class EmailMessage extends AbstractMessage {

  public EmailMessage() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: payload = reader.readBytes();
        break;
      case 2: createdAt = reader.readLong();
        break;
      case 3: type = EmailMessageType.fromValue(reader.readInt());
        break;
      case 4: body = reader.readBytes();
        break;
      case 5: signature = reader.readBytes();
        break;
      case 6: attachment = reader.readBytes();
        break;
      case 7: subject = reader.readString();
        break;
      case 8: sender = reader.readString();
        break;
      case 9: recipient = reader.readString();
        break;
      // Fields with other numbers are skipped, so a stream carrying extra fields can still be
      // read.
      default: reader.skip();
        break;
    }
  }

  public EmailMessage(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeBytes(writer, 1, payload);
    writeLong(writer, 2, createdAt, 0L);
    writeEnum(writer, 3, type, null);
    writeBytes(writer, 4, body);
    writeBytes(writer, 5, signature);
    writeBytes(writer, 6, attachment);
    writeString(writer, 7, subject, null);
    writeString(writer, 8, sender, null);
    writeString(writer, 9, recipient, null);
  }

  public byte[] payload;
  public long createdAt;
  public EmailMessageType type;
  public byte[] body;
  public byte[] signature;
  public byte[] attachment;
  public String subject;
  public String sender;
  public String recipient;
  /**
   * Not among the numbered fields, so readField and writeTo never touch it; transient also keeps
   * it out of Java serialization.
   */
  public transient byte[] cache;
}
