/*
 * Keeps a lazily created list of Envelope messages. Each field 1 read appends one entry, and
 * writeTo writes one field 1 message per entry in list order. hasItems tests for a non-empty list
 * without creating one, while getItems creates the list on first use.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.cache.Envelope;
import java.util.ArrayList;
import java.util.List;

/**
 * Repeated field 1 of Envelope entries; other field numbers are skipped.
 */
public class EnvelopeList extends AbstractMessage {

    private List<Envelope> items;

    public EnvelopeList() {
    }

    public EnvelopeList(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                // A null result from readMessage is dropped, so the list holds only entries that
                // were read.
                final Envelope item = readMessage(reader, Envelope.class);
                if (null != item) {
                    getItems().add(item);
                }
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // items is read directly rather than through getItems, so writing an empty message creates
        // no list.
        if (null != this.items) {
            for (final Envelope value : this.items) {
                writeMessage(writer, 1, value);
            }
        }
    }

    /**
     * The given list is stored by reference. After a null, getItems starts a new empty list.
     */
    public void setItems(List<Envelope> value) {
        this.items = value;
    }

    public boolean hasItems() {
        return null != this.items && !this.items.isEmpty();
    }

    public List<Envelope> getItems() {
        if (null == this.items) {
            this.items = new ArrayList<Envelope>(1);
        }
        return this.items;
    }
}
