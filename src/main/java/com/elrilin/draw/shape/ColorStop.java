/*
 * Holds a byte kind and three floats, read and written as message fields 1 to 4 with kind first.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class ColorStop extends AbstractMessage {
  public float x;
  public float y;
  public float z;
  public byte kind;

  public ColorStop() {
  }

  public ColorStop(byte kind) {
    this.kind = kind;
  }

  /**
   * The boolean parameter z shadows the float field z, so it is the flag that goes to readFrom.
   */
  public ColorStop(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        kind = in.readByte();
        break;
      case 2:
        x = in.readFloat();
        break;
      case 3:
        y = in.readFloat();
        break;
      case 4:
        z = in.readFloat();
        break;
      // Field numbers outside 1 to 4 are skipped and leave every field unchanged.
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    writeByte(out, 1, kind, (byte) 0);
    writeFloat(out, 2, x, (float) 0);
    writeFloat(out, 3, y, (float) 0);
    writeFloat(out, 4, z, (float) 0);
  }
}
