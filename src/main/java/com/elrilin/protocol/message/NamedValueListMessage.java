/*
 * Holds a repeated list of NamedValueMessage entries under tag 1. readField decodes each tag 1
 * field and appends non-null results to a list created on first use, skipping other tags. writeTo
 * emits the entries in list order, and nothing when the list is null.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class NamedValueListMessage extends AbstractMessage {
    private List<NamedValueMessage> entries;

    public NamedValueListMessage() {
    }

    public NamedValueListMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag != 1) {
            reader.skip();
            return;
        }
        NamedValueMessage entry = readMessage(reader, NamedValueMessage.class);
        if (entry != null) {
            getEntries().add(entry);
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        List<NamedValueMessage> list = this.entries;
        if (list != null) {
            for (NamedValueMessage entry : list) {
                writeMessage(writer, 1, entry);
            }
        }
    }

    public void setEntries(List<NamedValueMessage> list) {
        this.entries = list;
    }

    /**
     * Returns false for a null or empty list, and unlike getEntries it never allocates.
     */
    public boolean hasEntries() {
        List<NamedValueMessage> list = this.entries;
        return list != null && !list.isEmpty();
    }

    public List<NamedValueMessage> getEntries() {
        if (this.entries == null) {
            this.entries = new ArrayList<>(1);
        }
        return this.entries;
    }
}
