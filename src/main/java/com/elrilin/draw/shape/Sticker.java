/*
 * Holds four edge floats, several text fields and an icon on top of the styling fields it shares
 * with Label, and converts them to and from a tagged binary form through AbstractMessage's
 * readFrom and writeTo hooks. readField assigns each tag from 1 to 28 to one field, and unknown
 * tags go to reader.skip(). writeTo emits the same fields under the same numbers in ascending
 * order. The ValueAccessor methods expose the styling fields and two of the strings under generic
 * names.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * title, subtitle, note, icon and the four bounds have no accessor. The first and second generic
 * string pairs map to tooltip and color, not to title and note as in Label and Group. icon has no
 * Payload access here.
 */
public class Sticker extends AbstractMessage implements ValueAccessor {
  public String title;
  public String subtitle;
  public String note;
  public byte[] icon;
  public float opacity;
  public String tooltip;
  public String color;
  public ColorStopList fill;

  public String   hint;
  public byte[]   data;
  public Variant shadow;
  public Variant glow;
  public Transform effect;
  public Path2   outline;
  public IntList transform;
  public Mask startPoint;
  public Mask    endPoint;
  public Path2 innerShape;
  public Path2   outerShape;
  public Dimensions gradient;
  public ItemList    pattern;
  /**
   * These initial values recur as the last argument of the matching write calls and survive a read
   * whose input lacks tags 12, 13 or 14.
   */
  public byte joinStyle = 2;
  public byte capStyle = 2;
  public float strokeWidth = 7F;
  public float left;
  public float top;
  public float right;
  public float bottom;

  public Sticker() {
  }

  /**
   * Sets only the four bounds; every other field keeps its initializer or stays null or zero.
   */
  public Sticker(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Fills the fields from input through the inherited readFrom.
   */
  public Sticker(Reader2 input, boolean sizePrefixed) {
    readFrom(input, sizePrefixed);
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
   * Tags 5 to 11 hold the text, icon and opacity fields, which pushes joinStyle to 12 and pattern
   * to 28. Input numbered as for Label therefore lands elsewhere here; for example, tag 10
   * (strokeWidth in Label) is read as the tooltip string. A repeated tag overwrites, so the last
   * one wins.
   */
  @Override
  protected void readField(Reader2 reader, int marker) {
    switch (marker) {
      case 1:
        left = reader.readFloat();
        break;
      case 2:
        top = reader.readFloat();
        break;
      case 3:
        right = reader.readFloat();
        break;
      case 4:
        bottom = reader.readFloat();
        break;
      case 5:
        title = reader.readString();
        break;
      case 6:
        subtitle = reader.readString();
        break;
      case 7:
        note = reader.readString();
        break;
      case 8:
        icon = reader.readBytes();
        break;
      case 9:
        opacity = reader.readFloat();
        break;
      case 10:
        tooltip = reader.readString();
        break;
      case 11:
        color = reader.readString();
        break;
      case 12:
        joinStyle = reader.readByte();
        break;
      case 13:
        capStyle = reader.readByte();
        break;
      case 14:
        strokeWidth = reader.readFloat();
        break;
      case 15:
        fill = readMessage(reader, ColorStopList.class);
        break;
      case 16:
        hint = reader.readString();
        break;
      case 17:
        data = reader.readBytes();
        break;
      case 18:
        shadow = readMessage(reader, Variant.class);
        break;
      case 19:
        glow = readMessage(reader, Variant.class);
        break;
      case 20:
        effect = readMessage(reader, Transform.class);
        break;
      case 21:
        outline = readMessage(reader, Path2.class);
        break;
      case 22:
        transform = readIntArray(reader);
        break;
      case 23:
        startPoint = readMessage(reader, Mask.class);
        break;
      case 24:
        endPoint = readMessage(reader, Mask.class);
        break;
      case 25:
        innerShape = readMessage(reader, Path2.class);
        break;
      case 26:
        outerShape = readMessage(reader, Path2.class);
        break;
      case 27:
        gradient = readMessage(reader, Dimensions.class);
        break;
      case 28:
        pattern = readMessage(reader, ItemList.class);
        break;
      // Markers outside 1 to 28 go to reader.skip() and set no field.
      default:
        reader.skip();
    }
  }

  /**
   * Writes the tags in the same ascending order readField numbers them. The last argument of each
   * scalar write matches the field's initial value: 0F, null, 2 or 7F.
   */
  @Override
  public void writeTo(Writer2 output) {
    writeFloat(output, 1, left, 0F);
    writeFloat(output, 2, top, 0F);
    writeFloat(output, 3, right, 0F);
    writeFloat(output, 4, bottom, 0F);
    writeString(output, 5, title, null);
    writeString(output, 6, subtitle, null);
    writeString(output, 7, note, null);
    writeBytes(output, 8, icon);
    writeFloat(output, 9, opacity, 0F);
    writeString(output, 10, tooltip, null);
    writeString(output, 11, color, null);
    writeByte(output, 12, joinStyle, (byte)2);
    writeByte(output, 13, capStyle, (byte)2);
    writeFloat(output, 14, strokeWidth, 7F);
    writeMessage(output, 15, fill);
    writeString(output, 16, hint, null);
    writeBytes(output, 17, data);
    writeMessage(output, 18, shadow);
    writeMessage(output, 19, glow);
    writeMessage(output, 20, effect);
    writeMessage(output, 21, outline);
    writeIntArray(output, 22, transform);
    writeMessage(output, 23, startPoint);
    writeMessage(output, 24, endPoint);
    writeMessage(output, 25, innerShape);
    writeMessage(output, 26, outerShape);
    writeMessage(output, 27, gradient);
    writeMessage(output, 28, pattern);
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

  /**
   * The generic string binds to tooltip here, so setString never touches title.
   */
  @Override
  public void setString(String value) {
    tooltip = value;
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

  /**
   * The second generic string binds to color, leaving note reachable only through the public field
   * and tag 7.
   */
  @Override
  public void setSecondString(String value) {
    color = value;
  }

  @Override
  public void setBytes(byte[] value) {
    data = value;
  }

  @Override
  public String getString() {
    return tooltip;
  }

  @Override
  public void setThirdMessage(Path2 value) {
    outerShape = value;
  }

  /**
   * The third generic string is hint, read back through getText.
   */
  @Override
  public void setThirdString(String value) {
    hint = value;
  }

  @Override
  public String getSecondString() {
    return color;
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
}
