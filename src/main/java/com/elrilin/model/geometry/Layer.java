/*
 * Carries one layer: a Polygon outline, three Segments, two Points, several text and byte fields,
 * a repeatable list of Recipient annotations and a nested LayerList, which lets layers contain
 * further layers. readField and writeTo share field numbers 1 to 15. getAnnotations creates the
 * annotation list lazily, and both decoding and callers' add calls put entries into that same
 * list.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Recipient;
import com.elrilin.data.Tagged;

import java.util.ArrayList;
import java.util.List;

public class Layer extends AbstractMessage {

  public Polygon shape;
  public Segment startSegment;
  public Segment middleSegment;
  public Segment endSegment;
  public byte kind;
  public Point bounds;
  public Point transform;
  public String title;
  public String caption;
  public Tagged metadata;
  public String source;
  public byte[] thumbnail;
  public String comment;
  /**
   * Null until getAnnotations or setAnnotations runs; writeTo and hasAnnotations treat null the
   * same as an empty list.
   */
  private List<Recipient> annotations;
  public LayerList style;

  public Layer() {
  }

  public Layer(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      shape = readMessage(reader, Polygon.class);
      break;
    case 2:
      startSegment = readMessage(reader, Segment.class);
      break;
    case 3:
      middleSegment = readMessage(reader, Segment.class);
      break;
    case 4:
      endSegment = readMessage(reader, Segment.class);
      break;
    case 5:
      kind = reader.readByte();
      break;
    case 6:
      bounds = readMessage(reader, Point.class);
      break;
    case 7:
      transform = readMessage(reader, Point.class);
      break;
    case 8:
      title = reader.readString();
      break;
    case 9:
      this.caption = reader.readString();
      break;
    case 10:
      metadata = readMessage(reader, Tagged.class);
      break;
    case 11:
      source = reader.readString();
      break;
    case 12:
      thumbnail = reader.readBytes();
      break;
    case 13:
      comment = reader.readString();
      break;
    case 14: {
      // repeated field: each occurrence appends one entry
      Recipient recipient = readMessage(reader, Recipient.class);
      if (recipient != null) {
        getAnnotations().add(recipient);
      }
      break;
    }
    case 15:
      style = readMessage(reader, LayerList.class);
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeMessage(writer, 1, shape);
    writeMessage(writer, 2, startSegment);
    writeMessage(writer, 3, middleSegment);
    writeMessage(writer, 4, endSegment);
    writeByte(writer, 5, kind, 0);
    writeMessage(writer, 6, bounds);
    writeMessage(writer, 7, transform);
    writeString(writer, 8, title, null);
    writeString(writer, 9, caption, null);
    writeMessage(writer, 10, metadata);
    writeString(writer, 11, source, null);
    writeBytes(writer, 12, thumbnail);
    writeString(writer, 13, comment, null);
    // Each annotation is written as its own field 14 in list order, which matches how readField
    // appends them, so the order survives a round trip; a null or empty list writes nothing.
    if (annotations != null) {
      for (Recipient recipient : annotations) {
        writeMessage(writer, 14, recipient);
      }
    }
    writeMessage(writer, 15, style);
  }

  /**
   * The list is kept as given, so entries decoded later are appended into the caller's list;
   * passing null returns the field to the lazy, unallocated state.
   */
  public void setAnnotations(List<Recipient> annotations) {
    this.annotations = annotations;
  }

  public boolean hasAnnotations() {
    return annotations != null && !annotations.isEmpty();
  }

  /**
   * Unlike hasAnnotations, this allocates an empty list when none exists, so use hasAnnotations
   * for a check that leaves the field null.
   */
  public List<Recipient> getAnnotations() {
    if (this.annotations == null) {
      this.annotations = new ArrayList<>(1);
    }
    return this.annotations;
  }

}
