package com.elrilin.model;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator's state and settings, saved as config.tbin. title and author hold the typed
 * integer and fraction digits, frame the pending token, version the flag bits (see Calculator),
 * root the expression, cover the shown result, height the input state, width the engine mode,
 * offset the display format, limit and quality the minimum and maximum fraction digits, scale the
 * memory, pageSize the history size, priority the output mode, summary the theme name, url the
 * style name and code the accepted EULA version. The items are the history, newest first.
 */
public class Document extends AbstractMessage {

  public static final int DEFAULT_QUALITY = 10;
  public static final int DEFAULT_PAGE_SIZE = 50;

  public String title;
  public String author;
  public Measure frame;
  public int version;
  public Node root;
  public Asset cover;
  public int height;
  public int width;
  public int offset;
  public int limit;
  public int quality = DEFAULT_QUALITY;
  public double scale;
  public int pageSize = DEFAULT_PAGE_SIZE;
  public int priority;
  public String summary;
  public String url;
  public String code;
  private List<Asset> items;

  public Document() {
  }

  public Document(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch (fieldNumber) {
    default:
      reader.skip();
      break;
    case 1:
      title = reader.readString();
      break;
    case 2:
      author = reader.readString();
      break;
    case 3:
      frame = readMessage(reader, Measure.class);
      break;
    case 4:
      version = reader.readInt();
      break;
    case 5:
      root = readMessage(reader, Node.class);
      break;
    case 6:
      cover = readMessage(reader, Asset.class);
      break;
    case 7:
      height = reader.readInt();
      break;
    case 8:
      width = reader.readInt();
      break;
    case 9:
      offset = reader.readInt();
      break;
    case 10:
      limit = reader.readInt();
      break;
    case 11:
      quality = reader.readInt();
      break;
    case 12:
      scale = reader.readDouble();
      break;
    case 13:
      pageSize = reader.readInt();
      break;
    case 14:
      priority = reader.readInt();
      break;
    case 15:
      summary = reader.readString();
      break;
    case 16:
      url = reader.readString();
      break;
    case 17:
      code = reader.readString();
      break;
    case 18: {
      // repeated field: each occurrence appends one history entry
      Asset item = readMessage(reader, Asset.class);
      if (item != null) {
        getItems().add(item);
      }
      break;
    }
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeString(writer, 1, title, null);
    writeString(writer, 2, author, null);
    writeMessage(writer, 3, frame);
    writeInt(writer, 4, version, 0);
    writeMessage(writer, 5, root);
    writeMessage(writer, 6, cover);
    writeInt(writer, 7, height, 0);
    writeInt(writer, 8, width, 0);
    writeInt(writer, 9, offset, 0);
    writeInt(writer, 10, limit, 0);
    writeInt(writer, 11, quality, DEFAULT_QUALITY);
    writeDouble(writer, 12, scale, 0);
    writeInt(writer, 13, pageSize, DEFAULT_PAGE_SIZE);
    writeInt(writer, 14, priority, 0);
    writeString(writer, 15, summary, null);
    writeString(writer, 16, url, null);
    writeString(writer, 17, code, null);
    if (items != null) {
      for (Asset item : items) {
        writeMessage(writer, 18, item);
      }
    }
  }

  public List<Asset> getItems() {
    if (items == null) {
      items = new ArrayList<>();
    }
    return items;
  }
}
