/*
 * Holds styling fields plus an ordered list of Keyframe children, and converts them to and from a
 * tagged binary form through AbstractMessage's readFrom and writeTo hooks. readField maps tags 1
 * to 22 onto fields, with tag 1 appending one child per occurrence. writeTo emits everything back
 * under the same numbers. Every field other than the children has a ValueAccessor or Payload
 * getter and setter pair, and the child list is created only on demand.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Payload;
import java.util.ArrayList;
import java.util.List;

/**
 * Payload's bytes are icon. shadow is the first record and glow the second; startPoint and
 * endPoint are the first and second mask.
 */
public class Group extends AbstractMessage implements Payload, ValueAccessor {
  private List<Keyframe> children;
  public float opacity;
  public String title;
  public String  note;
  public ColorStopList fill;

  public String   hint;
  public byte[]   data;
  public Variant shadow;
  public Variant glow;
  public Transform effect;
  public byte[]   icon;
  public Path2   outline;
  public IntList transform;
  public Mask    startPoint;
  public Mask    endPoint;
  public Path2   innerShape;
  public Path2   outerShape;
  public Dimensions    gradient;
  public ItemList    pattern;
  /**
   * These initial values reappear as the last argument of the matching write calls in writeTo.
   * Because they are applied before readFrom runs, they also persist when the input omits tags 5,
   * 6 or 7.
   */
  public byte joinStyle = 2;
  public byte capStyle = 2;
  public float strokeWidth = 7F;

  public Group() {
  }

  /**
   * Fills the fields from input through the inherited readFrom.
   */
  public Group(Reader2 input, boolean sizePrefixed) {
    readFrom(input, sizePrefixed);
  }

  /**
   * A null argument leaves children null. A non-null list is kept by reference, so the caller's
   * later edits show up in this group and in what writeTo emits.
   */
  public Group(List<Keyframe> children) {
    if (children != null)
      this.children = children;
  }

  @Override
  public void setByte(byte value) {
    joinStyle = value;
  }

  @Override
  public void setFloat(float value) {
    opacity = value;
  }

  /**
   * Numbering starts with the children at tag 1, so tags do not line up with Frame, Label or
   * Sticker. Example: tag 5 sets joinStyle here, but adds a child in Frame. A repeated non-child
   * tag overwrites, so the last one wins.
   */
  @Override
  protected void readField(Reader2 reader, int marker) {
    switch (marker) {
      case 1: {
        // repeated tag: each occurrence appends one child
        Keyframe value = readMessage(reader, Keyframe.class);
        // Null results are not appended, so the list built by decoding holds no nulls.
        if (value != null)
          getChildren().add(value);
        break;
      }
      case 2:
        opacity = reader.readFloat();
        break;
      case 3:
        title = reader.readString();
        break;
      case 4:
        note = reader.readString();
        break;
      case 5:
        joinStyle = reader.readByte();
        break;
      case 6:
        capStyle = reader.readByte();
        break;
      case 7:
        strokeWidth = reader.readFloat();
        break;
      case 8:
        fill = readMessage(reader, ColorStopList.class);
        break;
      case 9:
        hint = reader.readString();
        break;
      case 10:
        data = reader.readBytes();
        break;
      case 11:
        shadow = readMessage(reader, Variant.class);
        break;
      case 12:
        glow = readMessage(reader, Variant.class);
        break;
      case 13:
        effect = readMessage(reader, Transform.class);
        break;
      case 14:
        icon = reader.readBytes();
        break;
      case 15:
        outline = readMessage(reader, Path2.class);
        break;
      case 16:
        transform = readIntArray(reader);
        break;
      case 17:
        startPoint = readMessage(reader, Mask.class);
        break;
      case 18:
        endPoint = readMessage(reader, Mask.class);
        break;
      case 19:
        innerShape = readMessage(reader, Path2.class);
        break;
      case 20:
        outerShape = readMessage(reader, Path2.class);
        break;
      case 21:
        gradient = readMessage(reader, Dimensions.class);
        break;
      case 22:
        pattern = readMessage(reader, ItemList.class);
        break;
      // Markers outside 1 to 22 go to reader.skip() and change no field.
      default:
        reader.skip();
    }
  }

