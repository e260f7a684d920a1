/*
 * Holds a cached entity record as a tagged message: strings for title, name and label, byte arrays
 * for payload, signature and digest, long times, a count, and two nested messages (a
 * MemberSettings and a RecordInfo). readField and writeTo share one tag table of 1 to 11, and this
 * table does not follow the order in which the fields are declared.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.RecordInfo;

public class CachedObject
  extends AbstractMessage
{
  public String title;
  public String name;
  public long created;
  public String label;
  public MemberSettings session;
  public byte[] payload;
  public long timestamp;
  public int count;
  public byte[] signature;
  public byte[] digest;
  public RecordInfo owner;
  
  public CachedObject() {}
  
  public CachedObject(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  /**
   * The tag numbers follow their own order: count is tag 1, payload 2, timestamp 3, name 4, title
   * 5, digest 6, label 7, signature 8, owner 9, session 10 and created 11. Anyone changing a field
   * must keep this mapping the same as in writeTo.
   */
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.count = reader.readInt();
      break;
    case 2: 
      this.payload = reader.readBytes();
      break;
    case 3: 
      this.timestamp = reader.readLong();
      break;
    case 4: 
      this.name = reader.readString();
      break;
    case 5: 
      this.title = reader.readString();
      break;
    case 6: 
      this.digest = reader.readBytes();
      break;
    case 7: 
      this.label = reader.readString();
      break;
    case 8: 
      this.signature = reader.readBytes();
      break;
    case 9: 
      // Nested messages are decoded through readMessage with the target class, so owner and
      // session are built as whole sub-objects.
      this.owner = readMessage(reader, RecordInfo.class);
      break;
    case 10: 
      this.session = readMessage(reader, MemberSettings.class);
      break;
    case 11: 
      this.created = reader.readLong();
      break;
    default: 
      reader.skip();
    }
  }
  
  /**
   * Fields are written in ascending tag order, from 1 to 11. Longs and ints use a default of 0,
   * and strings use a default of null.
   */
  public void writeTo(Writer2 writer)
  {
    writeInt(writer, 1, this.count, 0);
    writeBytes(writer, 2, this.payload);
    writeLong(writer, 3, this.timestamp, 0L);
    writeString(writer, 4, this.name, null);
    writeString(writer, 5, this.title, null);
    writeBytes(writer, 6, this.digest);
    writeString(writer, 7, this.label, null);
    writeBytes(writer, 8, this.signature);
    writeMessage(writer, 9, this.owner);
    writeMessage(writer, 10, this.session);
    writeLong(writer, 11, this.created, 0L);
  }
}
