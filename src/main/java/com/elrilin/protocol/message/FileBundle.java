/*
 * Holds a message made of a byte array, two single-byte settings, a repeated list of ShortBlob
 * entries and an optional EventChoice attachment. readField maps field tags 1 to 5 onto these
 * fields, and writeTo emits them in that tag order. The item list is created on first use by
 * getItems, so hasItems can test for content without allocating a list.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.EventChoice;
import com.elrilin.data.ShortBlob;

import java.util.ArrayList;
import java.util.List;

public class FileBundle extends AbstractMessage {
    public byte[] data;
    public byte flags = 0;
    public byte mode = 0;
    public EventChoice attachment;
    /**
     * Stays null until getItems or setItems is called; while it is null, writeTo emits no tag 3
     * fields. setItems stores the caller's list itself, so later changes to that list show up
     * here.
     */
    private List<ShortBlob> items;

    public FileBundle() {
    }

    public FileBundle(Reader2 reader, boolean trusted) {
        readFrom(reader, trusted);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch(tag) {
            case 1:
                this.data = reader.readBytes();
                break;
            case 2:
                this.flags = reader.readByte();
                break;
            case 3:
                // Tag 3 may repeat, and each occurrence appends one entry, so the input order is
                // kept; a null result is not added to the list.
                ShortBlob blob = readMessage(reader, ShortBlob.class);
                if (blob != null) {
                    getItems().add(blob);
                }
                break;
            case 4:
                this.mode = reader.readByte();
                break;
            case 5:
                this.attachment = readMessage(reader, EventChoice.class);
                break;
            default:
                // Unknown tags are skipped so that later known fields still decode.
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.data);
        writeByte(writer, 2, this.flags, (byte) 0);
        if (this.items != null) {
            for (ShortBlob blob : this.items) {
                writeMessage(writer, 3, blob);
            }
        }
        writeByte(writer, 4, this.mode, (byte) 0);
        writeMessage(writer, 5, this.attachment);
    }

    public void setItems(List<ShortBlob> items) {
        this.items = items;
    }

    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    public List<ShortBlob> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>(1);
        }

        return this.items;
    }
}
