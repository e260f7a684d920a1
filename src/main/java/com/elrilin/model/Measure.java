package com.elrilin.model;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * The pending token of the calculator (Document.frame): index is the token kind, ratio its value
 * and slot its flag bits (1 minus sign, 2 inverse).
 */
public class Measure extends AbstractMessage {

  public int index;
  public double ratio;
  public int slot;

  public Measure() {
  }

  public Measure(int index, double ratio, int slot) {
    this.index = index;
    this.ratio = ratio;
    this.slot = slot;
  }

  public Measure(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch (fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      index = reader.readInt();
      break;
    case 2:
      ratio = reader.readDouble();
      break;
    case 3:
      slot = reader.readInt();
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeInt(writer, 1, index, 0);
    writeDouble(writer, 2, ratio, 0);
    writeInt(writer, 3, slot, 0);
  }
}
