/*
 * Pairs a byte payload with a short code as fields 1 and 2 of a message. Both are read and written
 * under the same numbers, and any other field number is skipped.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class ShortBlob extends AbstractMessage {

    public byte[] payload;

    public short code;

    public ShortBlob() {
    }

    public ShortBlob(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * Stores the array reference as given, without copying, so later changes by the caller show up
     * in writeTo.
     */
    public ShortBlob(byte[] payload, short code) {
        this.payload = payload;
        this.code = code;
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                this.payload = reader.readBytes();
                break;
            case 2:
                this.code = reader.readShort();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.payload);
        writeShort(writer, 2, this.code, 0);
    }
}
