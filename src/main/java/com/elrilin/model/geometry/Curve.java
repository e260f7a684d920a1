/*
 * Groups three Vertex messages as fields 1 to 3, decoding each through readMessage and writing
 * them back in the same order with writeMessage; Polygon holds up to three of these.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Curve extends AbstractMessage {

  public Vertex first;
  public Vertex second;
  public Vertex third;

  public Curve() {
  }

  public Curve(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  public Curve(Vertex first, Vertex second, Vertex third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    // Numbers without a case are skipped, so input with extra fields still decodes, and a repeated
    // number replaces the earlier Vertex.
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      first = readMessage(reader, Vertex.class);
      break;
    case 2:
      second = readMessage(reader, Vertex.class);
      break;
    case 3:
      third = readMessage(reader, Vertex.class);
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeMessage(writer, 1, first);
    writeMessage(writer, 2, second);
    writeMessage(writer, 3, third);
  }

}
