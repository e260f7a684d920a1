/*
 * Codec message for a batch of operations: a timestamp, an OpCode, and three repeated
 * nested-message lists under field numbers 3, 4 and 6. Each list entry read is appended through
 * its lazy getter, so repeated entries build up the list in stream order, and writeTo emits one
 * entry per element in the same order. Number 5 has no case and goes to reader.skip like any
 * unknown number.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class OperationBatch extends AbstractMessage {
    public transient int cachedSize;
    public transient byte[] cachedBytes;
    public long timestamp;
    public OpCode opCode;
    /**
     * Each of the three lists stays null until its getter or setter runs, and writeTo and the has
     * methods treat null as empty.
     */
    private List<CacheCommand> records;
    private List<EntityRecord> links;
    private List<LocusRecord> notes;

    public OperationBatch() {
    }

    public OperationBatch(long timestamp, OpCode opCode) {
        this.timestamp = timestamp;
        this.opCode = opCode;
    }

    public OperationBatch(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                timestamp = reader.readLong();
                break;
            case 2:
                opCode = OpCode.fromCode(reader.readInt());
                break;
            case 3:
                final CacheCommand record = readMessage(reader, CacheCommand.class);
                // A null result from readMessage is dropped rather than stored, so reading never
                // adds null entries to a list.
                if (record != null) {
                    getRecords().add(record);
                }

                break;
            case 4:
                final EntityRecord link = readMessage(reader, EntityRecord.class);
                if (link != null) {
                    getLinks().add(link);
                }

                break;
            case 6:
                final LocusRecord note = readMessage(reader, LocusRecord.class);
                if (note != null) {
                    getNotes().add(note);
                }

                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeLong(writer, 1, timestamp, 0L);
        writeEnum(writer, 2, opCode, null);
        if (records != null) {
            for (CacheCommand record : records) {
                writeMessage(writer, 3, record);
            }
        }
        if (links != null) {
            for (EntityRecord link : links) {
                writeMessage(writer, 4, link);
            }
        }
        if (notes != null) {
            for (LocusRecord note : notes) {
                writeMessage(writer, 6, note);
            }
        }
    }

    /**
     * Stores the given list itself, so later changes by the caller show in this batch, and
     * getRecords returns that same list. Passing null makes the next getRecords create a fresh
     * empty list.
     */
    public void setRecords(List<CacheCommand> records) {
        this.records = records;
    }

    public boolean hasRecords() {
        return records != null && !records.isEmpty();
    }

    public List<CacheCommand> getRecords() {
        if (records == null) {
            records = new ArrayList<>(1);
        }
        return records;
    }

    public void setLinks(List<EntityRecord> links) {
        this.links = links;
    }

    public boolean hasLinks() {
        return links != null && !links.isEmpty();
    }

    public List<EntityRecord> getLinks() {
        if (links == null) {
            links = new ArrayList<>(1);
        }
        return links;
    }

    public void setNotes(List<LocusRecord> notes) {
        this.notes = notes;
    }

    public boolean hasNotes() {
        return notes != null && !notes.isEmpty();
    }

    public List<LocusRecord> getNotes() {
        if (notes == null) {
            notes = new ArrayList<>(1);
        }
        return notes;
    }
}
