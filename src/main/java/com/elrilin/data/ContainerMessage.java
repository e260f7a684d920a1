/*
 * Holds a name, a nested Tagged message and four repeated lists: Recipient and Localization
 * messages under fields 3 and 4, and two lists of byte arrays under fields 5 and 6. readField maps
 * fields 1 to 6 onto these members and appends the repeated ones through lazy getters. writeTo
 * emits the fields in the same order and numbering. Fields 1 to 4 match SubContainer's numbering
 * and types, and fields 5 and 6 come on top of them.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ContainerMessage extends AbstractMessage {

    public String name;

    public Tagged info;

    private List<Recipient> items;

    private List<Localization> entries;

    private List<byte[]> chunks;

    private List<byte[]> extras;

    public ContainerMessage() {
    }

    /**
     * Fills the instance through the inherited readFrom, with readField below deciding what each
     * field number does.
     */
    public ContainerMessage(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                this.name = reader.readString();
                break;
            case 2:
                // A later field 2 replaces the earlier Tagged object as a whole rather than
                // merging into it.
                this.info = readMessage(reader, Tagged.class);
                break;
            case 3:
                final Recipient recipient = readMessage(reader, Recipient.class);
                // A null result from readMessage is dropped instead of added, so reading never
                // puts a null entry into items. Field 4 follows the same rule for entries.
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
            case 5:
                // Byte-array fields 5 and 6 are added without a null check, unlike the nested
                // messages above.
                getChunks().add(reader.readBytes());
                break;
            case 6:
                getExtras().add(reader.readBytes());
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
        // Each list is checked for null, not for emptiness, so an empty list produces no output
        // for its field number.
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
        if (null != this.chunks) {
            for (final byte[] value : this.chunks) {
                writeBytes(writer, 5, value);
            }
        }
        if (null != this.extras) {
            for (final byte[] value : this.extras) {
                writeBytes(writer, 6, value);
            }
        }
    }

    /**
     * Keeps the caller's list by reference. writeTo reads that same list, and getItems returns the
     * same object afterwards.
     */
    public void setItems(List<Recipient> value) {
        this.items = value;
    }

    /**
     * Returns false both for a null list and for an empty list that getItems created.
     */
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

    public void setChunks(List<byte[]> value) {
        this.chunks = value;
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

    public void setExtras(List<byte[]> value) {
        this.extras = value;
    }

    public boolean hasChunks() {
        return null != this.chunks && !this.chunks.isEmpty();
    }

    public List<byte[]> getChunks() {
        if (null == this.chunks) {
            this.chunks = new ArrayList<byte[]>(1);
        }
        return this.chunks;
    }

    public boolean hasExtras() {
        return null != this.extras && !this.extras.isEmpty();
    }

    public List<byte[]> getExtras() {
        if (null == this.extras) {
            this.extras = new ArrayList<byte[]>(1);
        }
        return this.extras;
    }
}
