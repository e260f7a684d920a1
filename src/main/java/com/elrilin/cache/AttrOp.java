/*
 * Lists the operations an AttrChange can carry, each tied to a code from 1 to 3; fromCode maps a
 * code back and throws IllegalArgumentException for any other number, while size() returns the
 * code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum AttrOp
  implements Sized
{
  PUT(1),  ADD(2),  DELETE(3);
  
  private final int code;
  
  private AttrOp(int code)
  {
    this.code = code;
  }
  
  public static AttrOp fromCode(int code)
  {
    switch (code)
    {
    case 1: 
      return PUT;
    case 2: 
      return ADD;
    case 3: 
      return DELETE;
    }
    throw new IllegalArgumentException("No AttrOp element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
