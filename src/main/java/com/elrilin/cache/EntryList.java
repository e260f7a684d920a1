/*
 * Wraps a repeated list of NamedEntry messages under field 1. readField appends each non-null
 * decoded entry, and writeTo writes one field-1 message per entry, writing nothing when the list
 * was never created.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class EntryList extends AbstractMessage {

  public EntryList() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1:
        NamedEntry entries = readMessage(reader, NamedEntry.class);
        if (null != entries) getEntries().add(entries);
        break;
      default: reader.skip();
        break;
    }
  }

  public EntryList(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    if (null != entries)
      for (NamedEntry entry: entries) writeMessage(writer, 1, entry);
  }

  public void setEntries(List<NamedEntry> list) {entries = list;}

  public boolean hasEntries() {return null != entries && !entries.isEmpty();}

  /**
   * Creates the list on the first call, so hasEntries stays false until something is added, and
   * readField can append without a null check.
   */
  public List<NamedEntry> getEntries() {
    if (null == entries) entries = new ArrayList<>(1);
    return entries;
  }

  private List<NamedEntry> entries;
}
