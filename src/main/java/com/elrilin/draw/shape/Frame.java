/*
 * Holds one shape record as public fields and converts it to and from a tagged binary form through
 * the hooks of AbstractMessage. Reading goes through the inherited readFrom, which hands each tag
 * to readField. There, each tag from 1 to 29 fills one field, except tag 5, which adds one more
 * child. writeTo emits the same fields under the same tags, so the two methods must always change
 * together. The ValueAccessor and Payload methods read and replace a subset of the fields under
 * generic names, and the child list is created only on first use.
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
 * The generic accessors each bind to one fixed field, and Payload's byte array is thumbnail. glow,
 * lift, scale and the four bounds have no accessor, so they are reached only through the public
 * fields, the four-float constructor or the tagged input.
 */
public class Frame extends AbstractMessage implements Payload, ValueAccessor {
  public Dimensions gradient;
  public ItemList    pattern;

  /**
   * Stays null until getChildren, setChildren or a tag-5 read fills it; writeTo and hasChildren
   * both accept the null state.
   */
  private List<Element> children;
  public float opacity;
  public String name;
  public String  label;
  public ColorStopList fill;

  public String   hint;
  public byte[]   data;
  public Variant stroke;
  public Variant  bullet;
  public Variant  glow;
  public Transform effect;
  public byte[] thumbnail;
  public Path2   outline;
  public IntList transform;
  public Mask    mark;
  public Mask    step;
  public Mask    lift;
  public Path2   surface;
  public Path2   core;
  /**
   * The initial values of joinStyle, capStyle, strokeWidth and scale are repeated as the last
   * argument of their write calls in writeTo, so change both places together. Java runs field
   * initializers before the constructor body calls readFrom, so these values remain when the input
   * lacks their tags.
   */
  public byte joinStyle = 2;
  public byte capStyle = 2;
  public float strokeWidth = 7F;
  public float scale = 1F;
  public float left;
  public float top;
  public float right;
  public float bottom;

  public Frame() {
  }

  /**
   * Sets only the four bounds; every other field keeps its initializer or stays null or zero.
   */
  public Frame(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Fills the fields from input through the inherited readFrom, passing sizePrefixed on unchanged.
   */
  public Frame(Reader2 input, boolean sizePrefixed) {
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
   * Called for each tag during readFrom. A repeated scalar or message tag overwrites the earlier
   * value, so the last occurrence wins. Example: an input with tag 9 set to 3 and two tag-5
   * entries leaves joinStyle at 3, capStyle at its initial 2 and two children in the list.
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
      case 5: {
        // repeated tag: each occurrence appends one child
        Element value = readMessage(reader, Element.class);
        // A null result from readMessage is dropped, so decoding never puts a null entry in the
        // list.
        if (value != null)
          getChildren().add(value);
        break;
      }
      case 6:
        opacity = reader.readFloat();
        break;
      case 7:
        name = reader.readString();
        break;
      case 8:
        label = reader.readString();
        break;
      case 9:
        joinStyle = reader.readByte();
        break;
      case 10:
        capStyle = reader.readByte();
        break;
      case 11:
        strokeWidth = reader.readFloat();
        break;
      case 12:
        fill = readMessage(reader, ColorStopList.class);
        break;
      case 13:
        hint = reader.readString();
        break;
      case 14:
        scale = reader.readFloat();
        break;
      case 15:
        data = reader.readBytes();
        break;
      case 16:
        stroke = readMessage(reader, Variant.class);
        break;
      case 17:
        bullet = readMessage(reader, Variant.class);
        break;
      case 18:
        glow = readMessage(reader, Variant.class);
        break;
      case 19:
        effect = readMessage(reader, Transform.class);
        break;
      case 20:
        thumbnail = reader.readBytes();
        break;
      case 21:
        outline = readMessage(reader, Path2.class);
        break;
      case 22:
        transform = readIntArray(reader);
        break;
      case 23:
        mark = readMessage(reader, Mask.class);
        break;
      case 24:
        step = readMessage(reader, Mask.class);
        break;
      case 25:
        lift = readMessage(reader, Mask.class);
        break;
      case 26:
        surface = readMessage(reader, Path2.class);
        break;
      case 27:
        core = readMessage(reader, Path2.class);
        break;
      case 28:
        gradient = readMessage(reader, Dimensions.class);
        break;
      case 29:
        pattern = readMessage(reader, ItemList.class);
        break;
      // Markers outside 1 to 29 are handed to reader.skip() rather than stored or rejected.
      default:
        reader.skip();
    }
  }

