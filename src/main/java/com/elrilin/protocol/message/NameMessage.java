/*
 * Carries a single string name under tag 1. readField stores it and skips every other tag, and
 * writeTo emits just that field with null as the default.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NameMessage extends AbstractMessage {
    public String name;

    public NameMessage() {
    }

    public NameMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    public NameMessage(String name) {
        this.name = name;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag != 1) {
            reader.skip();
        } else {
            this.name = reader.readString();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.name, null);
    }
}
