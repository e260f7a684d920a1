/*
 * Holds at most one of seven message types, tagged by the field number it is read from or written
 * to. Constructors and setValue store the value together with its kind, readField replaces both
 * with whatever field arrives last, writeTo emits only the held value under its kind, and the
 * as-accessors cast it back to the type the caller expects.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class Choice extends AbstractMessage {
  /**
   * Each constant is both the kind tag and the field number used on the wire: 2 holds Vec2fCopy, 3
   * Vec2f, 4 Bounds, 5 Vec4f, 6 Transform2, 7 Gradient and 8 Point.
   */
  public static final int KIND_GROUP = 2;
  public static final int KIND_FILL = 3;
  public static final int KIND_BOUNDS = 4;
  public static final int KIND_SHAPE = 5;
  public static final int KIND_TRANSFORM = 6;
  public static final int KIND_GRADIENT = 7;
  public static final int KIND_POINT = 8;
  // Field number of the held value: 0 when empty, -1 after an unknown field.
  private int kind;
  private Object value;

  public Choice() {
  }

  public Choice(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  /**
   * A null argument leaves the choice empty with kind 0, and every typed constructor below follows
   * the same rule.
   */
  public Choice(Transform2 value) {
    if (value != null) {
      kind = KIND_TRANSFORM;
      this.value = value;
    }
  }

  public Choice(Gradient value) {
    if (value != null) {
      kind = KIND_GRADIENT;
      this.value = value;
    }
  }

  public Choice(Bounds value) {
    if (value != null) {
      kind = KIND_BOUNDS;
      this.value = value;
    }
  }

  public Choice(Point value) {
    if (value != null) {
      kind = KIND_POINT;
      this.value = value;
    }
  }

  public Choice(Vec2f value) {
    if (value != null) {
      kind = KIND_FILL;
      this.value = value;
    }
  }

  public Choice(Vec2fCopy value) {
    if (value != null) {
      kind = KIND_GROUP;
      this.value = value;
    }
  }

  public Choice(Vec4f value) {
    if (value != null) {
      kind = KIND_SHAPE;
      this.value = value;
    }
  }

  public void clear() {
    kind = 0;
    value = null;
  }

  @Override
  protected void readField(Reader2 in, int field) {
    // Each call overwrites the previous kind and value, so when several fields arrive the last one
    // wins; for example, reading field 4 and then an unknown field 9 ends with kind -1 and value
    // null, and the Bounds is lost.
    kind = field;
    switch (field) {
      case KIND_BOUNDS:
        value = readMessage(in, Bounds.class);
        break;
      case KIND_GRADIENT:
        value = readMessage(in, Gradient.class);
        break;
      case KIND_POINT:
        value = readMessage(in, Point.class);
        break;
      case KIND_TRANSFORM:
        value = readMessage(in, Transform2.class);
        break;
      case KIND_FILL:
        value = readMessage(in, Vec2f.class);
        break;
      case KIND_GROUP:
        value = readMessage(in, Vec2fCopy.class);
        break;
      case KIND_SHAPE:
        value = readMessage(in, Vec4f.class);
        break;
      default:
        kind = -1;
        value = null;
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    // Kind 0 or -1 matches no case, so an empty choice writes nothing and a full one writes
    // exactly one field.
    switch (kind) {
      case KIND_BOUNDS:
        writeMessage(out, KIND_BOUNDS, (Writable) value);
        break;
      case KIND_GRADIENT:
        writeMessage(out, KIND_GRADIENT, (Writable) value);
        break;
      case KIND_POINT:
        writeMessage(out, KIND_POINT, (Writable) value);
        break;
      case KIND_TRANSFORM:
        writeMessage(out, KIND_TRANSFORM, (Writable) value);
        break;
      case KIND_FILL:
        writeMessage(out, KIND_FILL, (Writable) value);
        break;
      case KIND_GROUP:
        writeMessage(out, KIND_GROUP, (Writable) value);
        break;
      case KIND_SHAPE:
        writeMessage(out, KIND_SHAPE, (Writable) value);
    }
  }

  /**
   * Unlike the constructors, setValue records the kind even when the argument is null, so getKind
   * can name a type while getValue returns null.
   */
  public void setValue(Transform2 value) {
    kind = KIND_TRANSFORM;
    this.value = value;
  }

  public void setValue(Gradient value) {
    kind = KIND_GRADIENT;
    this.value = value;
  }

  public void setValue(Bounds value) {
    kind = KIND_BOUNDS;
    this.value = value;
  }

  public void setValue(Point value) {
    kind = KIND_POINT;
    this.value = value;
  }

  public void setValue(Vec2f value) {
    kind = KIND_FILL;
    this.value = value;
  }

  public void setValue(Vec2fCopy value) {
    kind = KIND_GROUP;
    this.value = value;
  }

  public void setValue(Vec4f value) {
    kind = KIND_SHAPE;
    this.value = value;
  }

  public int getKind() {
    return kind;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Each as-accessor is a plain cast of the stored value: it returns null when nothing is held and
   * throws ClassCastException when another kind is held, so compare getKind with the matching
   * constant first.
   */
  public Vec2fCopy asGroup() {
    return (Vec2fCopy) value;
  }

  public Vec2f asFill() {
    return (Vec2f) value;
  }

  public Bounds asBounds() {
    return (Bounds) value;
  }

  public Vec4f asShape() {
    return (Vec4f) value;
  }

  public Transform2 asTransform() {
    return (Transform2) value;
  }

  public Gradient asGradient() {
    return (Gradient) value;
  }

  public Point asPoint() {
    return (Point) value;
  }
}
