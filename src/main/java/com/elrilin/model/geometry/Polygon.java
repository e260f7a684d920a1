/*
 * Groups up to three Curve messages as fields 1 to 3, decoded and written back in matching order.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Polygon extends AbstractMessage {

  public Curve first;
  public Curve second;
  public Curve third;

  public Polygon() {
  }

  public Polygon(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  /**
   * Leaves third null; writeTo then hands null for field 3 to writeMessage, as it does for any
   * Curve that is unset.
   */
  public Polygon(Curve first, Curve second) {
    this.first = first;
    this.second = second;
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    // A later occurrence of the same number replaces the earlier Curve.
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      this.first = readMessage(reader, Curve.class);
      break;
    case 2:
      this.second = readMessage(reader, Curve.class);
      break;
    case 3:
      this.third = readMessage(reader, Curve.class);
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeMessage(writer, 1, first);
    writeMessage(writer, 2, second);
    writeMessage(writer, 3, third);
  }

}
