/*
 * Holds six floats that are read and written as a numbered-field message, numbers 1 to 6 in
 * declaration order, and exposes scaleX and scaleY as the first and second values of a
 * PairProvider.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Bounds extends AbstractMessage implements PairProvider {
  public float x;
  public float y;
  public float z;
  public float w;
  public float scaleX;
  public float scaleY;

  public Bounds() {
  }

  public Bounds(float x, float y, float z, float w, float scaleX, float scaleY) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /**
   * Here z is the boolean parameter, which shadows the float field z, so the flag goes to readFrom
   * and the float field keeps its default 0 until field 3 is read.
   */
  public Bounds(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        x = in.readFloat();
        break;
      case 2:
        y = in.readFloat();
        break;
      case 3:
        z = in.readFloat();
        break;
      case 4:
        w = in.readFloat();
        break;
      case 5:
        scaleX = in.readFloat();
        break;
      case 6:
        scaleY = in.readFloat();
        break;
      // Any field number outside 1 to 6 is passed over with in.skip(), so extra fields in the
      // input are ignored rather than stored.
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    writeFloat(out, 1, x, (float) 0);
    writeFloat(out, 2, y, (float) 0);
    writeFloat(out, 3, z, (float) 0);
    writeFloat(out, 4, w, (float) 0);
    writeFloat(out, 5, scaleX, (float) 0);
    writeFloat(out, 6, scaleY, (float) 0);
  }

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
