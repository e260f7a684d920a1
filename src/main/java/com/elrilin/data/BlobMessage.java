/*
 * Holds three byte arrays, a byte, a long and three repeated lists (strings and two lists of byte
 * arrays) as a numbered-field message. readField maps field numbers 1 to 8 onto these members, and
 * writeTo emits them under the same numbers. The repeated fields are lists created only on first
 * use by their getters, so reading appends through getTags, getChunks and getExtras, while writing
 * skips any list that is still null. Field numbers outside 1 to 8 are passed to reader.skip.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class BlobMessage extends AbstractMessage {

    public byte[] firstBlob;

    public byte[] secondBlob;

    public byte[] thirdBlob;

    public byte kind;

    private List<String> tags;

    public long timestamp;

    private List<byte[]> chunks;

    private List<byte[]> extras;

    public BlobMessage() {
    }

    /**
     * Fills the new instance through the inherited readFrom; what each field number does is
     * decided by readField below.
     */
    public BlobMessage(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Fields 1 to 4 and 6 are single-valued and overwrite on each occurrence, so a repeated
        // number keeps the last value read. Fields 5, 7 and 8 append instead, so two occurrences
        // of field 7 leave two chunks, in input order.
        switch (number) {
            case 1:
                this.firstBlob = reader.readBytes();
                break;
            case 2:
                this.secondBlob = reader.readBytes();
                break;
            case 3:
                this.thirdBlob = reader.readBytes();
                break;
            case 4:
                this.kind = reader.readByte();
                break;
            case 5:
                getTags().add(reader.readString());
                break;
            case 6:
                this.timestamp = reader.readLong();
                break;
            case 7:
                getChunks().add(reader.readBytes());
                break;
            case 8:
                getExtras().add(reader.readBytes());
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.firstBlob);
        writeBytes(writer, 2, this.secondBlob);
        writeBytes(writer, 3, this.thirdBlob);
        writeByte(writer, 4, this.kind, 0);
        // A null list writes nothing for field 5. A list that a getter created but that was never
        // filled also writes nothing, because the loop has no elements.
        if (null != this.tags) {
            for (final String value : this.tags) {
                writeString(writer, 5, value, null);
            }
        }
        writeLong(writer, 6, this.timestamp, 0L);
        if (null != this.chunks) {
            for (final byte[] value : this.chunks) {
                writeBytes(writer, 7, value);
            }
        }
        if (null != this.extras) {
            for (final byte[] value : this.extras) {
                writeBytes(writer, 8, value);
            }
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in
     * writeTo. Passing null makes the next getTags call create a fresh list.
     */
    public void setTags(List<String> value) {
        this.tags = value;
    }

    /**
     * Returns false both for a null list and for an empty list that getTags created.
     */
    public boolean hasTags() {
        return null != this.tags && !this.tags.isEmpty();
    }

    public List<String> getTags() {
        if (null == this.tags) {
            this.tags = new ArrayList<String>(1);
        }
        return this.tags;
    }

    public void setChunks(List<byte[]> value) {
        this.chunks = value;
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
