/*
 * Wraps an optional LocusTypeEntry as a union with a single choice under tag 2. choiceTag is 0
 * when nothing is set, 2 when the entry is held, and -1 after an unknown field was read. writeTo
 * writes the entry only in the second case, and readField updates the choice on each field read.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class LocusTypeWrapper extends AbstractMessage {

    public static final int CHOICE_LOCUS_TYPE = 2;

    private int choiceTag;
    private Object choiceValue;

    public LocusTypeWrapper() {
    }

    public LocusTypeWrapper(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * A null entry leaves tag 0, so the wrapper writes nothing.
     */
    public LocusTypeWrapper(final LocusTypeEntry value) {
        if (value != null) {
            this.choiceTag = CHOICE_LOCUS_TYPE;
            this.choiceValue = value;
        }
    }

    public void clear() {
        this.choiceTag = 0;
        this.choiceValue = null;
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        // The last field read decides the state. Tag 2 followed by an unknown tag ends with tag -1
        // and a null value.
        this.choiceTag = tag;
        switch (tag) {

            case CHOICE_LOCUS_TYPE:
                this.choiceValue = readMessage(reader, LocusTypeEntry.class);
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

            case CHOICE_LOCUS_TYPE:
                writeMessage(writer, CHOICE_LOCUS_TYPE, (Writable) this.choiceValue);
                break;

            default:
                break;
        }
    }

    /**
     * Selects the entry choice even when the argument is null.
     */
    public void setLocusType(final LocusTypeEntry value) {
        this.choiceTag = CHOICE_LOCUS_TYPE;
        this.choiceValue = value;
    }

    public int getChoiceTag() {
        return this.choiceTag;
    }

    public Object getChoiceValue() {
        return this.choiceValue;
    }

    /**
     * Returns null when the wrapper is empty or the last field was unknown, so check
     * getChoiceTag() to tell these apart.
     */
    public LocusTypeEntry getLocusType() {
        return (LocusTypeEntry) this.choiceValue;
    }
}
