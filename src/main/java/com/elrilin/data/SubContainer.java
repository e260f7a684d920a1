/*
 * Holds a name, a nested Tagged message, and repeated Recipient and Localization lists as fields 1
 * to 4, the same numbering ContainerMessage uses for its first four fields. readField replaces the
 * single-valued fields and appends the repeated messages through lazy getters. writeTo emits all
 * four fields in number order.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class SubContainer extends AbstractMessage {

    public String name;

    public Tagged info;

    private List<Recipient> items;

    private List<Localization> entries;

    public SubContainer() {
    }

    public SubContainer(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                this.name = reader.readString();
                break;
            case 2:
                this.info = readMessage(reader, Tagged.class);
                break;
            case 3:
                final Recipient recipient = readMessage(reader, Recipient.class);
                // Null results from readMessage are dropped, so neither list gains a null entry
                // while reading; field 4 applies the same check.
                if (null != recipient) {
                    getItems().add(recipient);
                }
                break;
            case 4:
                Localization localization = readMessage(reader, Localization.class);
                if (null != localization) {
                    getEntries().add(localization);
                }
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, name, null);
        writeMessage(writer, 2, this.info);
        // Lists are written only when non-null; an empty list contributes nothing for its field
        // number.
        if (null != this.items) {
            for (final Recipient value : this.items) {
                writeMessage(writer, 3, value);
            }
        }
        if (null != this.entries) {
            for (final Localization value : this.entries) {
                writeMessage(writer, 4, value);
            }
        }
    }

    /**
     * Keeps the caller's list by reference. Passing null makes the next getItems call allocate a
     * new list.
     */
    public void setItems(List<Recipient> value) {
        this.items = value;
    }

    public boolean hasItems() {
        return null != this.items && !this.items.isEmpty();
    }

    public List<Recipient> getItems() {
        if (null == this.items) {
            this.items = new ArrayList<Recipient>(1);
        }
        return this.items;
    }

    public void setEntries(List<Localization> value) {
        this.entries = value;
    }

    public boolean hasEntries() {
        return null != this.entries && !this.entries.isEmpty();
    }

    public List<Localization> getEntries() {
        if (null == this.entries) {
            this.entries = new ArrayList<Localization>(1);
        }
        return this.entries;
    }
}
