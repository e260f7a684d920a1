package com.elrilin.model;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * A calculator result and history entry: kind is the engine mode, time the creation time, node
 * the formula tree and ratio its value. flags, extra, level and count keep the display mode, the
 * minimum and maximum fraction digits and the flag bits it was made with.
 */
public class Asset extends AbstractMessage {

  public int kind;
  public long time;
  public Node node;
  public double ratio;
  public int flags;
  public int extra;
  public int level;
  public int count;

  public Asset() {
  }

  public Asset(int kind, long time, Node node) {
    this.kind = kind;
    this.time = time;
    this.node = node;
  }

  public Asset(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch (fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      kind = reader.readInt();
      break;
    case 2:
      time = reader.readLong();
      break;
    case 3:
      node = readMessage(reader, Node.class);
      break;
    case 4:
      ratio = reader.readDouble();
      break;
    case 5:
      flags = reader.readInt();
      break;
    case 6:
      extra = reader.readInt();
      break;
    case 7:
      level = reader.readInt();
      break;
    case 8:
      count = reader.readInt();
      break;
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeInt(writer, 1, kind, 0);
    writeLong(writer, 2, time, 0);
    writeMessage(writer, 3, node);
    writeDouble(writer, 4, ratio, 0);
    writeInt(writer, 5, flags, 0);
    writeInt(writer, 6, extra, 0);
    writeInt(writer, 7, level, 0);
    writeInt(writer, 8, count, 0);
  }
}
