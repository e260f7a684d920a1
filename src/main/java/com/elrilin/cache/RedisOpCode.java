/*
 * Lists the store operations a CacheCommand can name, each with a code. fromCode maps a code back
 * and throws IllegalArgumentException for any value outside the list, and size() returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum RedisOpCode
  implements Sized
{
  /**
   * The codes run without gaps from 1 to 14, in declaration order. For example, fromCode(10)
   * returns ZADD and fromCode(15) throws.
   */
  SET(1),  SADD(2),  HSET(3),  LPUSH(4),  RPUSH(5),  EXPIRE(6),  EXPIRE_AT(7),  INCRBY(8),  HINCRBY(9),  ZADD(10),  ZINCRBY(11),  ZREM(12),  DEL(13),  EVALSHA(14);
  
  private final int code;
  
  private RedisOpCode(int code)
  {
    this.code = code;
  }
  
  public static RedisOpCode fromCode(int code)
  {
    switch (code)
    {
    case 1: 
      return SET;
    case 2: 
      return SADD;
    case 3: 
      return HSET;
    case 4: 
      return LPUSH;
    case 5: 
      return RPUSH;
    case 6: 
      return EXPIRE;
    case 7: 
      return EXPIRE_AT;
    case 8: 
      return INCRBY;
    case 9: 
      return HINCRBY;
    case 10: 
      return ZADD;
    case 11: 
      return ZINCRBY;
    case 12: 
      return ZREM;
    case 13: 
      return DEL;
    case 14: 
      return EVALSHA;
    }
    throw new IllegalArgumentException("No RedisOpCode element defined for value (" + code + ")");
  }
  
  public int size()
  {
    return this.code;
  }
}
