/*
 * Code table for five operation kinds with codes 1 to 5, used as OperationBatch's field 2.
 * fromCode throws IllegalArgumentException on any other code, so a batch carrying an unknown op
 * code fails to read. size returns the code.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum OpCode implements Sized {
    SIGNUP(1),
    CREATE_MEMBER(2),
    CREATE_LOCUS(3),
    CREATE_THING(4),
    GENERAL(5);

    private final int code;

    OpCode(int code) {
        this.code = code;
    }

    public static OpCode fromCode(int code) {
        switch (code) {
            case 1:
                return SIGNUP;
            case 2:
                return CREATE_MEMBER;
            case 3:
                return CREATE_LOCUS;
            case 4:
                return CREATE_THING;
            case 5:
                return GENERAL;
            default:
                throw new IllegalArgumentException("No OpCode element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
