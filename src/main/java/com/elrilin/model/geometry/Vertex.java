/*
 * Stores a double position and a byte of flags as fields 1 and 2, and is the innermost message
 * used by Curve and Segment.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Vertex extends AbstractMessage {

  public double position;
  public byte flags;

  public Vertex() {
  }

  public Vertex(double position, byte flags) {
    this.position = position;
    this.flags = flags;
  }

  public Vertex(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      position = reader.readDouble();
      break;
    case 2:
      flags = reader.readByte();
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    // Both write calls pass zero as the default, matching the values an unread Vertex holds.
    writeDouble(writer, 1, position, 0d);
    writeByte(writer, 2, flags, 0);
  }

}
