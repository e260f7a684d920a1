/*
 * Carries a byte payload under tag 1 and repeated strings under tag 2. readField stores the
 * payload, appends each tag 2 string to a list created on first use, and skips other tags. writeTo
 * emits the payload and then one tag 2 field per string, in list order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class PayloadStringsMessage extends AbstractMessage {
    public byte[] payload;
    private List<String> strings;

    public PayloadStringsMessage() {
    }

    public PayloadStringsMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.payload = reader.readBytes();
        } else if (tag != 2) {
            reader.skip();
        } else {
            // Unlike the message lists in the other classes, the string read here is appended
            // without a null check.
            getStrings().add(reader.readString());
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.payload);
        List<String> list = this.strings;
        if (list != null) {
            for (String str : list) {
                writeString(writer, 2, str, null);
            }
        }
    }

    public void setStrings(List<String> list) {
        this.strings = list;
    }

    /**
     * Returns false for a null or empty list, without allocating one.
     */
    public boolean hasStrings() {
        List<String> list = this.strings;
        return list != null && !list.isEmpty();
    }

    public List<String> getStrings() {
        if (this.strings == null) {
            this.strings = new ArrayList<>(1);
        }
        return this.strings;
    }
}
