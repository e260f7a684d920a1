/*
 * Names four stored object kinds with the codes 1 to 4. fromCode maps a code back and throws
 * IllegalArgumentException for anything else, and size() returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum S3Table
  implements Sized
{
  MEMBER(1),  EMAIL(2),  THING(3),  AVATAR(4);
  
  private final int code;
  
  private S3Table(int code)
  {
    this.code = code;
  }
  
  public static S3Table fromCode(int code)
  {
    switch (code)
    {
    case 1: 
      return MEMBER;
    case 2: 
      return EMAIL;
    case 3: 
      return THING;
    case 4: 
      return AVATAR;
    }
    throw new IllegalArgumentException("No S3Table element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
