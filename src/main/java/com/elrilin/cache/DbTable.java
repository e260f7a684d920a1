/*
 * Enumerates table identifiers with fixed numbers that have gaps. size() exposes each constant's
 * number, and fromValue resolves a number back to its constant. The two agree: for every constant
 * c, fromValue(c.size()) returns c, because the switch lists each declared number once. Numbers
 * outside the listed set, such as 9, 12 or 71, throw IllegalArgumentException instead of returning
 * null, so a caller decoding an unknown table number gets an exception.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum DbTable implements Sized {

  MEMBER(1),
  MEMBER_EVENT(2),
  MEMBER_EVENTS_BY_TYPE(3),
  MEMBER_EVENT_TYPES(4),
  MEMBER_AUTH(5),
  MEMBER_DEVICE_APP(6),
  MEMBER_CHILD(7),
  MEMBER_PERSONA(8),
  EMAIL(10),
  NAME(11),
  APP_INSTALL(14),
  WAITLIST(18),
  OA_DEVELOPER(20),
  OA_CONSUMER(21),
  OA_TOKEN(22),
  MEMBER_TOKEN(23),
  LOCUS_TOKEN(24),
  LOCUS(30),
  LOCUS_LOCUS_GROUPS(31),
  THING(33),
  THINGS_BY_TYPE(34),
  LOCUS_THING_TYPES(35),
  RELATION_THINGS(36),
  THING_NATURES(37),
  THING_NATURES_BY_TYPE(38),
  THING_NATURE_TYPES(39),
  THING_RELATIONS(40),
  THING_RELATIONS_BY_TYPE(41),
  THING_RELATION_TYPES(42),
  VIEW_RELATION_THINGS(50),
  VIEW_THING_NATURES(51),
  VIEW_THING_NATURES_BY_TYPE(52),
  VIEW_THING_NATURE_TYPES(53),
  VIEW_THING_RELATIONS(54),
  VIEW_THING_RELATIONS_BY_TYPE(55),
  VIEW_THING_RELATION_TYPES(56),
  THING_VIEW_LOCI(57),
  THING_VIEW_NATURES(58),
  THING_VIEW_NATURES_BY_TYPE(59),
  THING_VIEW_NATURE_TYPES(60),
  THING_VIEW_RELATIONS(61),
  THING_VIEW_RELATIONS_BY_TYPE(62),
  THING_VIEW_RELATION_TYPES(63),
  LOCUS_VIEW_LOCI(64),
  LOCUS_VIEWS_BY_VIEW_TYPE(65),
  LOCUS_VIEW_TYPES(66),
  LOCUS_VIEWS_BY_TARGET_TYPE(67),
  LOCUS_VIEW_TARGET_TYPES(68),
  LOCUS_VIEWS_BY_TARGET(69),
  LOCUS_VIEW_TARGETS(70),
  LOCUS_ELEM_TYPES(74),
  LOCUS_ELEM_TYPE_SETS(75),
  THING_LISTENER(80),
  THING_LISTENING(81),
  THING_VIEW_LISTENER(82),
  THING_VIEW_LISTENING(83);

  /**
   * Fixed number carried by each constant, and the value that fromValue matches on instead of the
   * ordinal; reordering constants leaves it unchanged, while renumbering one changes what
   * fromValue accepts.
   */
  private final int value;

  private DbTable(int value) {this.value = value;}

  /**
   * Resolves a table number through an explicit switch instead of by ordinal, because the numbers
   * skip values: MEMBER_PERSONA is 8 and EMAIL is 10, so ordinal 8 is EMAIL while fromValue(9)
   * throws. A new constant needs both its declaration and a matching case here, or fromValue will
   * reject its own number.
   */
  public static DbTable fromValue(int value) {
    DbTable result;
    switch (value) {
      case 1: result = DbTable.MEMBER; break;
      case 2: result = DbTable.MEMBER_EVENT; break;
      case 3: result = DbTable.MEMBER_EVENTS_BY_TYPE; break;
      case 4: result = DbTable.MEMBER_EVENT_TYPES; break;
      case 5: result = DbTable.MEMBER_AUTH; break;
      case 6: result = DbTable.MEMBER_DEVICE_APP; break;
      case 7: result = DbTable.MEMBER_CHILD; break;
      case 8: result = DbTable.MEMBER_PERSONA; break;
      case 10: result = DbTable.EMAIL; break;
      case 11: result = DbTable.NAME; break;
      case 14: result = DbTable.APP_INSTALL; break;
      case 18: result = DbTable.WAITLIST; break;
      case 20: result = DbTable.OA_DEVELOPER; break;
      case 21: result = DbTable.OA_CONSUMER; break;
      case 22: result = DbTable.OA_TOKEN; break;
      case 23: result = DbTable.MEMBER_TOKEN; break;
      case 24: result = DbTable.LOCUS_TOKEN; break;
      case 30: result = DbTable.LOCUS; break;
      case 31: result = DbTable.LOCUS_LOCUS_GROUPS; break;
      case 33: result = DbTable.THING; break;
      case 34: result = DbTable.THINGS_BY_TYPE; break;
      case 35: result = DbTable.LOCUS_THING_TYPES; break;
      case 36: result = DbTable.RELATION_THINGS; break;
      case 37: result = DbTable.THING_NATURES; break;
      case 38: result = DbTable.THING_NATURES_BY_TYPE; break;
      case 39: result = DbTable.THING_NATURE_TYPES; break;
      case 40: result = DbTable.THING_RELATIONS; break;
      case 41: result = DbTable.THING_RELATIONS_BY_TYPE; break;
      case 42: result = DbTable.THING_RELATION_TYPES; break;
      case 50: result = DbTable.VIEW_RELATION_THINGS; break;
      case 51: result = DbTable.VIEW_THING_NATURES; break;
      case 52: result = DbTable.VIEW_THING_NATURES_BY_TYPE; break;
      case 53: result = DbTable.VIEW_THING_NATURE_TYPES; break;
      case 54: result = DbTable.VIEW_THING_RELATIONS; break;
      case 55: result = DbTable.VIEW_THING_RELATIONS_BY_TYPE; break;
      case 56: result = DbTable.VIEW_THING_RELATION_TYPES; break;
      case 57: result = DbTable.THING_VIEW_LOCI; break;
      case 58: result = DbTable.THING_VIEW_NATURES; break;
      case 59: result = DbTable.THING_VIEW_NATURES_BY_TYPE; break;
      case 60: result = DbTable.THING_VIEW_NATURE_TYPES; break;
      case 61: result = DbTable.THING_VIEW_RELATIONS; break;
      case 62: result = DbTable.THING_VIEW_RELATIONS_BY_TYPE; break;
      case 63: result = DbTable.THING_VIEW_RELATION_TYPES; break;
      case 64: result = DbTable.LOCUS_VIEW_LOCI; break;
      case 65: result = DbTable.LOCUS_VIEWS_BY_VIEW_TYPE; break;
      case 66: result = DbTable.LOCUS_VIEW_TYPES; break;
      case 67: result = DbTable.LOCUS_VIEWS_BY_TARGET_TYPE; break;
      case 68: result = DbTable.LOCUS_VIEW_TARGET_TYPES; break;
      case 69: result = DbTable.LOCUS_VIEWS_BY_TARGET; break;
      case 70: result = DbTable.LOCUS_VIEW_TARGETS; break;
      case 74: result = DbTable.LOCUS_ELEM_TYPES; break;
      case 75: result = DbTable.LOCUS_ELEM_TYPE_SETS; break;
      case 80: result = DbTable.THING_LISTENER; break;
      case 81: result = DbTable.THING_LISTENING; break;
      case 82: result = DbTable.THING_VIEW_LISTENER; break;
      case 83: result = DbTable.THING_VIEW_LISTENING; break;
      // Any unlisted number lands here, including the gaps 9, 12, 13, 15 to 17, 19, 25 to 29, 32,
      // 43 to 49, 71 to 73 and 76 to 79, and any value below 1 or above 83; the message quotes the
      // rejected number.
      default: throw new IllegalArgumentException("No DBTable element defined for value (" + value + ")");
    }
    return result;
  }

  /**
   * Returns the table number rather than any size, so a caller reading this Sized value gets the
   * same number that fromValue accepts.
   */
  @Override
  public int size() {return value;}
}
