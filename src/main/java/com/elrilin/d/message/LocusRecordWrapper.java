/*
 * Wraps an optional LocusRecord as a union with a single choice. The constructor or setter selects
 * it, readField sets it from each incoming tag, and writeTo writes the record under tag 2 only
 * while that choice is selected.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;
import com.elrilin.cache.LocusRecord;

/**
 * Optional holder for one LocusRecord under tag 2; choiceTag is 0 when empty and -1 after an
 * unknown tag was read.
 */
public final class LocusRecordWrapper extends AbstractMessage {

    public static final int CHOICE_LOCUS_RECORD = 2;

    private int choiceTag;
    private Object choiceValue;

    public LocusRecordWrapper() {
    }

    public LocusRecordWrapper(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * A null record leaves the wrapper empty instead of selecting the choice.
     */
    public LocusRecordWrapper(final LocusRecord value) {
        if (value != null) {
            this.choiceTag = CHOICE_LOCUS_RECORD;
            this.choiceValue = value;
        }
    }

    public void clear() {
        this.choiceTag = 0;
        this.choiceValue = null;
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        // The tag is assigned before the switch, so a later unknown field replaces an already read
        // record with null and tag -1.
        this.choiceTag = tag;
        switch (tag) {

            case CHOICE_LOCUS_RECORD:
                this.choiceValue = readMessage(reader, LocusRecord.class);
                break;

            default:
                // unknown choice: mark it invalid and skip the field
                this.choiceTag = -1;
                this.choiceValue = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        switch (this.choiceTag) {

            case CHOICE_LOCUS_RECORD:
                writeMessage(writer, CHOICE_LOCUS_RECORD, (Writable) this.choiceValue);
                break;

            default:
                break;
        }
    }

    /**
     * Selects the choice even when the record is null.
     */
    public void setLocusRecord(final LocusRecord value) {
        this.choiceTag = CHOICE_LOCUS_RECORD;
        this.choiceValue = value;
    }

    public int getChoiceTag() {
        return this.choiceTag;
    }

    public Object getChoiceValue() {
        return this.choiceValue;
    }

    /**
     * Returns null both for an empty wrapper and after an unknown tag, so a null result alone does
     * not say which case applies.
     */
    public LocusRecord getLocusRecord() {
        return (LocusRecord) this.choiceValue;
    }
}
