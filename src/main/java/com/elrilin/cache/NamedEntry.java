/*
 * Pairs a string key with a nested ScalarValue message as fields 1 and 2. readField assigns each
 * field as it arrives, and writeTo writes the key, then the nested value.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NamedEntry extends AbstractMessage {

  public NamedEntry() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: key = reader.readString();
        break;
      case 2: value = readMessage(reader, ScalarValue.class);
        break;
      default: reader.skip();
        break;
    }
  }

  public NamedEntry(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeString(writer, 1, key, null);
    writeMessage(writer, 2, value);
  }

  public String key;
  public ScalarValue value;

  /**
   * Stores both arguments as given: value refers to the same object, not a copy.
   */
  public NamedEntry(String key, ScalarValue value) {
    this.key = key;
    this.value = value;
  }
}
