/*
 * Holds one drawable element's geometry, style values and nested messages as public fields, and
 * converts them to and from a numbered-field encoding through AbstractMessage. readField assigns
 * each field number from 1 to 27 to one field, and writeTo emits the same numbers in the same
 * order, so the two must be edited together. The ValueAccessor methods are a second, generically
 * named route to a subset of the same fields; they read and write those fields directly and keep
 * no other state.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Element2 extends AbstractMessage implements ValueAccessor {

  public byte kind = 0;
  public float x;
  public float y;
  public float width;
  public float height;
  public float rotation;
  public float skew;
  public float scale;
  public String name;
  public String label;
  /**
   * opacityMode, blendMode and weight start at 2, 2 and 7f rather than zero, and writeTo passes
   * these same values as the last argument for fields 11 to 13, so changing one initializer needs
   * the matching change there.
   */
  public byte opacityMode = 2;
  public byte blendMode = 2;
  public float weight = 7f;
  public ColorStopList border;
  public String text;
  public byte[] data;
  public Variant fill;
  public Variant outline;
  public Transform shadow;
  public Path2 bounds;
  public IntList matrix;
  public Mask transform;
  public Mask inverseTransform;
  public Path2 leftBounds;
  public Path2 rightBounds;
  public Dimensions animation;
  public ItemList glow;

  public Element2() {
  }

  /**
   * Sets only the six position, size and angle floats; scale stays 0, and opacityMode, blendMode
   * and weight keep their initial values 2, 2 and 7f.
   */
  public Element2(float x, float y, float width, float height, float rotation, float skew) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.skew = skew;
  }

  /**
   * Java runs the field initializers before readFrom, so a field missing from the input keeps its
   * default; for example, weight stays 7f when field 13 is absent.
   */
  public Element2(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int number) {
    // The default branch is listed first but still catches only numbers without a case, and every
    // case ends in break, so nothing falls through. A number that appears twice replaces the
    // earlier value, including for nested messages.
    switch(number) {
    default:
      // unknown field numbers are skipped
      reader.skip();
      break;
    case 1:
      kind = reader.readByte();
      break;
    case 2:
      this.x = reader.readFloat();
      break;
    case 3:
      this.y = reader.readFloat();
      break;
    case 4:
      this.width = reader.readFloat();
      break;
    case 5:
      this.height = reader.readFloat();
      break;
    case 6:
      this.rotation = reader.readFloat();
      break;
    case 7:
      this.skew = reader.readFloat();
      break;
    case 8:
      this.scale = reader.readFloat();
      break;
    case 9:
      this.name = reader.readString();
      break;
    case 10:
      this.label = reader.readString();
      break;
    case 11:
      opacityMode = reader.readByte();
      break;
    case 12:
      blendMode = reader.readByte();
      break;
    case 13:
      weight = reader.readFloat();
      break;
    case 14:
      border = readMessage(reader, ColorStopList.class);
      break;
    case 15:
      this.text = reader.readString();
      break;
    case 16:
      this.data = reader.readBytes();
      break;
    case 17:
      fill = readMessage(reader, Variant.class);
      break;
    case 18:
      outline = readMessage(reader, Variant.class);
      break;
    case 19:
      shadow = readMessage(reader, Transform.class);
      break;
    case 20:
      bounds = readMessage(reader, Path2.class);
      break;
    case 21:
      // Field 21 is the only integer list and is read with readIntArray rather than readMessage;
      // writeTo pairs it with writeIntArray.
      matrix = readIntArray(reader);
      break;
    case 22:
      transform = readMessage(reader, Mask.class);
      break;
    case 23:
      inverseTransform = readMessage(reader, Mask.class);
      break;
    case 24:
      leftBounds = readMessage(reader, Path2.class);
      break;
    case 25:
      rightBounds = readMessage(reader, Path2.class);
      break;
    case 26:
      animation = readMessage(reader, Dimensions.class);
      break;
    case 27:
      glow = readMessage(reader, ItemList.class);
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    // Writes fields in number order from 1 to 27, the numbering readField decodes. Byte, float and
    // string calls pass a default as the last argument; message, byte-array and int-list calls do
    // not.
    writeByte(writer, 1, kind, 0);
    writeFloat(writer, 2, x, 0f);
    writeFloat(writer, 3, y, 0f);
    writeFloat(writer, 4, width, 0f);
    writeFloat(writer, 5, height, 0f);
    writeFloat(writer, 6, rotation, 0f);
    writeFloat(writer, 7, skew, 0f);
    writeFloat(writer, 8, scale, 0f);
    writeString(writer, 9, name, null);
    writeString(writer, 10, label, null);
    writeByte(writer, 11, opacityMode, 2);
    writeByte(writer, 12, blendMode, 2);
    writeFloat(writer, 13, weight, 7f);
    writeMessage(writer, 14, border);
    writeString(writer, 15, text, null);
    writeBytes(writer, 16, data);
    writeMessage(writer, 17, fill);
    writeMessage(writer, 18, outline);
    writeMessage(writer, 19, shadow);
    writeMessage(writer, 20, bounds);
    writeIntArray(writer, 21, matrix);
    writeMessage(writer, 22, transform);
    writeMessage(writer, 23, inverseTransform);
    writeMessage(writer, 24, leftBounds);
    writeMessage(writer, 25, rightBounds);
    writeMessage(writer, 26, animation);
    writeMessage(writer, 27, glow);
  }

  @Override
  public void setFloat(float scale) {
    this.scale = scale;
  }

  @Override
  public float getFloat() {
    return scale;
  }

  @Override
  public void setString(String name) {
    this.name = name;
  }

  @Override
  public String getString() {
    return name;
  }

  @Override
  public void setByte(byte opacityMode) {
    this.opacityMode = opacityMode;
  }

  @Override
  public void setSmallByte(byte blendMode) {
    this.blendMode = blendMode;
  }

  @Override
  public byte getByte() {
    return opacityMode;
  }

  @Override
  public void setStyle(ColorStopList border) {
    this.border = border;
  }

  @Override
  public byte getSmallByte() {
    return blendMode;
  }

  @Override
  public ColorStopList getStyle() {
    return border;
  }

  @Override
  public void setRecord(Variant fill) {
    this.fill = fill;
  }

  @Override
  public void setSecondString(String label) {
    this.label = label;
  }

  @Override
  public String getSecondString() {
    return label;
  }

  @Override
  public void setSecondFloat(float weight) {
    this.weight = weight;
  }

  @Override
  public float getSecondFloatValue() {
    return weight;
  }

  @Override
  public void setThirdString(String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public void setBytes(byte[] data) {
    this.data = data;
  }

  @Override
  public byte[] getBytes() {
    return data;
  }

  @Override
  public Variant getRecord() {
    return fill;
  }

  @Override
  public void setSecondRecord(Variant outline) {
    this.outline = outline;
  }

  @Override
  public Variant getSecondRecord() {
    return outline;
  }

  @Override
  public void setBlock(Transform shadow) {
    this.shadow = shadow;
  }

  @Override
  public Transform getBlock() {
    return shadow;
  }

  @Override
  public void setMessage(Path2 bounds) {
    this.bounds = bounds;
  }

  @Override
  public Path2 getMessage() {
    return bounds;
  }

  @Override
  public void setFlags(IntList matrix) {
    this.matrix = matrix;
  }

  @Override
  public IntList getFlags() {
    return matrix;
  }

  @Override
  public void setMask(Mask transform) {
    this.transform = transform;
  }

  @Override
  public Mask getMask() {
    return transform;
  }

  @Override
  public void setSecondMask(Mask inverseTransform) {
    this.inverseTransform = inverseTransform;
  }

  @Override
  public Mask getSecondMask() {
    return inverseTransform;
  }

  @Override
  public void setSecondMessage(Path2 leftBounds) {
    this.leftBounds = leftBounds;
  }

  @Override
  public Path2 getSecondMessageValue() {
    return leftBounds;
  }

  @Override
  public void setThirdMessage(Path2 rightBounds) {
    this.rightBounds = rightBounds;
  }

  @Override
  public Path2 getThirdMessage() {
    return rightBounds;
  }

  @Override
  public void setTable(Dimensions animation) {
    this.animation = animation;
  }

  @Override
  public Dimensions getTable() {
    return animation;
  }

  @Override
  public void setEntry(ItemList glow) {
    this.glow = glow;
  }

  @Override
  public ItemList getEntry() {
    return glow;
  }

}
