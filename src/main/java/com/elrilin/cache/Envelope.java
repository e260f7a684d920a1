/*
 * Pairs a string key with a nested CacheStats message: field 1 is the key, and field 2 is the
 * nested message, read through readMessage and written through writeMessage. The number used for
 * each field in readField must match the one in writeTo.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Envelope extends AbstractMessage {

    public String key;
    public CacheStats payload;

    public Envelope() {
    }

    public Envelope(Reader2 reader, boolean nested) {
        readFrom(reader, nested);
    }

    /**
     * Stores both references as given, with no null check on either.
     */
    public Envelope(String key, CacheStats payload) {
        this.key = key;
        this.payload = payload;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                key = reader.readString();
                break;
            case 2:
                payload = readMessage(reader, CacheStats.class);
                break;
            default:
                reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, key, null);
        writeMessage(writer, 2, payload);
    }
}
