/*
 * Wraps a repeated list of IndexedItemMessage entries under tag 1. Each tag 1 field is decoded as
 * an IndexedItemMessage and appended when non-null, and other tags are skipped. writeTo emits the
 * entries again in list order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class EventListMessage extends AbstractMessage {
    private List<IndexedItemMessage> events;

    public EventListMessage() {
    }

    public EventListMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag != 1) {
            reader.skip();
            return;
        }
        IndexedItemMessage indexedItemMessage = readMessage(reader, IndexedItemMessage.class);
        if (indexedItemMessage != null) {
            getEvents().add(indexedItemMessage);
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        List<IndexedItemMessage> list = this.events;
        if (list != null) {
            for (IndexedItemMessage indexedItemMessage : list) {
                writeMessage(writer, 1, indexedItemMessage);
            }
        }
    }

    /**
     * Replaces the list, after which hasEvents reflects the new list and getEvents returns it
     * unless it is null.
     */
    public void setEvents(List<IndexedItemMessage> list) {
        this.events = list;
    }

    public boolean hasEvents() {
        List<IndexedItemMessage> list = this.events;
        return list != null && !list.isEmpty();
    }

    /**
     * Allocates the list on first use, so decoding can append through this getter.
     */
    public List<IndexedItemMessage> getEvents() {
        if (this.events == null) {
            this.events = new ArrayList<>(1);
        }
        return this.events;
    }
}
