/*
 * Single-constant code table in which CHILD has code 1. fromCode accepts only 1 and throws
 * IllegalArgumentException otherwise, and size returns that code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberMemberRelType implements Sized {
    CHILD(1);

    private final int code;

    MemberMemberRelType(int code) {
        this.code = code;
    }

    /**
     * Any code other than 1, including 0, throws.
     */
    public static MemberMemberRelType fromCode(int code) {
        switch (code) {
            case 1:
                return CHILD;
            default:
                throw new IllegalArgumentException("No MemberMemberReltype element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
