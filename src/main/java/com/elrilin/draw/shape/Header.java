/*
 * Holds a numbered record: an int code, three byte fields, two strings and a nested Frame message.
 * readField assigns each field as it arrives, so the last occurrence wins. writeTo writes the
 * fields back in order 1 to 7.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Header extends AbstractMessage {

    public int code;

    public byte mode;

    public byte flags;

    public String label;

    public String description;

    public Frame spec;

    public byte level;

    public Header() {}

    /**
     * Sets only code and mode. label, description and spec stay null, and the other bytes stay 0.
     */
    public Header(int code, byte mode) {
        this.code = code;
        this.mode = mode;
    }

    public Header(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                code = reader.readInt();
                break;
        case 2:
                mode = reader.readByte();
                break;
            case 3:
                flags = reader.readByte();
                break;
            case 4:
                label = reader.readString();
                break;
            case 5:
                description = reader.readString();
                break;
            case 6:
                // Replaces spec with the decoded Frame as a whole rather than merging into an
                // existing one.
                spec = readMessage(reader, Frame.class);
                break;
            case 7:
                level = reader.readByte();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // The byte fields pass a cast (byte)0 default so that the call matches the byte parameter
        // type.
        writeInt(writer, 1,  code, 0);
        writeByte(writer, 2,  mode, (byte)0);
        writeByte(writer, 3,  flags, (byte)0);
        writeString(writer, 4,  label, null);
        writeString(writer, 5,  description, null);
        writeMessage(writer, 6,  spec);
        writeByte(writer, 7,  level, (byte)0);
    }
}
