/*
 * Holds eight tagged fields. Tags 1, 2, 7 and 8 are the bytes mode, flags, level and priority.
 * Tags 3 and 5 are the byte arrays data and signature, and tags 4 and 6 are the strings title and
 * url. readField switches on tags 1 to 8 and skips the rest. writeTo emits the fields in tag
 * order, widening each byte field through writeInt.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class ConfigMessage extends AbstractMessage {
    public byte mode;
    public byte flags;
    public byte[] data;
    public String title;
    public byte[] signature;
    public String url;
    /**
     * Field initializers run before any constructor body, so a decoded message without tag 7 or
     * tag 8 keeps level 0 and priority 5.
     */
    public byte level = 0;
    public byte priority = (byte) 5;

    public ConfigMessage() {
    }

    public ConfigMessage(byte mode, byte flags) {
        this.mode = mode;
        this.flags = flags;
    }

    public ConfigMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                this.mode = reader.readByte();
                return;
            case 2:
                this.flags = reader.readByte();
                return;
            case 3:
                this.data = reader.readBytes();
                return;
            case 4:
                this.title = reader.readString();
                return;
            case 5:
                this.signature = reader.readBytes();
                return;
            case 6:
                this.url = reader.readString();
                return;
            case 7:
                this.level = reader.readByte();
                return;
            case 8:
                this.priority = reader.readByte();
                return;
            default:
                reader.skip();
                return;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeInt(writer, 1, this.mode, 0);
        writeInt(writer, 2, this.flags, 0);
        writeBytes(writer, 3, this.data);
        writeString(writer, 4, this.title, null);
        writeBytes(writer, 5, this.signature);
        writeString(writer, 6, this.url, null);
        writeInt(writer, 7, this.level, 0);
        // The default passed here is 5, matching the priority initializer, while the other int
        // fields pass 0.
        writeInt(writer, 8, this.priority, 5);
    }
}
