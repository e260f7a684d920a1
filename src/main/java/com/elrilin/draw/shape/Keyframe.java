/*
 * Holds a byte type, an x and y pair and a repeated list of Sized messages, read and written as
 * fields 1 to 4. As a PairAccessor it maps first to x and second to y, unlike the scale-based pair
 * types in the other classes, which map them to scaleX and scaleY.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class Keyframe extends AbstractMessage implements PairAccessor {
  public byte type;
  public float x;
  public float y;
  private List<Sized> segments;

  public Keyframe() {
  }

  public Keyframe(byte type, float x, float y, List<Sized> segments) {
    this.type = type;
    this.x = x;
    this.y = y;
    // A null list leaves segments null, so getSegments creates a fresh list on first use; a
    // non-null list is stored by reference, not copied.
    if (segments != null) {
      this.segments = segments;
    }
  }

  public Keyframe(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        type = in.readByte();
        break;
      case 2:
        x = in.readFloat();
        break;
      case 3:
        y = in.readFloat();
        break;
      case 4:
        // Field 4 may repeat: each occurrence appends one Sized, and a null result from
        // readMessage is dropped.
        var message = readMessage(in, Sized.class);
        if (message != null) {
          getSegments().add(message);
        }
        break;
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    writeByte(out, 1, type, (byte) 0);
    writeFloat(out, 2, x, (float) 0);
    writeFloat(out, 3, y, (float) 0);
    if (segments != null) {
      for (var s : segments) {
        writeMessage(out, 4, s);
      }
    }
  }

  @Override
  public float getFirst() {
    return x;
  }

  @Override
  public void setFirst(float first) {
    x = first;
  }

  public void setSegments(List<Sized> value) {
    segments = value;
  }

  @Override
  public float getSecond() {
    return y;
  }

  @Override
  public void setSecond(float second) {
    y = second;
  }

  /**
   * Checks without allocating, unlike getSegments, and treats a null list and an empty one alike.
   */
  public boolean hasSegments() {
    return segments != null && !segments.isEmpty();
  }

  public List<Sized> getSegments() {
    if (segments == null) {
      segments = new ArrayList<>(1);
    }
    return segments;
  }
}
