/*
 * Two table key layouts numbered 1 and 2: size() gives a constant's number, and fromValue maps it
 * back, throwing IllegalArgumentException for any other number.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum DbTableType implements Sized {

  HASH_VALUE(1),
  HASH_RANGE_VALUE(2);

  private final int value;

  private DbTableType(int value) {this.value = value;}

  public static DbTableType fromValue(int value) {
    DbTableType result;
    switch (value) {
      case 1: result = DbTableType.HASH_VALUE; break;
      case 2: result = DbTableType.HASH_RANGE_VALUE; break;
      default: throw new IllegalArgumentException("No DBTableType element defined for value (" + value + ")");
    }
    return result;
  }

  @Override
  public int size() {return value;}
}
