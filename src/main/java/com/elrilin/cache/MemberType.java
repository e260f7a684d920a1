/*
 * Code table for member types with codes 0, 1, 2, 4, 5 and 6. No constant has 3, so fromCode(3)
 * throws IllegalArgumentException like any other unlisted code. size returns a constant's code,
 * which is the same value fromCode maps back.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberType implements Sized {
    ADULT(0),
    CHILD(1),
    STUDENT(2),
    BUSINESS(4),
    SCHOOL(5),
    CHARITY(6);

    private final int code;

    MemberType(int code) {
        this.code = code;
    }

    public static MemberType fromCode(int code) {
        switch (code) {
            case 0:
                return ADULT;
            case 1:
                return CHILD;
            case 2:
                return STUDENT;
            case 4:
                return BUSINESS;
            case 5:
                return SCHOOL;
            case 6:
                return CHARITY;
            default:
                throw new IllegalArgumentException("No MemberType element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
