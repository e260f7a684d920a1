/*
 * Carries the fields of one mail and converts them to and from the codec's numbered fields.
 * readField assigns fields 1 to 12 as they arrive, and writeTo emits them in number order;
 * repeated field 10 holds Login entries in a lazily created list. Field initializers give domain
 * and localPart their starting strings, and writeTo passes those same strings as the trailing
 * argument of writeString.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Login;
import java.util.ArrayList;
import java.util.List;

public class EmailDetails extends AbstractMessage {

  public EmailDetails() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: sentAt = reader.readLong();
        break;
      case 2: body = reader.readBytes();
        break;
      // An unknown type number makes EmailMessageType.fromValue throw IllegalArgumentException,
      // and nothing in readField catches it.
      case 3: type = EmailMessageType.fromValue(reader.readInt());
        break;
      case 4: domain = reader.readString();
        break;
      case 5: localPart = reader.readString();
        break;
      case 6: subject = reader.readString();
        break;
      case 7: sender = reader.readString();
        break;
      case 8: replyTo = reader.readString();
        break;
      case 9: recipient = reader.readString();
        break;
      case 10:
        Login recipients = readMessage(reader, Login.class);
        // Null results are skipped, and each decoded Login is appended, so several field-10
        // entries arrive as a list in stream order.
        if (null != recipients) getRecipients().add(recipients);
        break;
      case 11: headers = reader.readBytes();
        break;
      case 12: attachments = reader.readBytes();
        break;
      default: reader.skip();
        break;
    }
  }

  /**
   * Field initializers run before this body, so a stream without field 4 or 5 leaves domain and
   * localPart at their initial strings.
   */
  public EmailDetails(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeLong(writer, 1, sentAt, 0L);
    writeBytes(writer, 2, body);
    writeEnum(writer, 3, type, null);
    writeString(writer, 4, domain, "sender.example");
    writeString(writer, 5, localPart, "no-reply");
    writeString(writer, 6, subject, null);
    writeString(writer, 7, sender, null);
    writeString(writer, 8, replyTo, null);
    writeString(writer, 9, recipient, null);
    if (null != recipients)
      for (Login single: recipients) writeMessage(writer, 10, single);
    writeBytes(writer, 11, headers);
    writeBytes(writer, 12, attachments);
  }

  public void setRecipients(List<Login> list) {recipients = list;}

  public boolean hasRecipients() {return null != recipients && !recipients.isEmpty();}

  public List<Login> getRecipients() {
    if (null == recipients) recipients = new ArrayList<>(1);
    return recipients;
  }

  public long sentAt;
  public byte[] body;
  public EmailMessageType type;
  public String domain = "sender.example";
  public String localPart = "no-reply";
  public String subject;
  public String sender;
  public String replyTo;
  public String recipient;
  private List<Login> recipients;
  public byte[] headers;
  public byte[] attachments;

  public EmailDetails
    (long sentAt, byte[] body, EmailMessageType type, String subject, String sender, String replyTo, String recipient, List<Login> recipients) {
    this.sentAt = sentAt;
    this.body = body;
    this.type = type;
    this.subject = subject;
    this.sender = sender;
    this.replyTo = replyTo;
    this.recipient = recipient;
    // A null argument leaves recipients unset, so getRecipients allocates it later; domain,
    // localPart, headers and attachments are not parameters and keep their initial values.
    if (null != recipients) this.recipients = recipients;
  }
}
