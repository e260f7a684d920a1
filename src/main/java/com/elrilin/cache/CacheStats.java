/*
 * Carries three integer counters for hits, misses and evictions, under tags 1 to 3. readField and
 * writeTo map them the same way.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class CacheStats
  extends AbstractMessage
{
  public int hits;
  public int misses;
  public int evictions;
  
  public CacheStats() {}
  
  public CacheStats(int hits, int misses, int evictions)
  {
    this.hits = hits;
    this.misses = misses;
    this.evictions = evictions;
  }
  
  public CacheStats(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.hits = reader.readInt();
      break;
    case 2: 
      this.misses = reader.readInt();
      break;
    case 3: 
      this.evictions = reader.readInt();
      break;
    default: 
      reader.skip();
    }
  }
  
  /**
   * Each counter is written with a default of 0, in the same tag order that readField reads them.
   */
  public void writeTo(Writer2 writer)
  {
    writeInt(writer, 1, this.hits, 0);
    writeInt(writer, 2, this.misses, 0);
    writeInt(writer, 3, this.evictions, 0);
  }
}
