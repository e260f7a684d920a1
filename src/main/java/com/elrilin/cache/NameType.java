/*
 * Code table for the three name types, with codes 1 to 3. fromCode throws IllegalArgumentException
 * for any other code, and size returns the constant's code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum NameType implements Sized {
    PRIMARY(1),
    ALIAS(2),
    PRESENCE(3);

    private final int code;

    NameType(int code) {
        this.code = code;
    }

    public static NameType fromCode(int code) {
        switch (code) {
            case 1:
                return PRIMARY;
            case 2:
                return ALIAS;
            case 3:
                return PRESENCE;
            default:
                throw new IllegalArgumentException("No NameType element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
