/*
 * Describes a group with a start and end time, a count, a title and a repeated list of Item
 * messages, where each item is its own tag 3 field. Reading appends items one at a time through
 * the lazily created list. writeTo emits tags 1 to 5 in order and writes every item, in list
 * order, between count and title.
 */
package com.elrilin.d.message;

import java.util.ArrayList;
import java.util.List;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Group extends AbstractMessage {
    public int count;
    public String title;
    public long startTime;
    public long endTime;
    private List<Item> items;

    public Group() {
    }

    public Group(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.startTime = reader.readLong();
                break;

            case 2:
                this.count = reader.readInt();
                break;

            case 3:
                // A nested item that reads back as null is dropped. Each non-null tag 3 occurrence
                // appends, so three occurrences give a list of three.
                final Item element = readMessage(reader, Item.class);
                if (element != null) {
                    getItems().add(element);
                }
                break;

            case 4:
                this.title = reader.readString();
                break;

            case 5:
                this.endTime = reader.readLong();
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeLong(writer, 1, this.startTime, 0L);
        writeInt(writer, 2, this.count, 0);
        // A list that was never created or was set to null writes no tag 3 fields, and neither
        // does an empty list.
        if (this.items != null) {
            for (final Item field : this.items) {
                writeMessage(writer, 3, field);
            }
        }
        writeString(writer, 4, this.title, null);
        writeLong(writer, 5, this.endTime, 0L);
    }

    public void setItems(final List<Item> field) {
        this.items = field;
    }

    /**
     * Checks without allocating, unlike getItems, so it can test for items without creating an
     * empty list.
     */
    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    /**
     * Creates the list on first use, so the result is never null and additions made through it
     * stay with this object.
     */
    public List<Item> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<Item>(1);
        }
        return this.items;
    }
}
