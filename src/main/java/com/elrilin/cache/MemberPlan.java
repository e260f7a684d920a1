/*
 * Maps eight plan kinds to codes 1 through 8 and back. fromCode switches over the same numbers
 * given to the constructors and throws IllegalArgumentException on any other code, including 0.
 * size returns the constant's code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberPlan implements Sized {
    PAID_REGULAR(1),
    PAID_PREMIUM(2),
    FREE_WEB(3),
    FREE_DOODLY(4),
    CHILD_FREE(5),
    CHILD_PAID(6),
    PROMO(7),
    COMP(8);

    private final int code;

    MemberPlan(int code) {
        this.code = code;
    }

    /**
     * A new constant needs a matching case here, or fromCode will throw for its code.
     */
    public static MemberPlan fromCode(int code) {
        switch (code) {
            case 1:
                return PAID_REGULAR;
            case 2:
                return PAID_PREMIUM;
            case 3:
                return FREE_WEB;
            case 4:
                return FREE_DOODLY;
            case 5:
                return CHILD_FREE;
            case 6:
                return CHILD_PAID;
            case 7:
                return PROMO;
            case 8:
                return COMP;
            default:
                throw new IllegalArgumentException("No MemberPlan element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
