/*
 * Code table for name status values 1 to 6, from ASSIGNED to AVAILABLE. fromCode returns the
 * constant for each of those codes and throws IllegalArgumentException on any other, including 0.
 * size returns the code, so the two are inverses for every constant.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum NameStatus implements Sized {
    ASSIGNED(1),
    ON_HOLD(2),
    RESERVED(3),
    CHANGED(4),
    RETIRED(5),
    AVAILABLE(6);

    private final int code;

    NameStatus(int code) {
        this.code = code;
    }

    public static NameStatus fromCode(int code) {
        switch (code) {
            case 1:
                return ASSIGNED;
            case 2:
                return ON_HOLD;
            case 3:
                return RESERVED;
            case 4:
                return CHANGED;
            case 5:
                return RETIRED;
            case 6:
                return AVAILABLE;
            default:
                throw new IllegalArgumentException("No NameStatus element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
