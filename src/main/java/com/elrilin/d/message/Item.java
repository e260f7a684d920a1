/*
 * Holds an index, a text and a repeated list of Login messages under tag 3, and reads and writes
 * them in tag order 1, 2, 3. The login list is created only when first requested or when the first
 * login is read.
 */
package com.elrilin.d.message;

import java.util.ArrayList;
import java.util.List;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Login;

public class Item extends AbstractMessage {
    public int index;
    public String text;
    private List<Login> entries;

    public Item() {
    }

    /**
     * Leaves the login list unset; getEntries creates it when needed.
     */
    public Item(final int index, final String text) {
        this.index = index;
        this.text = text;
    }

    public Item(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.index = reader.readInt();
                break;

            case 2:
                this.text = reader.readString();
                break;

            case 3:
                // A login that reads back as null is dropped. Each other tag 3 occurrence appends
                // one entry in arrival order.
                final Login element = readMessage(reader, Login.class);
                if (element != null) {
                    getEntries().add(element);
                }
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeInt(writer, 1, this.index, 0);
        writeString(writer, 2, this.text, null);
        if (this.entries != null) {
            for (final Login field : this.entries) {
                writeMessage(writer, 3, field);
            }
        }
    }

    /**
     * Replaces the list reference. Passing null makes writeTo emit no tag 3 fields and makes
     * getEntries create a new empty list.
     */
    public void setEntries(final List<Login> field) {
        this.entries = field;
    }

    public boolean hasEntries() {
        return this.entries != null && !this.entries.isEmpty();
    }

    /**
     * Allocates the list lazily, so callers can add to the result directly and never get null.
     */
    public List<Login> getEntries() {
        if (this.entries == null) {
            this.entries = new ArrayList<Login>(1);
        }
        return this.entries;
    }
}
