/*
 * Names three storage buckets with the codes 1 to 3. fromCode maps a code back and throws
 * IllegalArgumentException for any other value, and size() returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum S3Bucket
  implements Sized
{
  MEMBER(1),  LOCUS(2),  MEDIA(3);
  
  private final int code;
  
  private S3Bucket(int code)
  {
    this.code = code;
  }
  
  public static S3Bucket fromCode(int code)
  {
    switch (code)
    {
    case 1: 
      return MEMBER;
    case 2: 
      return LOCUS;
    case 3: 
      return MEDIA;
    }
    throw new IllegalArgumentException("No S3Bucket element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
