/*
 * Holds at most one of an Integer or three message types, tagged by the field number it came from.
 * Constructors ignore null, setValue records the kind in every case, readField keeps only the last
 * field read, and writeTo emits the held value under its kind or nothing when empty.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class Variant extends AbstractMessage {
  /**
   * Each constant is the kind tag and the wire field number: 2 holds an Integer, 3
   * ImageAdjustments, 4 TypedValue and 5 ImageFilter.
   */
  public static final int KIND_INT = 2;
  public static final int KIND_RECORD = 3;
  public static final int KIND_SOLID = 4;
  public static final int KIND_SHADOW = 5;
  // Field number of the held value: 0 when empty, -1 after an unknown field.
  private int kind;
  private Object value;

  public Variant() {
  }

  public Variant(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  public Variant(ImageAdjustments value) {
    if (value != null) {
      kind = KIND_RECORD;
      this.value = value;
    }
  }

  public Variant(ImageFilter value) {
    if (value != null) {
      kind = KIND_SHADOW;
      this.value = value;
    }
  }

  public Variant(TypedValue value) {
    if (value != null) {
      kind = KIND_SOLID;
      this.value = value;
    }
  }

  public Variant(Integer value) {
    if (value != null) {
      kind = KIND_INT;
      this.value = value;
    }
  }

  public void clear() {
    kind = 0;
    value = null;
  }

  @Override
  protected void readField(Reader2 in, int field) {
    // Later fields overwrite earlier ones; for example, field 2 with value 7 followed by field 4
    // leaves kind 4 holding a TypedValue.
    kind = field;
    switch (field) {
      case KIND_INT:
        // The int from readInt is boxed into an Integer so it fits the shared Object slot.
        value = in.readInt();
        break;
      case KIND_RECORD:
        value = readMessage(in, ImageAdjustments.class);
        break;
      case KIND_SOLID:
        value = readMessage(in, TypedValue.class);
        break;
      case KIND_SHADOW:
        value = readMessage(in, ImageFilter.class);
        break;
      default:
        kind = -1;
        value = null;
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    switch (kind) {
      case KIND_INT:
        // The null check is needed because setValue(Integer) accepts null while keeping kind 2,
        // and unboxing a null Integer for writeInt would throw NullPointerException.
        if (value != null) {
          writeInt(out, KIND_INT, (Integer) value, 0);
        }
        break;
      case KIND_RECORD:
        writeMessage(out, KIND_RECORD, (Writable) value);
        break;
      case KIND_SOLID:
        writeMessage(out, KIND_SOLID, (Writable) value);
        break;
      case KIND_SHADOW:
        writeMessage(out, KIND_SHADOW, (Writable) value);
        break;
    }
  }

  public void setValue(ImageAdjustments value) {
    kind = KIND_RECORD;
    this.value = value;
  }

  public void setValue(ImageFilter value) {
    kind = KIND_SHADOW;
    this.value = value;
  }

  public void setValue(TypedValue value) {
    kind = KIND_SOLID;
    this.value = value;
  }

  public void setValue(Integer value) {
    kind = KIND_INT;
    this.value = value;
  }

  public int getKind() {
    return kind;
  }

  public Object getValue() {
    return value;
  }

  /**
   * This is a plain cast: it returns null when empty or when kind 2 was set with null, and throws
   * ClassCastException when a message kind is held.
   */
  public Integer getInteger() {
    return (Integer) value;
  }

  public ImageAdjustments asRecord() {
    return (ImageAdjustments) value;
  }

  public TypedValue asSolid() {
    return (TypedValue) value;
  }

  public ImageFilter asShadow() {
    return (ImageFilter) value;
  }
}
