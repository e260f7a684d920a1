/*
 * Holds an integer width and height, read and written as message fields 1 and 2 with 0 passed as
 * the default for each; any other field number is skipped.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Dimensions extends AbstractMessage {
  public int width;
  public int height;

  public Dimensions() {
  }

  public Dimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public Dimensions(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        width = in.readInt();
        break;
      case 2:
        height = in.readInt();
        break;
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    writeInt(out, 1, width, 0);
    writeInt(out, 2, height, 0);
  }
}
