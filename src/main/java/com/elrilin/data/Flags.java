/*
 * Gathers named numeric constants in one class that cannot be instantiated. Several values repeat
 * across the name groups, and each group keeps the byte, short or int type it is declared with.
 */
package com.elrilin.data;

public class Flags {

    /**
     * Declared apart from the DIGIT_0 to DIGIT_8 run further down, but with the same byte type, so
     * DIGIT_0 to DIGIT_9 together cover 0 to 9.
     */
    public static final byte DIGIT_9 = 9;
    /**
     * The STEP constants go up in increments of three, from 0 to 9.
     */
    public static final byte STEP_0 = 0;
    public static final byte STEP_3 = 3;
    public static final byte STEP_6 = 6;
    public static final byte STEP_9 = 9;
    /**
     * These are short constants. Arithmetic on them is promoted to int: INDEX_1 + INDEX_2 yields
     * the int 3, which needs a cast to store it back into a short.
     */
    public static final short INDEX_1 = 1;
    public static final short INDEX_2 = 2;
    public static final short INDEX_3 = 3;
    public static final short INDEX_4 = 4;
    public static final short INDEX_5 = 5;
    public static final short INDEX_6 = 6;
    public static final short INDEX_7 = 7;
    public static final short INDEX_8 = 8;
    public static final short INDEX_9 = 9;
    /**
     * Plain ints. SIZE_255 and MAX_255 share a value but are separate names, so editing one leaves
     * the other unchanged.
     */
    public static final int SIZE_80 = 80;
    public static final int SIZE_255 = 255;
    public static final int MAX_255 = 255;
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_3 = 3;
    public static final byte TYPE_4 = 4;
    /**
     * Each FLAG constant is a distinct power of two, so they combine with bitwise OR. For example,
     * FLAG_1 | FLAG_8 gives the int 9, which must be cast to store it in a short. The largest,
     * FLAG_16384 (2 to the 14th), still fits under the short maximum of 32767.
     */
    public static final short FLAG_1 = 1;
    public static final short FLAG_2 = 2;
    public static final short FLAG_4 = 4;
    public static final short FLAG_8 = 8;
    public static final short FLAG_16 = 16;
    public static final byte LEVEL_0 = 0;
    public static final byte OPTION_2 = 2;
    public static final short FLAG_32 = 32;
    public static final short FLAG_64 = 64;
    public static final short FLAG_8192 = 8192;
    public static final short FLAG_16384 = 16384;
    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATUS_0 = 0;
    public static final byte STATUS_1 = 1;
    public static final byte STATUS_2 = 2;
    public static final byte STATUS_3 = 3;
    public static final byte ACTION_0 = 0;
    public static final byte ACTION_1 = 1;
    public static final byte ACTION_2 = 2;
    public static final byte ACTION_3 = 3;
    public static final byte ACTION_4 = 4;
    public static final byte ACTION_5 = 5;
    public static final byte ACTION_6 = 6;
    public static final byte ACTION_7 = 7;
    public static final byte ACTION_8 = 8;
    public static final byte MODE_0 = 0;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    public static final byte MODE_3 = 3;
    public static final byte MODE_4 = 4;
    public static final byte OPTION_1 = 1;
    public static final byte LEVEL_3 = 3;
    public static final byte LEVEL_4 = 4;
    public static final byte LEVEL_7 = 7;
    public static final byte LEVEL_9 = 9;
    public static final byte GRADE_0 = 0;
    public static final byte GRADE_4 = 4;
    public static final byte GRADE_5 = 5;
    public static final byte GRADE_7 = 7;
    public static final byte GRADE_9 = 9;
    public static final byte STAGE_0 = 0;
    public static final byte STAGE_1 = 1;
    public static final byte STAGE_2 = 2;
    public static final byte STAGE_3 = 3;
    public static final byte STAGE_4 = 4;
    public static final byte STAGE_5 = 5;
    public static final byte STAGE_6 = 6;

    public static final byte DIGIT_0 = 0;
    public static final byte DIGIT_1 = 1;
    public static final byte DIGIT_2 = 2;
    public static final byte DIGIT_3 = 3;
    public static final byte DIGIT_4 = 4;
    public static final byte DIGIT_5 = 5;
    public static final byte DIGIT_6 = 6;
    public static final byte DIGIT_7 = 7;
    public static final byte DIGIT_8 = 8;

    /**
     * Private so the class cannot be instantiated; its constants are reached only through the
     * class name.
     */
    private Flags() {
    }
}
