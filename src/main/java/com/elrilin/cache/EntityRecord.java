/*
 * Describes one stored record with a long id, three enum classifiers, a payload, a checksum and a
 * list of AttrChange entries, under tags 1 to 7. The enums are converted with the fromValue method
 * of each type. The attribute list is created lazily and grows by one for each tag-7 message read.
 * writeTo emits the fields in tag order and then one tag-7 message per attribute.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class EntityRecord
  extends AbstractMessage
{
  public long recordId;
  public DbOpCode kind;
  public DbTableType scope;
  public DbTable level;
  public byte[] payload;
  public byte[] checksum;
  /**
   * This stays null until getAttrs or setAttrs is called, so hasAttrs can answer without
   * allocating a list.
   */
  private List<AttrChange> attrs;
  
  public EntityRecord() {}
  
  public EntityRecord(long recordId, DbOpCode kind, DbTableType scope, DbTable level, byte[] payload, byte[] checksum)
  {
    this.recordId = recordId;
    this.kind = kind;
    this.scope = scope;
    this.level = level;
    this.payload = payload;
    this.checksum = checksum;
  }
  
  public EntityRecord(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  /**
   * Tags 1 to 6 overwrite their field, so the last occurrence wins. Tag 7 appends, so a stream
   * with two tag-7 messages ends with two attributes, in stream order.
   */
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.recordId = reader.readLong();
      break;
    case 2: 
      this.kind = DbOpCode.fromValue(reader.readInt());
      break;
    case 3: 
      this.scope = DbTableType.fromValue(reader.readInt());
      break;
    case 4: 
      this.level = DbTable.fromValue(reader.readInt());
      break;
    case 5: 
      this.payload = reader.readBytes();
      break;
    case 6: 
      this.checksum = reader.readBytes();
      break;
    case 7: 
      // The AttrChange is decoded as a nested message. A null result is dropped before it is
      // added.
      AttrChange attr = readMessage(reader, AttrChange.class);
      if (attr != null) {
        getAttrs().add(attr);
      }
      break;
    default: 
      reader.skip();
    }
  }
  
  public void writeTo(Writer2 writer)
  {
    writeLong(writer, 1, this.recordId, 0L);
    writeEnum(writer, 2, this.kind, null);
    writeEnum(writer, 3, this.scope, null);
    writeEnum(writer, 4, this.level, null);
    writeBytes(writer, 5, this.payload);
    writeBytes(writer, 6, this.checksum);
    // A null list or an empty list writes no tag-7 entries.
    if (this.attrs != null) {
      for (AttrChange attr : this.attrs) {
        writeMessage(writer, 7, attr);
      }
    }
  }
  
  public void setAttrs(List<AttrChange> list)
  {
    this.attrs = list;
  }
  
  public boolean hasAttrs()
  {
    return (this.attrs != null) && (!this.attrs.isEmpty());
  }
  
  /**
   * The list is created with capacity 1 on first call and returned by reference. setAttrs stores
   * the caller's list as it is given.
   */
  public List<AttrChange> getAttrs()
  {
    if (this.attrs == null) {
      this.attrs = new ArrayList(1);
    }
    return this.attrs;
  }
}
