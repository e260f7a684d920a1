/*
 * Pairs a start and an end Vertex as fields 1 and 2; Layer uses three of these for its start,
 * middle and end segments.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Segment extends AbstractMessage {

  public Vertex start;
  public Vertex end;

  public Segment() {
  }

  public Segment(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  public Segment(Vertex start, Vertex end) {
    this.start = start;
    this.end = end;
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    // Unknown numbers are skipped; when a field is missing its Vertex stays null, and writeTo
    // passes that null on to writeMessage.
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      start = readMessage(reader, Vertex.class);
      break;
    case 2:
      end = readMessage(reader, Vertex.class);
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeMessage(writer, 1, start);
    writeMessage(writer, 2, end);
  }

}
