/*
 * Groups five byte-array keys with three long values: createdAt, expiresAt and generation. They
 * are carried under tags 1 to 8 through readField and writeTo. The full constructor sets all eight
 * serialized fields at once. The scratch array is not one of them.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class KeyBundle
  extends AbstractMessage
{
  public byte[] llidKey;
  public byte[] ssidKey;
  public byte[] btidKey;
  public byte[] confirmKey;
  public byte[] pwResetKey;
  public long createdAt;
  public long expiresAt;
  public long generation;
  /**
   * scratch is not read or written by readField and writeTo, and it is marked transient. It
   * therefore lives only in the in-memory object and is lost on any round trip.
   */
  public transient byte[] scratch;
  
  public KeyBundle() {}
  
  public KeyBundle(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  public KeyBundle(byte[] llidKey, byte[] ssidKey, byte[] btidKey, byte[] confirmKey, byte[] pwResetKey, long createdAt, long expiresAt, long generation)
  {
    this.llidKey = llidKey;
    this.ssidKey = ssidKey;
    this.btidKey = btidKey;
    this.confirmKey = confirmKey;
    this.pwResetKey = pwResetKey;
    this.createdAt = createdAt;
    this.expiresAt = expiresAt;
    this.generation = generation;
  }
  
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.llidKey = reader.readBytes();
      break;
    case 2: 
      this.ssidKey = reader.readBytes();
      break;
    case 3: 
      this.btidKey = reader.readBytes();
      break;
    case 4: 
      this.confirmKey = reader.readBytes();
      break;
    case 5: 
      this.pwResetKey = reader.readBytes();
      break;
    case 6: 
      this.createdAt = reader.readLong();
      break;
    case 7: 
      this.expiresAt = reader.readLong();
      break;
    case 8: 
      this.generation = reader.readLong();
      break;
    default: 
      reader.skip();
    }
  }
  
  /**
   * Writes the five keys as tags 1 to 5, then the three longs as tags 6 to 8 with a default of 0.
   * This matches the order used in readField.
   */
  public void writeTo(Writer2 writer)
  {
    writeBytes(writer, 1, this.llidKey);
    writeBytes(writer, 2, this.ssidKey);
    writeBytes(writer, 3, this.btidKey);
    writeBytes(writer, 4, this.confirmKey);
    writeBytes(writer, 5, this.pwResetKey);
    writeLong(writer, 6, this.createdAt, 0L);
    writeLong(writer, 7, this.expiresAt, 0L);
    writeLong(writer, 8, this.generation, 0L);
  }
}
