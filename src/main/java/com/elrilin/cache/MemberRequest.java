/*
 * Describes a lookup against one DbTable by hash key and range key, with optional event-type
 * strings, a limit and three flags. readField decodes fields 1 to 8 and appends each field-4
 * string to a lazily created list. writeTo writes the fields back in number order, with one
 * field-4 string per event type.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class MemberRequest extends AbstractMessage {

  public MemberRequest() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: table = DbTable.fromValue(reader.readInt());
        break;
      case 2: hashKey = reader.readBytes();
        break;
      case 3: rangeKey = reader.readBytes();
        break;
      // Each occurrence of field 4 appends, so a stream with two field-4 strings yields a
      // two-element list in stream order.
      case 4: getEventTypes().add(reader.readString());
        break;
      case 5: limit = reader.readInt();
        break;
      case 6: unread = reader.readBoolean();
        break;
      case 7: starred = reader.readBoolean();
        break;
      case 8: archived = reader.readBoolean();
        break;
      default: reader.skip();
        break;
    }
  }

  public MemberRequest(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeEnum(writer, 1, table, null);
    writeBytes(writer, 2, hashKey);
    writeBytes(writer, 3, rangeKey);
    if (null != eventTypes)
      for (String typed: eventTypes) writeString(writer, 4, typed, null);
    // The trailing 8 equals the initializer of limit, unlike the 0 passed for the int fields
    // elsewhere in this package.
    writeInt(writer, 5, limit, 8);
    writeBoolean(writer, 6, unread, false);
    writeBoolean(writer, 7, starred, false);
    writeBoolean(writer, 8, archived, false);
  }

  public void setEventTypes(List<String> list) {eventTypes = list;}

  public boolean hasEventTypes() {return null != eventTypes && !eventTypes.isEmpty();}

  public List<String> getEventTypes() {
    if (null == eventTypes) eventTypes = new ArrayList<>(1);
    return eventTypes;
  }

  public DbTable table;
  public byte[] hashKey;
  public byte[] rangeKey;
  private List<String> eventTypes;
  public int limit = 8;
  public boolean unread;
  public boolean starred;
  public boolean archived;

  public MemberRequest
    (DbTable table, byte[] hashKey, byte[] rangeKey, List<String> eventTypes) {
    this.table = table;
    this.hashKey = hashKey;
    this.rangeKey = rangeKey;
    // With a null list, eventTypes stays unset and is created on the first getEventTypes call;
    // limit keeps 8 and the three flags stay false.
    if (null != eventTypes) this.eventTypes = eventTypes;
  }
}
