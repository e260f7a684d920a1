/*
 * Holds four strings and a boolean under tags 1 to 5: label, tag, enabled, note and extra.
 * readField assigns by tag and skips unknown tags. writeTo emits all five in tag order, with null
 * or false as the defaults.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class FlagMessage extends AbstractMessage {
    public String label;
    public String tag;
    public boolean enabled;
    public String note;
    public String extra;

    public FlagMessage() {
    }

    public FlagMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    /**
     * note and extra stay null.
     */
    public FlagMessage(String label, String tag, boolean enabled) {
        this.label = label;
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    protected void readField(Reader2 reader, int fieldTag) {
        switch (fieldTag) {
            case 1:
                this.label = reader.readString();
                return;
            case 2:
                this.tag = reader.readString();
                return;
            case 3:
                this.enabled = reader.readBoolean();
                return;
            case 4:
                this.note = reader.readString();
                return;
            case 5:
                this.extra = reader.readString();
                return;
            default:
                reader.skip();
                return;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.label, null);
        writeString(writer, 2, this.tag, null);
        writeBoolean(writer, 3, this.enabled, false);
        writeString(writer, 4, this.note, null);
        writeString(writer, 5, this.extra, null);
    }
}
