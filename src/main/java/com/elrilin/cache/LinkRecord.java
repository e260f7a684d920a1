package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.lib.codec.io.writer.MessageReader;
import app.lib.codec.io.writer.MessageWriter;

/**
 * No convenience constructor, so callers set id, name and description directly. Unset fields equal
 * the defaults passed to the writer, 0L and null.
 */
public class LinkRecord extends AbstractMessage {

  public LinkRecord() {}

  @Override
  protected void readField(MessageReader reader, int which) {
    switch (which) {
      case 1: id = reader.readLong();
        break;
      case 2: name = reader.readString();
        break;
      case 3: description = reader.readString();
        break;
      default: reader.skip();
        break;
    }
  }

  public LinkRecord(MessageReader reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(MessageWriter writer) {
    writeLong(writer, 1, id, 0L);
    writeString(writer, 2, name, null);
    writeString(writer, 3, description, null);
  }

  public long id;
  public String name;
  public String description;
}
