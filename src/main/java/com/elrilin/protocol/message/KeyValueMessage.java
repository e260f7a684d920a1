/*
 * Pairs a string key under tag 1 with a string value under tag 2. readField assigns the matching
 * field and skips other tags. writeTo emits the key and then the value, with null as the default.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class KeyValueMessage extends AbstractMessage {
    public String key;
    public String value;

    public KeyValueMessage() {
    }

    /**
     * Both fields stay null until their tag is read.
     */
    public KeyValueMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    public KeyValueMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.key = reader.readString();
        } else if (tag != 2) {
            reader.skip();
        } else {
            this.value = reader.readString();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.key, null);
        writeString(writer, 2, this.value, null);
    }
}
