/*
 * Single-constant code table in which PERSONA has code 1. fromCode accepts only 1 and throws
 * IllegalArgumentException otherwise, and size returns that code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberLocusRelType implements Sized {
    PERSONA(1);

    private final int code;

    MemberLocusRelType(int code) {
        this.code = code;
    }

    /**
     * Any code other than 1, including 0, throws.
     */
    public static MemberLocusRelType fromCode(int code) {
        switch (code) {
            case 1:
                return PERSONA;
            default:
                throw new IllegalArgumentException("No MemberLocusReltype element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
