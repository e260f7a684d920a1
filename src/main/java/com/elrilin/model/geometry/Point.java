/*
 * Stores a pair of doubles as fields 1 and 2, read with readDouble and written with writeDouble,
 * which is passed 0d as the default for both.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Point extends AbstractMessage {

  public double x;
  public double y;

  public Point() {
  }

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Point(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    // Any other number is skipped, and x or y stays 0 when its field is absent.
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      x = reader.readDouble();
      break;
    case 2:
      y = reader.readDouble();
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeDouble(writer, 1, x, 0d);
    writeDouble(writer, 2, y, 0d);
  }

}
