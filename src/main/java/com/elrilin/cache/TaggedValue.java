package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.lib.codec.io.writer.MessageReader;
import app.lib.codec.io.writer.MessageWriter;

/**
 * Raw bytes alongside a nested ScalarValue, as fields 1 and 2. The constructor keeps the payload
 * array by reference rather than copying it.
 */
public class TaggedValue extends AbstractMessage {

  public TaggedValue() {}

  @Override
  protected void readField(MessageReader reader, int which) {
    switch (which) {
      case 1: payload = reader.readBytes();
        break;
      case 2: wrapped = readMessage(reader, ScalarValue.class);
        break;
      default: reader.skip();
        break;
    }
  }

  public TaggedValue(MessageReader reader, boolean embedded) {
    readFrom(reader, embedded);
  }

  @Override
  public void writeTo(MessageWriter writer) {
    writeBytes(writer, 1, payload);
    writeMessage(writer, 2, wrapped);
  }

  public byte[] payload;
  public ScalarValue wrapped;

  public TaggedValue(byte[] payload, ScalarValue wrapped) {
    this.payload = payload;
    this.wrapped = wrapped;
  }
}
