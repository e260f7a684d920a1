/*
 * Code table for three update operations, SET, ADD and DEL, with codes 1 to 3. fromCode throws
 * IllegalArgumentException on any other code, and size returns the constant's code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum UpdateOpCode implements Sized {
    SET(1),
    ADD(2),
    DEL(3);

    private final int code;

    UpdateOpCode(int code) {
        this.code = code;
    }

    public static UpdateOpCode fromCode(int code) {
        switch (code) {
            case 1:
                return SET;
            case 2:
                return ADD;
            case 3:
                return DEL;
            default:
                throw new IllegalArgumentException("No MCOpCode element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
