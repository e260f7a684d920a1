/*
 * Holds four edge floats plus styling fields, and converts them to and from a tagged binary form
 * through AbstractMessage's readFrom and writeTo hooks. readField assigns each tag from 1 to 24 to
 * one field. writeTo writes the same fields under the same tags in ascending order, so any
 * renumbering must touch both methods. It has no child list and does not implement Payload.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Every field except the four bounds has a ValueAccessor getter and setter pair. The bounds are
 * set only by the four-float constructor, tags 1 to 4, or direct field access.
 */
public class Label extends AbstractMessage implements ValueAccessor {
  public float opacity;
  public String title;
  public String  note;

  public ColorStopList    fill;

  public String   hint;
  public byte[]   data;
  public Variant shadow;
  public Variant glow;
  public Transform effect;
  public Path2   outline;
  public IntList transform;
  public Mask    startPoint;
  public Mask    endPoint;
  public Path2   innerShape;
  public Path2   outerShape;
  public Dimensions    gradient;
  public ItemList    pattern;
  /**
   * Each of these initial values is also the last argument of its write call in writeTo. Since it
   * is set before readFrom runs, a field whose tag is absent from the input keeps it.
   */
  public byte joinStyle = 2;
  public byte capStyle = 2;
  public float strokeWidth = 7F;
  public float left;
  public float top;
  public float right;
  public float bottom;

  public Label() {
  }

  /**
   * Sets only the bounds; the styling fields keep their initializers or stay null or zero.
   */
  public Label(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Fills the fields from input through the inherited readFrom, passing sizePrefixed on as given.
   */
  public Label(Reader2 input, boolean sizePrefixed) {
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
   * Up to effect, the styling fields sit three tags higher than in Group; from outline on they sit
   * two higher, because Label has no icon tag. Example: strokeWidth is tag 10 here but tag 7 in
   * Group. A repeated tag overwrites, so the last value read wins.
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
        opacity = reader.readFloat();
        break;
      case 6:
        title = reader.readString();
        break;
      case 7:
        note = reader.readString();
        break;
      case 8:
        joinStyle = reader.readByte();
        break;
      case 9:
        capStyle = reader.readByte();
        break;
      case 10:
        strokeWidth = reader.readFloat();
        break;
      case 11:
        fill = readMessage(reader, ColorStopList.class);
        break;
      case 12:
        hint = reader.readString();
        break;
      case 13:
        data = reader.readBytes();
        break;
      case 14:
        shadow = readMessage(reader, Variant.class);
        break;
      case 15:
        glow = readMessage(reader, Variant.class);
        break;
      case 16:
        effect = readMessage(reader, Transform.class);
        break;
      case 17:
        outline = readMessage(reader, Path2.class);
        break;
      case 18:
        transform = readIntArray(reader);
        break;
      case 19:
        startPoint = readMessage(reader, Mask.class);
        break;
      case 20:
        endPoint = readMessage(reader, Mask.class);
        break;
      case 21:
        innerShape = readMessage(reader, Path2.class);
        break;
      case 22:
        outerShape = readMessage(reader, Path2.class);
        break;
      case 23:
        gradient = readMessage(reader, Dimensions.class);
        break;
      case 24:
        pattern = readMessage(reader, ItemList.class);
        break;
      // Markers outside 1 to 24 go to reader.skip() and set nothing.
      default:
        reader.skip();
    }
  }

  /**
   * The bounds are written first, as tags 1 to 4. The last argument of each scalar write equals
   * the field's initial value: 0F for the bounds and opacity, 2 for the two bytes and 7F for
   * strokeWidth.
   */
  @Override
  public void writeTo(Writer2 output) {
    writeFloat(output, 1, left, 0F);
    writeFloat(output, 2, top, 0F);
    writeFloat(output, 3, right, 0F);
    writeFloat(output, 4, bottom, 0F);
    writeFloat(output, 5, opacity, 0F);
    writeString(output, 6, title, null);
    writeString(output, 7, note, null);
    writeByte(output, 8, joinStyle, (byte)2);
    writeByte(output, 9, capStyle, (byte)2);
    writeFloat(output, 10, strokeWidth, 7F);
    writeMessage(output, 11, fill);
    writeString(output, 12, hint, null);
    writeBytes(output, 13, data);
    writeMessage(output, 14, shadow);
    writeMessage(output, 15, glow);
    writeMessage(output, 16, effect);
    writeMessage(output, 17, outline);
    writeIntArray(output, 18, transform);
    writeMessage(output, 19, startPoint);
    writeMessage(output, 20, endPoint);
    writeMessage(output, 21, innerShape);
    writeMessage(output, 22, outerShape);
    writeMessage(output, 23, gradient);
    writeMessage(output, 24, pattern);
  }

  /**
   * The generic names bind to the same fields as in Group. For example, setMask and getMask use
   * startPoint, setSecondMask and getSecondMask use endPoint, and setString and getString use
   * title.
   */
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
}
