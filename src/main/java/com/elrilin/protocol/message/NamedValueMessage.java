/*
 * Pairs a string label under tag 1 with a nested ResponseUnion value under tag 2. readField
 * assigns the matching field and skips other tags, and writeTo emits the label and then the value.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NamedValueMessage extends AbstractMessage {
    public String label;
    public ResponseUnion value;

    public NamedValueMessage() {
    }

    public NamedValueMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    public NamedValueMessage(String label, ResponseUnion value) {
        this.label = label;
        this.value = value;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.label = reader.readString();
        } else if (tag != 2) {
            reader.skip();
        } else {
            // The value is decoded as a whole nested message rather than as a scalar.
            this.value = readMessage(reader, ResponseUnion.class);
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.label, null);
        writeMessage(writer, 2, this.value);
    }
}
