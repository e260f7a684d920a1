/*
 * Numbers six address states 1 to 6: size() returns the number, and fromValue reverses it, so
 * fromValue(s.size()) yields s for each constant. Other numbers, such as 0 or 7, throw
 * IllegalArgumentException, which any decoder calling fromValue passes on.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum EmailStatus implements Sized {

  MEMBER(1),
  INVITE_PENDING(2),
  INVITED(3),
  CONFIRM_PENDING(4),
  BLOCKED_PER_OWNER(5),
  BLOCKED_ABUSE(6);

  private final int value;

  private EmailStatus(int value) {this.value = value;}

  public static EmailStatus fromValue(int value) {
    EmailStatus result;
    switch (value) {
      case 1: result = EmailStatus.MEMBER; break;
      case 2: result = EmailStatus.INVITE_PENDING; break;
      case 3: result = EmailStatus.INVITED; break;
      case 4: result = EmailStatus.CONFIRM_PENDING; break;
      case 5: result = EmailStatus.BLOCKED_PER_OWNER; break;
      case 6: result = EmailStatus.BLOCKED_ABUSE; break;
      default: throw new IllegalArgumentException("No EmailStatus element defined for value (" + value + ")");
    }
    return result;
  }

  @Override
  public int size() {return value;}
}
