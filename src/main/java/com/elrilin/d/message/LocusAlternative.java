/*
 * Holds at most one of three nested messages, a Label, a BinaryPair or a Wrapper. choiceTag
 * records which one is held and is also the field tag used when writing. Constructors and setters
 * set tag and value together, readField sets them from each incoming tag, and writeTo emits only
 * the field named by the current tag. A tag of 0 means nothing is set and -1 means the last field
 * read was unknown; in both cases writeTo writes nothing.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class LocusAlternative extends AbstractMessage {

    public static final int CHOICE_LABEL = 2;
    public static final int CHOICE_BINARY_PAIR = 3;
    public static final int CHOICE_VARIANT = 4;

    /**
     * Holds 0 when empty, -1 after an unknown field, and otherwise one of the CHOICE_ constants.
     * Choices start at 2, so an incoming tag 1 counts as unknown.
     */
    private int choiceTag;
    private Object choiceValue;

    public LocusAlternative() {
    }

    public LocusAlternative(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * A null argument leaves the object empty with tag 0 instead of selecting the label choice.
     */
    public LocusAlternative(final Label value) {
        if (value != null) {
            this.choiceTag = CHOICE_LABEL;
            this.choiceValue = value;
        }
    }

    public LocusAlternative(final BinaryPair value) {
        if (value != null) {
            this.choiceTag = CHOICE_BINARY_PAIR;
            this.choiceValue = value;
        }
    }

    public LocusAlternative(final Wrapper value) {
        if (value != null) {
            this.choiceTag = CHOICE_VARIANT;
            this.choiceValue = value;
        }
    }

    public void clear() {
        this.choiceTag = 0;
        this.choiceValue = null;
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        // Each field read overwrites the previous choice, so in a stream holding tag 2 and then
        // tag 3 the BinaryPair wins. An unknown tag after a valid one discards the valid value.
        this.choiceTag = tag;
        switch (tag) {

            case CHOICE_LABEL:
                this.choiceValue = readMessage(reader, Label.class);
                break;

            case CHOICE_BINARY_PAIR:
                this.choiceValue = readMessage(reader, BinaryPair.class);
                break;

            case CHOICE_VARIANT:
                this.choiceValue = readMessage(reader, Wrapper.class);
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

            case CHOICE_LABEL:
                writeMessage(writer, CHOICE_LABEL, (Writable) this.choiceValue);
                break;

            case CHOICE_BINARY_PAIR:
                writeMessage(writer, CHOICE_BINARY_PAIR, (Writable) this.choiceValue);
                break;

            case CHOICE_VARIANT:
                writeMessage(writer, CHOICE_VARIANT, (Writable) this.choiceValue);
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the constructors, the setters select the choice even when the value is null.
     */
    public void setBinaryPair(final BinaryPair value) {
        this.choiceTag = CHOICE_BINARY_PAIR;
        this.choiceValue = value;
    }

    public void setLabel(final Label value) {
        this.choiceTag = CHOICE_LABEL;
        this.choiceValue = value;
    }

    public void setVariant(final Wrapper value) {
        this.choiceTag = CHOICE_VARIANT;
        this.choiceValue = value;
    }

    public int getChoiceTag() {
        return this.choiceTag;
    }

    public Object getChoiceValue() {
        return this.choiceValue;
    }

    /**
     * The cast does not check choiceTag, so call this only when getChoiceTag() returns
     * CHOICE_LABEL. Any other held choice throws ClassCastException, and an empty object returns
     * null.
     */
    public Label getLabel() {
        return (Label) this.choiceValue;
    }

    public BinaryPair getBinaryPair() {
        return (BinaryPair) this.choiceValue;
    }

    public Wrapper getVariant() {
        return (Wrapper) this.choiceValue;
    }
}