  /**
   * Children are written first, each as a separate tag-1 message in list order. A null list writes
   * no tag-1 entries, and reading the output back appends the children in that same order.
   */
  @Override
  public void writeTo(Writer2 output) {
    if (children != null)
      for (Keyframe value : children)
        writeMessage(output, 1, value);
    writeFloat(output, 2, opacity, 0F);
    writeString(output, 3, title, null);
    writeString(output, 4, note, null);
    writeByte(output, 5, joinStyle, (byte)2);
    writeByte(output, 6, capStyle, (byte)2);
    writeFloat(output, 7, strokeWidth, 7F);
    writeMessage(output, 8, fill);
    writeString(output, 9, hint, null);
    writeBytes(output, 10, data);
    writeMessage(output, 11, shadow);
    writeMessage(output, 12, glow);
    writeMessage(output, 13, effect);
    writeBytes(output, 14, icon);
    writeMessage(output, 15, outline);
    writeIntArray(output, 16, transform);
    writeMessage(output, 17, startPoint);
    writeMessage(output, 18, endPoint);
    writeMessage(output, 19, innerShape);
    writeMessage(output, 20, outerShape);
    writeMessage(output, 21, gradient);
    writeMessage(output, 22, pattern);
  }

  @Override
  public void setFlags(IntList value) {
    transform = value;
  }

  @Override
  public void setMessage(Path2 value) {
    outline = value;
  }

  @Override
  public void setBlock(Transform value) {
    effect = value;
  }

  @Override
  public void setEntry(ItemList value) {
    pattern = value;
  }

  @Override
  public void setTable(Dimensions value) {
    gradient = value;
  }

  @Override
  public void setStyle(ColorStopList value) {
    fill = value;
  }

  @Override
  public void setRecord(Variant value) {
    shadow = value;
  }

  @Override
  public void setMask(Mask value) {
    startPoint = value;
  }

  @Override
  public void setString(String value) {
    title = value;
  }

  /**
   * Replaces the list reference itself; passing null returns the group to the lazy state that
   * getChildren and hasChildren handle.
   */
  public void setChildren(List<Keyframe> children) {
    this.children = children;
  }

  /**
   * Payload's bytes are icon here, while data is reached through setBytes and getBytes.
   */
  @Override
  public void setPayload(byte[] value) {
    icon = value;
  }

  @Override
  public byte[] getPayload() {
    return icon;
  }

  @Override
  public float getFloat() {
    return opacity;
  }

  @Override
  public void setSmallByte(byte value) {
    capStyle = value;
  }

  @Override
  public void setSecondFloat(float value) {
    strokeWidth = value;
  }

  @Override
  public void setSecondMessage(Path2 value) {
    innerShape = value;
  }

  @Override
  public void setSecondRecord(Variant value) {
    glow = value;
  }

  @Override
  public void setSecondMask(Mask value) {
    endPoint = value;
  }

  @Override
  public void setSecondString(String value) {
    note = value;
  }

  @Override
  public void setBytes(byte[] value) {
    data = value;
  }

  @Override
  public String getString() {
    return title;
  }

  @Override
  public void setThirdMessage(Path2 value) {
    outerShape = value;
  }

  @Override
  public void setThirdString(String value) {
    hint = value;
  }

  @Override
  public String getSecondString() {
    return note;
  }

  @Override
  public byte getByte() {
    return joinStyle;
  }

  @Override
  public byte getSmallByte() {
    return capStyle;
  }

  @Override
  public float getSecondFloatValue() {
    return strokeWidth;
  }

  @Override
  public ColorStopList getStyle() {
    return fill;
  }

  @Override
  public String getText() {
    return hint;
  }

  @Override
  public byte[] getBytes() {
    return data;
  }

  @Override
  public Variant getRecord() {
    return shadow;
  }

  @Override
  public Variant getSecondRecord() {
    return glow;
  }

  @Override
  public Transform getBlock() {
    return effect;
  }

  @Override
  public Path2 getMessage() {
    return outline;
  }

  @Override
  public IntList getFlags() {
    return transform;
  }

  @Override
  public Mask getMask() {
    return startPoint;
  }

  @Override
  public Mask getSecondMask() {
    return endPoint;
  }

  @Override
  public Path2 getSecondMessageValue() {
    return innerShape;
  }

  @Override
  public Path2 getThirdMessage() {
    return outerShape;
  }

  @Override
  public Dimensions getTable() {
    return gradient;
  }

  @Override
  public ItemList getEntry() {
    return pattern;
  }

  /**
   * Returns false for both a missing and an empty list, without allocating one.
   */
  public boolean hasChildren() {
    return children != null && !children.isEmpty();
  }

  /**
   * Allocates the list with capacity 1 on first call and returns the same live list afterwards.
   */
  public List<Keyframe> getChildren() {
    if (children == null)
      children = new ArrayList<>(1);
    return children;
  }
}
