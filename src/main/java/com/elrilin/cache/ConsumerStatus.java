/*
 * Gives the three consumer states the codes 0 to 2. fromCode maps a code back and throws
 * IllegalArgumentException for any other value, and size() returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum ConsumerStatus
  implements Sized
{
  ACTIVE(0),  DEPRECATED(1),  SUSPENDED(2);
  
  private final int code;
  
  private ConsumerStatus(int code)
  {
    this.code = code;
  }
  
  public static ConsumerStatus fromCode(int code)
  {
    switch (code)
    {
    case 0: 
      return ACTIVE;
    case 1: 
      return DEPRECATED;
    case 2: 
      return SUSPENDED;
    }
    throw new IllegalArgumentException("No ConsumerStatus element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
