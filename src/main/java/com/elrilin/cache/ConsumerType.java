package com.elrilin.cache;

import app.codec.writer.Sized;

/**
 * Gives the two consumer kinds the codes 0 and 1. fromCode maps a code back and throws
 * IllegalArgumentException for anything else, and size() returns the code.
 */
public enum ConsumerType
  implements Sized
{
  INTERNAL(0),  EXTERNAL(1);
  
  private final int code;
  
  private ConsumerType(int code)
  {
    this.code = code;
  }
  
  public static ConsumerType fromCode(int code)
  {
    switch (code)
    {
    case 0: 
      return INTERNAL;
    case 1: 
      return EXTERNAL;
    }
    throw new IllegalArgumentException("No ConsumerType element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
