/*
 * Carries a repeated list of ShortBlob messages under field 1. Each one read is appended, and each
 * element is written back under the same number.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ListMessage extends AbstractMessage {

    private List<ShortBlob> items;

    public ListMessage() {
    }

    public ListMessage(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                final ShortBlob item = readMessage(reader, ShortBlob.class);
                // A null result from readMessage is not added, so reading never puts a null into
                // the list.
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
        // A null or empty list writes nothing, so both leave the output empty.
        if (null != this.items) {
            for (final ShortBlob value : this.items) {
                writeMessage(writer, 1, value);
            }
        }
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setItems(List<ShortBlob> value) {
        this.items = value;
    }

    public boolean hasItems() {
        return null != this.items && !this.items.isEmpty();
    }

    public List<ShortBlob> getItems() {
        if (null == this.items) {
            this.items = new ArrayList<ShortBlob>(1);
        }
        return this.items;
    }
}
