/*
 * Describes one command against a keyed store as a tagged message: an opcode, a RedisTable, a byte
 * key and a ScalarValue, plus score, version, ttl, limit, label and flags. Two repeated fields,
 * entries (tag 6) and blobs (tag 12), sit in lists that are created lazily. readField fills the
 * fields one tag at a time and writeTo emits them in tag order.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class CacheCommand
  extends AbstractMessage
{
  public RedisOpCode op;
  public RedisTable table;
  public byte[] key;
  public ScalarValue value;
  public double score;
  /**
   * This stays null until getEntries or setEntries is called, so hasEntries can report an empty
   * result without allocating a list.
   */
  private List<TaggedValue> entries;
  public long version;
  public int ttl;
  public int limit;
  public String label;
  public int flags;
  private List<byte[]> blobs;
  
  public CacheCommand() {}
  
  public CacheCommand(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  public CacheCommand(RedisOpCode op, RedisTable table, byte[] key, ScalarValue value)
  {
    this.op = op;
    this.table = table;
    this.key = key;
    this.value = value;
  }
  
  /**
   * Tags 6 and 12 append rather than assign, so each occurrence in the input adds one element in
   * stream order. Every other tag overwrites the field, so the last occurrence wins.
   */
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.op = RedisOpCode.fromCode(reader.readInt());
      break;
    case 2: 
      this.table = RedisTable.fromCode(reader.readInt());
      break;
    case 3: 
      this.key = reader.readBytes();
      break;
    case 4: 
      this.value = readMessage(reader, ScalarValue.class);
      break;
    case 5: 
      this.score = reader.readDouble();
      break;
    case 6: 
      // A null result from readMessage is dropped, so the entries list never receives a null from
      // decoding.
      TaggedValue entry = readMessage(reader, TaggedValue.class);
      if (entry != null) {
        getEntries().add(entry);
      }
      break;
    case 7: 
      this.version = reader.readLong();
      break;
    case 8: 
      this.ttl = reader.readInt();
      break;
    case 9: 
      this.limit = reader.readInt();
      break;
    case 10: 
      this.label = reader.readString();
      break;
    case 11: 
      this.flags = reader.readInt();
      break;
    case 12: 
      // Each tag-12 occurrence adds one byte array. Three occurrences in the input give a
      // three-element list in the same order.
      getBlobs().add(reader.readBytes());
      break;
    default: 
      reader.skip();
    }
  }
  
  public void writeTo(Writer2 writer)
  {
    writeEnum(writer, 1, this.op, null);
    writeEnum(writer, 2, this.table, null);
    writeBytes(writer, 3, this.key);
    writeMessage(writer, 4, this.value);
    writeDouble(writer, 5, this.score, 0.0D);
    // One tag-6 message is written per list element. A null list or an empty list writes nothing
    // for this tag.
    if (this.entries != null) {
      for (TaggedValue entry : this.entries) {
        writeMessage(writer, 6, entry);
      }
    }
    writeLong(writer, 7, this.version, 0L);
    writeInt(writer, 8, this.ttl, 0);
    writeInt(writer, 9, this.limit, 0);
    writeString(writer, 10, this.label, null);
    writeInt(writer, 11, this.flags, 0);
    if (this.blobs != null) {
      for (byte[] val : this.blobs) {
        writeBytes(writer, 12, val);
      }
    }
  }
  
  public void setEntries(List<TaggedValue> list)
  {
    this.entries = list;
  }
  
  public boolean hasEntries()
  {
    return (this.entries != null) && (!this.entries.isEmpty());
  }
  
  /**
   * The list is created with capacity 1 on first access and then returned by reference. Callers
   * that add to it therefore change what writeTo emits.
   */
  public List<TaggedValue> getEntries()
  {
    if (this.entries == null) {
      this.entries = new ArrayList(1);
    }
    return this.entries;
  }
  
  public void setBlobs(List<byte[]> list)
  {
    this.blobs = list;
  }
  
  public boolean hasBlobs()
  {
    return (this.blobs != null) && (!this.blobs.isEmpty());
  }
  
  public List<byte[]> getBlobs()
  {
    if (this.blobs == null) {
      this.blobs = new ArrayList(1);
    }
    return this.blobs;
  }
}
