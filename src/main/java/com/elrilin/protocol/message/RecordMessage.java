/*
 * Describes one record. Its fields are an int index (tag 1), raw data bytes (tag 2), the strings
 * mimeType and checksum (tags 3 and 4), and a nested RequestUnion detail (tag 5). readField
 * switches on the tag to assign one field and skips other tags. writeTo emits the five fields in
 * tag order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class RecordMessage extends AbstractMessage {
    public int index;
    public byte[] data;
    public String mimeType;
    public String checksum;
    public RequestUnion detail;

    public RecordMessage() {
    }

    /**
     * data, mimeType and checksum stay null.
     */
    public RecordMessage(int index, RequestUnion detail) {
        this.index = index;
        this.detail = detail;
    }

    public RecordMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                this.index = reader.readInt();
                return;
            case 2:
                this.data = reader.readBytes();
                return;
            case 3:
                this.mimeType = reader.readString();
                return;
            case 4:
                this.checksum = reader.readString();
                return;
            case 5:
                // The detail is decoded as a whole nested RequestUnion message.
                this.detail = readMessage(reader, RequestUnion.class);
                return;
            default:
                reader.skip();
                return;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeInt(writer, 1, this.index, 0);
        writeBytes(writer, 2, this.data);
        writeString(writer, 3, this.mimeType, null);
        writeString(writer, 4, this.checksum, null);
        writeMessage(writer, 5, this.detail);
    }
}
