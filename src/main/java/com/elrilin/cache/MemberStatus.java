/*
 * Code table for member status: OK is 0, followed by VERIFYING, INACTIVE and SUSPENDED as 1 to 3.
 * fromCode accepts only those four codes and throws IllegalArgumentException otherwise, and size
 * returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberStatus implements Sized {
    OK(0),
    VERIFYING(1),
    INACTIVE(2),
    SUSPENDED(3);

    private final int code;

    MemberStatus(int code) {
        this.code = code;
    }

    public static MemberStatus fromCode(int code) {
        switch (code) {
            case 0:
                return OK;
            case 1:
                return VERIFYING;
            case 2:
                return INACTIVE;
            case 3:
                return SUSPENDED;
            default:
                throw new IllegalArgumentException("No MemberStatus element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
