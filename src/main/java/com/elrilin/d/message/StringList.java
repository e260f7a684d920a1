/*
 * Holds a repeated list of strings, each stored as a separate tag 1 field. They are read in
 * arrival order and written back in list order.
 */
package com.elrilin.d.message;

import java.util.ArrayList;
import java.util.List;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class StringList extends AbstractMessage {
    private List<String> values;

    public StringList() {
    }

    public StringList(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it are written. A null list
     * leaves the field unset for getValues to create later.
     */
    public StringList(final List<String> values) {
        if (values != null) {
            this.values = values;
        }
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                // Unlike the message lists, each string read is appended without a null check, so
                // every tag 1 occurrence adds exactly one entry.
                final String element = reader.readString();
                getValues().add(element);
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        // A missing or empty list writes no tag 1 fields.
        if (this.values != null) {
            for (final String field : this.values) {
                writeString(writer, 1, field, null);
            }
        }
    }

    public void setValues(final List<String> field) {
        this.values = field;
    }

    public boolean hasValues() {
        return this.values != null && !this.values.isEmpty();
    }

    /**
     * Creates the list on first use with capacity 1, so callers always get a list they can add to.
     */
    public List<String> getValues() {
        if (this.values == null) {
            this.values = new ArrayList<String>(1);
        }
        return this.values;
    }
}
