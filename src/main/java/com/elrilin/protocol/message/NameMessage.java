package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.common.wire.codec.writer.MessageReader;
import app.common.wire.codec.writer.MessageWriter;

/**
 * A single string name under tag 1.
 */
public class NameMessage extends AbstractMessage {
    public String name;

    public NameMessage() {
    }

    public NameMessage(MessageReader reader, boolean flag) {
        readFrom(reader, flag);
    }

    public NameMessage(String name) {
        this.name = name;
    }

    @Override
    protected void readField(MessageReader reader, int tag) {
        // Other tags are skipped. If tag 1 appears twice, the last name read wins.
        if (tag != 1) {
            reader.skip();
        } else {
            this.name = reader.readString();
        }
    }

    @Override
    public void writeTo(MessageWriter writer) {
        writeString(writer, 1, this.name, null);
    }
}
