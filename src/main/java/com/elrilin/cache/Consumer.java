/*
 * Describes a consumer with a type, a status, a name and two long times, under tags 1 to 5. The
 * enum codes are mapped through the fromCode methods of ConsumerType and ConsumerStatus.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Consumer
  extends AbstractMessage
{
  public ConsumerType type;
  /**
   * The initializer runs before the reading constructor calls readFrom. ACTIVE is therefore the
   * starting value, and it changes only when tag 2 is present. writeTo also passes ACTIVE as the
   * default for tag 2.
   */
  public ConsumerStatus status = ConsumerStatus.ACTIVE;
  public String name;
  public long createdAt;
  public long lastSeen;
  
  public Consumer() {}
  
  public Consumer(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  public Consumer(ConsumerType type, String name)
  {
    this.type = type;
    this.name = name;
  }
  
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.type = ConsumerType.fromCode(reader.readInt());
      break;
    case 2: 
      // An unknown status code makes ConsumerStatus.fromCode throw IllegalArgumentException. It is
      // not skipped like an unknown tag.
      this.status = ConsumerStatus.fromCode(reader.readInt());
      break;
    case 3: 
      this.name = reader.readString();
      break;
    case 4: 
      this.createdAt = reader.readLong();
      break;
    case 5: 
      this.lastSeen = reader.readLong();
      break;
    default: 
      reader.skip();
    }
  }
  
  public void writeTo(Writer2 writer)
  {
    writeEnum(writer, 1, this.type, null);
    writeEnum(writer, 2, this.status, ConsumerStatus.ACTIVE);
    writeString(writer, 3, this.name, null);
    writeLong(writer, 4, this.createdAt, 0L);
    writeLong(writer, 5, this.lastSeen, 0L);
  }
}
