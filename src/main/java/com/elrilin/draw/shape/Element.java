/*
 * Holds at most one of thirteen message types behind the ValueAccessor interface, tagged by the
 * field number it is read from or written to. Constructors and setDelegate set the delegate and
 * its kind together, readField replaces both with whatever field arrives last, and writeTo emits
 * only the held delegate under its kind. Because Element itself implements ValueAccessor, each
 * accessor call is forwarded to the delegate, so an Element can stand in for whichever variant it
 * holds; the as-methods cast the delegate back to its concrete type.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class Element extends AbstractMessage implements ValueAccessor {
  /**
   * Each constant is both the kind tag and the wire field number: 2 Element2, 3 Vector3, 4
   * Vector4, 5 Frame, 6 Sticker, 7 Label, 8 ShareRequest, 9 ShareReply, 10 ShareLocation, 11
   * ShareStatus, 12 Shape, 13 Group and 14 Sprite.
   */
  public static final int KIND_CONTAINER = 2;
  public static final int KIND_FILL = 3;
  public static final int KIND_STROKE = 4;
  public static final int KIND_MASK = 5;
  public static final int KIND_TEXT = 6;
  public static final int KIND_IMAGE = 7;
  public static final int KIND_LINK = 8;
  public static final int KIND_CLIP = 9;
  public static final int KIND_BLEND = 10;
  public static final int KIND_EFFECT = 11;
  public static final int KIND_ANIMATION = 12;
  public static final int KIND_FILTER = 13;
  public static final int KIND_TIMELINE = 14;
  // Field number of the held value: 0 when empty, -1 after an unknown field.
  private int kind;
  /**
   * Typed as ValueAccessor so the forwarding methods can call it directly; writeTo still casts it
   * to Writable when writing.
   */
  private ValueAccessor delegate;

  public Element() {
  }

  public Element(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  /**
   * A null argument leaves the element empty with kind 0, and every typed constructor below
   * follows the same rule.
   */
  public Element(Sprite value) {
    if (value != null) {
      kind = KIND_TIMELINE;
      this.delegate = value;
    }
  }

  public Element(Vector3 value) {
    if (value != null) {
      kind = KIND_FILL;
      this.delegate = value;
    }
  }

  public Element(Vector4 value) {
    if (value != null) {
      kind = KIND_STROKE;
      this.delegate = value;
    }
  }

  public Element(Frame value) {
    if (value != null) {
      kind = KIND_MASK;
      this.delegate = value;
    }
  }

  public Element(Sticker value) {
    if (value != null) {
      kind = KIND_TEXT;
      this.delegate = value;
    }
  }

  public Element(Label value) {
    if (value != null) {
      kind = KIND_IMAGE;
      this.delegate = value;
    }
  }

  public Element(Group value) {
    if (value != null) {
      kind = KIND_FILTER;
      this.delegate = value;
    }
  }

  public Element(ShareRequest value) {
    if (value != null) {
      kind = KIND_LINK;
      this.delegate = value;
    }
  }

  public Element(ShareReply value) {
    if (value != null) {
      kind = KIND_CLIP;
      this.delegate = value;
    }
  }

  public Element(ShareLocation value) {
    if (value != null) {
      kind = KIND_BLEND;
      this.delegate = value;
    }
  }

  public Element(ShareStatus value) {
    if (value != null) {
      kind = KIND_EFFECT;
      this.delegate = value;
    }
  }

  public Element(Shape value) {
    if (value != null) {
      kind = KIND_ANIMATION;
      this.delegate = value;
    }
  }

  public Element(Element2 value) {
    if (value != null) {
      kind = KIND_CONTAINER;
      this.delegate = value;
    }
  }

  /**
   * Each as-method is an unchecked cast of the delegate: it yields null when empty and throws
   * ClassCastException when another kind is held, so compare getKind with the matching constant
   * first.
   */
  public Frame asMask() {
    return (Frame) delegate;
  }

  public Sticker asText() {
    return (Sticker) delegate;
  }

  public Label asImage() {
    return (Label) delegate;
  }

  public ShareRequest asLink() {
    return (ShareRequest) delegate;
  }

  public ShareReply asClip() {
    return (ShareReply) delegate;
  }

  public ShareLocation asBlend() {
    return (ShareLocation) delegate;
  }

  public ShareStatus asEffect() {
    return (ShareStatus) delegate;
  }

  public Shape asAnimation() {
    return (Shape) delegate;
  }

  public Group asFilter() {
    return (Group) delegate;
  }

  public Sprite asTimeline() {
    return (Sprite) delegate;
  }

  /**
   * Resets to the empty state; after this any forwarded ValueAccessor call throws
   * NullPointerException until a new delegate is set.
   */
  public void clear() {
    kind = 0;
    delegate = null;
  }

  /**
   * Each ValueAccessor method here forwards straight to the delegate with no kind check, so it
   * needs a non-null delegate; with kind 0 or -1 the delegate is null and the call throws
   * NullPointerException. What the call does is decided by the held type's own implementation.
   */
  @Override
  public void setByte(byte value) {
    delegate.setByte(value);
  }

  @Override
  public void setFloat(float value) {
    delegate.setFloat(value);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    // The kind is set before the switch so each case only assigns the delegate, and the default
    // branch then overrides it with -1. Later fields replace earlier ones, so input with field 6
    // and then field 3 leaves the element holding the Vector3 with kind 3.
    kind = field;
    switch (field) {
      case KIND_CONTAINER:
        // Each case passes the concrete class that matches its field number to readMessage and
        // stores the result as the delegate.
        delegate = readMessage(in, Element2.class);
        break;
      case KIND_FILL:
        delegate = readMessage(in, Vector3.class);
        break;
      case KIND_STROKE:
        delegate = readMessage(in, Vector4.class);
        break;
      case KIND_MASK:
        delegate = readMessage(in, Frame.class);
        break;
      case KIND_TEXT:
        delegate = readMessage(in, Sticker.class);
        break;
      case KIND_IMAGE:
        delegate = readMessage(in, Label.class);
        break;
      case KIND_LINK:
        delegate = readMessage(in, ShareRequest.class);
        break;
      case KIND_CLIP:
        delegate = readMessage(in, ShareReply.class);
        break;
      case KIND_BLEND:
        delegate = readMessage(in, ShareLocation.class);
        break;
      case KIND_EFFECT:
        delegate = readMessage(in, ShareStatus.class);
        break;
      case KIND_ANIMATION:
        delegate = readMessage(in, Shape.class);
        break;
      case KIND_FILTER:
        delegate = readMessage(in, Group.class);
        break;
      case KIND_TIMELINE:
        delegate = readMessage(in, Sprite.class);
        break;
      // An unknown field number also drops any delegate read earlier, leaving kind -1 and a null
      // delegate, and then skips that field's data.
      default:
        kind = -1;
        delegate = null;
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    // Kind 0 or -1 matches no case, so an empty element writes no fields; otherwise exactly one
    // field is written, numbered by kind.
    switch (kind) {
      case KIND_CONTAINER:
        writeMessage(out, KIND_CONTAINER, (Writable) delegate);
        break;
      case KIND_FILL:
        writeMessage(out, KIND_FILL, (Writable) delegate);
        break;
      case KIND_STROKE:
        writeMessage(out, KIND_STROKE, (Writable) delegate);
        break;
      case KIND_MASK:
        writeMessage(out, KIND_MASK, (Writable) delegate);
        break;
      case KIND_TEXT:
        writeMessage(out, KIND_TEXT, (Writable) delegate);
        break;
      case KIND_IMAGE:
        writeMessage(out, KIND_IMAGE, (Writable) delegate);
        break;
      case KIND_LINK:
        writeMessage(out, KIND_LINK, (Writable) delegate);
        break;
      case KIND_CLIP:
        writeMessage(out, KIND_CLIP, (Writable) delegate);
        break;
      case KIND_BLEND:
        writeMessage(out, KIND_BLEND, (Writable) delegate);
        break;
      case KIND_EFFECT:
        writeMessage(out, KIND_EFFECT, (Writable) delegate);
        break;
      case KIND_ANIMATION:
        writeMessage(out, KIND_ANIMATION, (Writable) delegate);
        break;
      case KIND_FILTER:
        writeMessage(out, KIND_FILTER, (Writable) delegate);
        break;
      case KIND_TIMELINE:
        writeMessage(out, KIND_TIMELINE, (Writable) delegate);
        break;
    }
  }

  @Override
  public void setFlags(IntList value) {
    delegate.setFlags(value);
  }

  @Override
  public void setMessage(Path2 value) {
    delegate.setMessage(value);
  }

  /**
   * Unlike the constructors, setDelegate records the kind even when the argument is null, so
   * getKind can report a type while getDelegate returns null.
   */
  public void setDelegate(Sprite value) {
    kind = KIND_TIMELINE;
    this.delegate = value;
  }

  public void setDelegate(Vector3 value) {
    kind = KIND_FILL;
    this.delegate = value;
  }

  public void setDelegate(Vector4 value) {
    kind = KIND_STROKE;
    this.delegate = value;
  }

  public void setDelegate(Frame value) {
    kind = KIND_MASK;
    this.delegate = value;
  }

  public void setDelegate(Sticker value) {
    kind = KIND_TEXT;
    this.delegate = value;
  }

  public void setDelegate(Label value) {
    kind = KIND_IMAGE;
    this.delegate = value;
  }

  public void setDelegate(Group value) {
    kind = KIND_FILTER;
    this.delegate = value;
  }

  public void setDelegate(ShareRequest value) {
    kind = KIND_LINK;
    this.delegate = value;
  }

  public void setDelegate(ShareReply value) {
    kind = KIND_CLIP;
    this.delegate = value;
  }

  public void setDelegate(ShareLocation value) {
    kind = KIND_BLEND;
    this.delegate = value;
  }

  public void setDelegate(ShareStatus value) {
    kind = KIND_EFFECT;
    this.delegate = value;
  }

  public void setDelegate(Shape value) {
    kind = KIND_ANIMATION;
    this.delegate = value;
  }

  public void setDelegate(Element2 value) {
    kind = KIND_CONTAINER;
    this.delegate = value;
  }

  @Override
  public void setBlock(Transform value) {
    delegate.setBlock(value);
  }

  @Override
  public void setEntry(ItemList value) {
    delegate.setEntry(value);
  }

  @Override
  public void setTable(Dimensions value) {
    delegate.setTable(value);
  }

  @Override
  public void setStyle(ColorStopList value) {
    delegate.setStyle(value);
  }

  @Override
  public void setRecord(Variant value) {
    delegate.setRecord(value);
  }

  @Override
  public void setMask(Mask value) {
    delegate.setMask(value);
  }

  @Override
  public void setString(String value) {
    delegate.setString(value);
  }

  /**
   * Getters forward the same way and return whatever the held type's implementation returns.
   */
  @Override
  public float getFloat() {
    return delegate.getFloat();
  }

  @Override
  public void setSmallByte(byte value) {
    delegate.setSmallByte(value);
  }

  @Override
  public void setSecondFloat(float value) {
    delegate.setSecondFloat(value);
  }

  @Override
  public void setSecondMessage(Path2 value) {
    delegate.setSecondMessage(value);
  }

  @Override
  public void setSecondRecord(Variant value) {
    delegate.setSecondRecord(value);
  }

  @Override
  public void setSecondMask(Mask value) {
    delegate.setSecondMask(value);
  }

  @Override
  public void setSecondString(String value) {
    delegate.setSecondString(value);
  }

  /**
   * The array reference is handed to the delegate as is; this method neither copies it nor checks
   * the kind.
   */
  @Override
  public void setBytes(byte[] value) {
    delegate.setBytes(value);
  }

  @Override
  public String getString() {
    return delegate.getString();
  }

  @Override
  public void setThirdMessage(Path2 value) {
    delegate.setThirdMessage(value);
  }

  @Override
  public void setThirdString(String value) {
    delegate.setThirdString(value);
  }

  @Override
  public String getSecondString() {
    return delegate.getSecondString();
  }

  @Override
  public byte getByte() {
    return delegate.getByte();
  }

  @Override
  public byte getSmallByte() {
    return delegate.getSmallByte();
  }

  @Override
  public float getSecondFloatValue() {
    return delegate.getSecondFloatValue();
  }

  @Override
  public ColorStopList getStyle() {
    return delegate.getStyle();
  }

  @Override
  public String getText() {
    return delegate.getText();
  }

  /**
   * The array comes back from the delegate unchanged, and Element adds no copy.
   */
  @Override
  public byte[] getBytes() {
    return delegate.getBytes();
  }

  @Override
  public Variant getRecord() {
    return delegate.getRecord();
  }

  @Override
  public Variant getSecondRecord() {
    return delegate.getSecondRecord();
  }

  @Override
  public Transform getBlock() {
    return delegate.getBlock();
  }

  @Override
  public Path2 getMessage() {
    return delegate.getMessage();
  }

  @Override
  public IntList getFlags() {
    return delegate.getFlags();
  }

  @Override
  public Mask getMask() {
    return delegate.getMask();
  }

  @Override
  public Mask getSecondMask() {
    return delegate.getSecondMask();
  }

  @Override
  public Path2 getSecondMessageValue() {
    return delegate.getSecondMessageValue();
  }

  @Override
  public Path2 getThirdMessage() {
    return delegate.getThirdMessage();
  }

  @Override
  public Dimensions getTable() {
    return delegate.getTable();
  }

  @Override
  public ItemList getEntry() {
    return delegate.getEntry();
  }

  /**
   * Switch on this against the KIND constants before calling the matching as-method, since the
   * casts do not check.
   */
  public int getKind() {
    return kind;
  }

  /**
   * Returns the raw delegate without any cast, or null when empty.
   */
  public Object getDelegate() {
    return delegate;
  }

  /**
   * These use the same unchecked casts as the as-methods above, for kinds 2, 3 and 4.
   */
  public Element2 asContainer() {
    return (Element2) delegate;
  }

  public Vector3 asFill() {
    return (Vector3) delegate;
  }

  public Vector4 asStroke() {
    return (Vector4) delegate;
  }
}
