/*
 * Maps the seven member event kinds to fixed integer codes 1 to 7 and back. fromCode is a switch
 * over the same codes given to the constructors, so a new constant needs both a constructor code
 * and a matching case. size returns the code, so fromCode(e.size()) returns e for every constant.
 */
package com.elrilin.cache;

import app.codec.writer.Sized;

public enum MemberEventType implements Sized {
    MEMBER_CREATED(1),
    LOGIN(2),
    PASSWORD_CHANGED(3),
    CHILD_MEMBER_ADDED(4),
    CHILD_MEMBER_REMOVED(5),
    DEVICE_APP_ADDED(6),
    DEVICE_FILE_UPLOAD(7);

    private final int code;

    MemberEventType(int code) {
        this.code = code;
    }

    public static MemberEventType fromCode(int code) {
        switch (code) {
            case 1:
                return MEMBER_CREATED;
            case 2:
                return LOGIN;
            case 3:
                return PASSWORD_CHANGED;
            case 4:
                return CHILD_MEMBER_ADDED;
            case 5:
                return CHILD_MEMBER_REMOVED;
            case 6:
                return DEVICE_APP_ADDED;
            case 7:
                return DEVICE_FILE_UPLOAD;
            default:
                throw new IllegalArgumentException("No MemberEventType element defined for value (" + code + ")");
        }
    }

    @Override
    public int size() {
        return code;
    }
}
