/*
 * Holds a repeated list of LocusTypeWrapper messages, each read and written as its own tag 1
 * field, so the order in the data matches the list order in memory.
 */
package com.elrilin.d.message;

import java.util.ArrayList;
import java.util.List;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class LocusList extends AbstractMessage {
    private List<LocusTypeWrapper> choices;

    public LocusList() {
    }

    public LocusList(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                // A wrapper that reads back as null is dropped. Each other tag 1 occurrence
                // appends one element.
                final LocusTypeWrapper element = readMessage(reader, LocusTypeWrapper.class);
                if (element != null) {
                    getChoices().add(element);
                }
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        // A missing or empty list writes nothing at all, so a reader sees no tag 1 fields.
        if (this.choices != null) {
            for (final LocusTypeWrapper field : this.choices) {
                writeMessage(writer, 1, field);
            }
        }
    }

    /**
     * Replaces the list reference without copying; setting null makes getChoices start a fresh
     * list.
     */
    public void setChoices(final List<LocusTypeWrapper> field) {
        this.choices = field;
    }

    public boolean hasChoices() {
        return this.choices != null && !this.choices.isEmpty();
    }

    /**
     * Creates the list on first use with capacity 1, so the result is never null.
     */
    public List<LocusTypeWrapper> getChoices() {
        if (this.choices == null) {
            this.choices = new ArrayList<LocusTypeWrapper>(1);
        }
        return this.choices;
    }
}
