/*
 * Holds a repeated list of RecordMessage entries under tag 1. readField decodes each tag 1 field
 * and appends non-null results to a list created on first use, skipping other tags. writeTo emits
 * the entries again in list order, and nothing for a null list.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class RecordListMessage extends AbstractMessage {
    private List<RecordMessage> records;

    public RecordListMessage() {
    }

    public RecordListMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag != 1) {
            reader.skip();
            return;
        }
        RecordMessage record = readMessage(reader, RecordMessage.class);
        if (record != null) {
            getRecords().add(record);
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        List<RecordMessage> list = this.records;
        if (list != null) {
            for (RecordMessage record : list) {
                writeMessage(writer, 1, record);
            }
        }
    }

    /**
     * Replaces the list reference, after which the has and get methods act on the new list.
     */
    public void setRecords(List<RecordMessage> list) {
        this.records = list;
    }

    /**
     * Returns false for a null or empty list, and never allocates.
     */
    public boolean hasRecords() {
        List<RecordMessage> list = this.records;
        return list != null && !list.isEmpty();
    }

    public List<RecordMessage> getRecords() {
        if (this.records == null) {
            this.records = new ArrayList<>(1);
        }
        return this.records;
    }
}