  /**
   * Writes the fields in ascending tag order, matching readField tag for tag. Each child goes out
   * as its own tag-5 message in list order, so reading the output back appends them in the same
   * order.
   */
  @Override
  public void writeTo(Writer2 output) {
    writeFloat(output, 1, left, 0F);
    writeFloat(output, 2, top, 0F);
    writeFloat(output, 3, right, 0F);
    writeFloat(output, 4, bottom, 0F);
    // Reads the field directly rather than through getChildren, so writing never allocates an
    // empty list.
    if (children != null)
      for (Element value : children)
        writeMessage(output, 5, value);
    writeFloat(output, 6, opacity, 0F);
    writeString(output, 7, name, null);
    writeString(output, 8, label, null);
    writeByte(output, 9, joinStyle, (byte)2);
    writeByte(output, 10, capStyle, (byte)2);
    writeFloat(output, 11, strokeWidth, 7F);
    writeMessage(output, 12, fill);
    writeString(output, 13, hint, null);
    writeFloat(output, 14, scale, 1F);
    writeBytes(output, 15, data);
    writeMessage(output, 16, stroke);
    writeMessage(output, 17, bullet);
    writeMessage(output, 18, glow);
    writeMessage(output, 19, effect);
    writeBytes(output, 20, thumbnail);
    writeMessage(output, 21, outline);
    writeIntArray(output, 22, transform);
    writeMessage(output, 23, mark);
    writeMessage(output, 24, step);
    writeMessage(output, 25, lift);
    writeMessage(output, 26, surface);
    writeMessage(output, 27, core);
    writeMessage(output, 28, gradient);
    writeMessage(output, 29, pattern);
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
    stroke = value;
  }

  @Override
  public void setMask(Mask value) {
    mark = value;
  }

  @Override
  public void setString(String value) {
    name = value;
  }

  public void setChildren(List<Element> children) {
    this.children = children;
  }

  /**
   * Payload's bytes are thumbnail here, not data; data goes through setBytes and getBytes.
   */
  @Override
  public void setPayload(byte[] value) {
    thumbnail = value;
  }

  @Override
  public byte[] getPayload() {
    return thumbnail;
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
    surface = value;
  }

  @Override
  public void setSecondRecord(Variant value) {
    bullet = value;
  }

  @Override
  public void setSecondMask(Mask value) {
    step = value;
  }

  @Override
  public void setThirdString(String value) {
    hint = value;
  }

  @Override
  public void setThirdMessage(Path2 value) {
    core = value;
  }

  @Override
  public void setBytes(byte[] value) {
    data = value;
  }

  @Override
  public void setSecondString(String value) {
    label = value;
  }

  @Override
  public String getString() {
    return name;
  }

  @Override
  public String getSecondString() {
    return label;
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
    return stroke;
  }

  @Override
  public Variant getSecondRecord() {
    return bullet;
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
    return mark;
  }

  @Override
  public Mask getSecondMask() {
    return step;
  }

  @Override
  public Path2 getSecondMessageValue() {
    return surface;
  }

  @Override
  public Path2 getThirdMessage() {
    return core;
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
   * Returns false both when no list exists and when it is empty, so callers can test without
   * creating the list.
   */
  public boolean hasChildren() {
    return children != null && !children.isEmpty();
  }

  /**
   * Creates the list with initial capacity 1 on the first call and returns the live list, so
   * adding to it changes what writeTo emits.
   */
  public List<Element> getChildren() {
    if (children == null)
      children = new ArrayList<>(1);
    return children;
  }
}
