/*
 * Codec message for member settings: a member type that defaults to ADULT, a plan, avatar bytes,
 * active and trial flags, a nested LocaleList, and a locale string that defaults to "en-US".
 * readField and writeTo both use field numbers 1 to 7, and the nested list is decoded through
 * readMessage and written through writeMessage.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class MemberSettings extends AbstractMessage {

    /**
     * ADULT is code 0 and is also the default passed in writeTo, so the two must stay the same.
     */
    public MemberType memberType = MemberType.ADULT;
    public MemberPlan plan;
    public byte[] avatar;
    public boolean active;
    public boolean trial;
    public LocaleList settings;
    /**
     * Uses the same "en-US" default as writeTo; LocaleList's own locale field is a separate value
     * from this one.
     */
    public String locale = "en-US";

    public MemberSettings() {
    }

    public MemberSettings(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                memberType = MemberType.fromCode(reader.readInt());
                break;
            case 2:
                plan = MemberPlan.fromCode(reader.readInt());
                break;
            case 3:
                avatar = reader.readBytes();
                break;
            case 4:
                active = reader.readBoolean();
                break;
            case 5:
                trial = reader.readBoolean();
                break;
            case 6:
                settings = readMessage(reader, LocaleList.class);
                break;
            case 7:
                locale = reader.readString();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeEnum(writer, 1, memberType, MemberType.ADULT);
        writeEnum(writer, 2, plan, null);
        writeBytes(writer, 3, avatar);
        writeBoolean(writer, 4, active, false);
        writeBoolean(writer, 5, trial, false);
        writeMessage(writer, 6, settings);
        writeString(writer, 7, locale, "en-US");
    }
}
