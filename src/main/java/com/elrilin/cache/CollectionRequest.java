/*
 * Holds a long `since` and a repeated list of EntryList groups, and moves them to and from the
 * codec's numbered fields. readField fills the object one field at a time. writeTo emits field 1,
 * then one field-2 message per group.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class CollectionRequest extends AbstractMessage {

  public CollectionRequest() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: since = reader.readLong();
        break;
      case 2:
        EntryList groups = readMessage(reader, EntryList.class);
        // A null result is dropped, and each non-null group is appended, so several field-2
        // entries build the list in stream order.
        if (null != groups) getGroups().add(groups);
        break;
      default: reader.skip();
        break;
    }
  }

  public CollectionRequest(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeLong(writer, 1, since, 0L);
    if (null != groups)
      for (EntryList grouped: groups) writeMessage(writer, 2, grouped);
  }

  public void setGroups(List<EntryList> list) {groups = list;}

  public boolean hasGroups() {return null != groups && !groups.isEmpty();}

  public List<EntryList> getGroups() {
    if (null == groups) groups = new ArrayList<>(1);
    return groups;
  }

  private List<EntryList> groups;
  public long since;

  public CollectionRequest(long since) {
    this.since = since;
  }
}
