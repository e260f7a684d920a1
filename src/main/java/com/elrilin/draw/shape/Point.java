/*
 * Holds a FloatList position and two scale floats, read and written as fields 1 to 3; the scales
 * are the PairProvider's first and second values.
 */
package com.elrilin.draw.shape;

import app.util.FloatList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Point extends AbstractMessage implements PairProvider {
  public FloatList position;
  public float scaleX;
  public float scaleY;

  public Point() {
  }

  public Point(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  public Point(FloatList position, float scaleX, float scaleY) {
    this.position = position;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        // The whole list comes from one field through readFloatArray, and assigning it replaces
        // the reference held before rather than appending to it.
        position = readFloatArray(in);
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
    // Position is written through writeFloatArray with no default argument, unlike the two floats.
    writeFloatArray(out, 1, position);
    writeFloat(out, 2, scaleX, (float) 0);
    writeFloat(out, 3, scaleY, (float) 0);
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
