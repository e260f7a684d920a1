/*
 * Carries a byte payload under tag 1 and repeated Record items under tag 2. readField stores the
 * payload, appends each decoded Record that is non-null, and skips other tags. writeTo emits the
 * payload, then the items in list order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Record;

import java.util.ArrayList;
import java.util.List;

public class PayloadItemsMessage extends AbstractMessage {
    public byte[] payload;
    private List<Record> items;

    public PayloadItemsMessage() {
    }

    public PayloadItemsMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.payload = reader.readBytes();
        } else if (tag != 2) {
            reader.skip();
        } else {
            Record record = readMessage(reader, Record.class);
            // A null decode result is dropped, so items holds only decoded records.
            if (record != null) {
                getItems().add(record);
            }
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

    /**
     * Replaces the list reference, and any decoding afterwards appends to this list.
     */
    public void setItems(List<Record> list) {
        this.items = list;
    }

    public boolean hasItems() {
        List<Record> list = this.items;
        return list != null && !list.isEmpty();
    }

    /**
     * Created with capacity 1 on first access, so reads can append directly.
     */
    public List<Record> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>(1);
        }
        return this.items;
    }
}
