package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.common.wire.codec.writer.MessageReader;
import app.common.wire.codec.writer.MessageWriter;

/**
 * A string key under tag 1 and a string value under tag 2.
 */
public class KeyValueMessage extends AbstractMessage {
    public String key;
    public String value;

    public KeyValueMessage() {
    }

    public KeyValueMessage(MessageReader reader, boolean flag) {
        readFrom(reader, flag);
    }

    /**
     * Either argument may be null, which matches the write default.
     */
    public KeyValueMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    protected void readField(MessageReader reader, int tag) {
        // A repeated tag overwrites the earlier string. Any tag other than 1 or 2 is skipped.
        if (tag == 1) {
            this.key = reader.readString();
        } else if (tag != 2) {
            reader.skip();
        } else {
            this.value = reader.readString();
        }
    }

    @Override
    public void writeTo(MessageWriter writer) {
        writeString(writer, 1, this.key, null);
        writeString(writer, 2, this.value, null);
    }
}
