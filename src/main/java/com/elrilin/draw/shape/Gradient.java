/*
 * Holds an integer index and two floats, read and written as message fields 1 to 3, with scaleX
 * and scaleY serving as the PairProvider's first and second values.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Gradient extends AbstractMessage implements PairProvider {
  public int index;
  public float scaleX;
  public float scaleY;

  public Gradient() {
  }

  /**
   * Index is not set here and stays 0, the same value writeTo passes as its default.
   */
  public Gradient(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public Gradient(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        index = in.readInt();
        break;
      case 2:
        scaleX = in.readFloat();
        break;
      case 3:
        scaleY = in.readFloat();
        break;
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    writeInt(out, 1, index, 0);
    writeFloat(out, 2, scaleX, (float) 0);
    writeFloat(out, 3, scaleY, (float) 0);
  }

  /**
   * getFirst and setFirst read and write scaleX, not index, so the PairProvider view never touches
   * index.
   */
  @Override
  public float getFirst() {
    return scaleX;
  }

  @Override
  public void setFirst(float first) {
    scaleX = first;
  }

  @Override
  public float getSecond() {
    return scaleY;
  }

  @Override
  public void setSecond(float second) {
    scaleY = second;
  }
}
