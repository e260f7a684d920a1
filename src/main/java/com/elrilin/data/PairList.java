/*
 * Keeps a lazily created list of BinaryPair messages. Each field 1 read appends one pair, and
 * writeTo writes one field 1 message per pair, in list order. hasItems checks for a non-empty list
 * without allocating, while getItems allocates the list on first use.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.d.message.BinaryPair;
import java.util.ArrayList;
import java.util.List;

/**
 * Repeated field 1 of BinaryPair entries; other field numbers are skipped.
 */
public class PairList extends AbstractMessage {

    private List<BinaryPair> items;

    public PairList() {
    }

    public PairList(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                // Pairs that readMessage returns as null are not added.
                final BinaryPair item = readMessage(reader, BinaryPair.class);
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
        // The field is used instead of getItems, so writing a message with no pairs allocates no
        // list.
        if (null != this.items) {
            for (final BinaryPair value : this.items) {
                writeMessage(writer, 1, value);
            }
        }
    }

    /**
     * The list is kept by reference, so later changes made through it also change what writeTo
     * writes. Passing null makes getItems create a fresh list.
     */
    public void setItems(List<BinaryPair> value) {
        this.items = value;
    }

    public boolean hasItems() {
        return null != this.items && !this.items.isEmpty();
    }

    public List<BinaryPair> getItems() {
        if (null == this.items) {
            this.items = new ArrayList<BinaryPair>(1);
        }
        return this.items;
    }
}
