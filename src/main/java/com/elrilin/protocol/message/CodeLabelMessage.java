/*
 * Pairs an int code under tag 1 with a string label under tag 2. readField fills the matching
 * field and skips unknown tags, and writeTo emits both fields in tag order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class CodeLabelMessage extends AbstractMessage {
    public int code;
    public String label;

    public CodeLabelMessage() {
    }

    public CodeLabelMessage(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public CodeLabelMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.code = reader.readInt();
        } else if (tag != 2) {
            reader.skip();
        } else {
            this.label = reader.readString();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // 0 and null are passed as the defaults for the two fields.
        writeInt(writer, 1, this.code, 0);
        writeString(writer, 2, this.label, null);
    }
}
