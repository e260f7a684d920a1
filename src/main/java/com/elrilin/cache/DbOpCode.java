/*
 * Maps the four operation codes 1 to 4 to constants: size() returns a constant's number, and
 * fromValue turns a number back into its constant, throwing IllegalArgumentException for any other
 * number, such as 0 or 5.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum DbOpCode implements Sized {

  CREATE(1),
  PUT(2),
  UPDATE(3),
  DELETE(4);

  private final int value;

  private DbOpCode(int value) {this.value = value;}

  public static DbOpCode fromValue(int value) {
    DbOpCode result;
    switch (value) {
      case 1: result = DbOpCode.CREATE; break;
      case 2: result = DbOpCode.PUT; break;
      case 3: result = DbOpCode.UPDATE; break;
      case 4: result = DbOpCode.DELETE; break;
      default: throw new IllegalArgumentException("No DBOpCode element defined for value (" + value + ")");
    }
    return result;
  }

  @Override
  public int size() {return value;}
}
