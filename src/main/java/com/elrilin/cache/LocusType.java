/*
 * Lists eight locus types, each bound to a fixed integer code from 1 to 8 that size() returns
 * through Sized and fromCode turns back into the constant.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum LocusType implements Sized {
    TYPE_SPACE(1),
    TERM_SPACE(2),
    PERSONA(3),
    PRESENCE(4),
    SESSION(5),
    FLASH_SESSION(6),
    JOINT(7),
    WEBSITE(8);

    private final int code;

    LocusType(final int code) {
        this.code = code;
    }

    /**
     * Returns the constant's code rather than a measured size; WEBSITE gives 8, the same value
     * fromCode accepts for it.
     */
    @Override
    public int size() {
        return this.code;
    }

    /**
     * The inverse of size(): fromCode(3) returns PERSONA. Any value outside 1 to 8, such as 0 or
     * 9, throws IllegalArgumentException instead of returning null.
     */
    public static LocusType fromCode(final int code) {
        LocusType result;
        switch (code) {

            case 1:
                result = TYPE_SPACE;
                break;

            case 2:
                result = TERM_SPACE;
                break;

            case 3:
                result = PERSONA;
                break;

            case 4:
                result = PRESENCE;
                break;

            case 5:
                result = SESSION;
                break;

            case 6:
                result = FLASH_SESSION;
                break;

            case 7:
                result = JOINT;
                break;

            case 8:
                result = WEBSITE;
                break;

            default:
                throw new IllegalArgumentException("No LocusType element defined for value (" + code + ")");
        }
        return result;
    }
}
