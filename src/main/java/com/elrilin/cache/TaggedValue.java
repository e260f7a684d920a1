/*
 * Couples a raw byte payload with a nested ScalarValue as fields 1 and 2. readField fills them as
 * they arrive and skips unknown numbers; writeTo writes the payload, then the nested message.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class TaggedValue extends AbstractMessage {

  public TaggedValue() {}

  @Override
  protected void readField(Reader2 reader, int which) {
    switch (which) {
      case 1: payload = reader.readBytes();
        break;
      case 2: wrapped = readMessage(reader, ScalarValue.class);
        break;
      default: reader.skip();
        break;
    }
  }

  public TaggedValue(Reader2 reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeBytes(writer, 1, payload);
    writeMessage(writer, 2, wrapped);
  }

  public byte[] payload;
  public ScalarValue wrapped;

  /**
   * Keeps the given array and object references as they are.
   */
  public TaggedValue(byte[] payload, ScalarValue wrapped) {
    this.payload = payload;
    this.wrapped = wrapped;
  }
}
