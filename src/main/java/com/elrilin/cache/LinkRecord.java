/*
 * Holds an id, a name and a description as fields 1 to 3. readField assigns them as they arrive
 * and skips unknown numbers; writeTo writes them in that order, with 0L and null as the trailing
 * arguments.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class LinkRecord extends AbstractMessage {

  public LinkRecord() {}

  @Override
  protected void readField(Reader2 reader, int which) {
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

  public LinkRecord(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeLong(writer, 1, id, 0L);
    writeString(writer, 2, name, null);
    writeString(writer, 3, description, null);
  }

  public long id;
  public String name;
  public String description;
}
