/*
 * Lists the single mail type, number 1: size() returns that number, and fromValue maps 1 back to
 * it while any other number throws IllegalArgumentException.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum EmailMessageType implements Sized {

  SIGNUP_CONFIRM(1);

  private final int value;

  private EmailMessageType(int value) {this.value = value;}

  public static EmailMessageType fromValue(int value) {
    EmailMessageType result;
    switch (value) {
      case 1: result = EmailMessageType.SIGNUP_CONFIRM; break;
      default: throw new IllegalArgumentException("No EmailMessageType element defined for value (" + value + ")");
    }
    return result;
  }

  @Override
  public int size() {return value;}
}
