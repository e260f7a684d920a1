/*
 * Carries a byte payload under tag 1 and repeated Record items under tag 2. readField stores the
 * payload, decodes each tag 2 entry as a Record and appends it only when non-null, and skips other
 * tags. writeTo writes the payload first, then each item in list order; a null list writes no
 * items.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Record;

import java.util.ArrayList;
import java.util.List;

public class DataMessage extends AbstractMessage {
    public byte[] payload;
    private List<Record> items;

    public DataMessage() {
    }

    public DataMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                this.payload = reader.readBytes();
                return;
            case 2:
                Record record = readMessage(reader, Record.class);
                if (record != null) {
                    getItems().add(record);
                    return;
                }
                return;
            default:
                reader.skip();
                return;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.payload);
        List<Record> list = this.items;
        if (list != null) {
            for (Record record : list) {
                writeMessage(writer, 2, record);
            }
        }
    }

    public void setItems(List<Record> list) {
        this.items = list;
    }

    /**
     * Returns false when the list is null or empty, and does not create it.
     */
    public boolean hasItems() {
        List<Record> list = this.items;
        return list != null && !list.isEmpty();
    }

    /**
     * Creates a list with initial capacity 1 on the first call, so readField can append without
     * its own null check.
     */
    public List<Record> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>(1);
        }
        return this.items;
    }
}
