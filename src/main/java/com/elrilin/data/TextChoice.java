/*
 * Holds at most one string under tag 2, with the same choice scheme as the other choice types:
 * choice is 2 when a string was set or read, 0 when empty, and -1 after an unknown field number.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public final class TextChoice extends AbstractMessage {

    public static final int TAG_STRING = 2;

    // Tag of the field held in value: 0 when cleared, -1 after an unknown tag.
    private int choice;
    private Object value;

    public TextChoice() {
    }

    public TextChoice(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * A null argument leaves choice at 0, so writeTo emits nothing.
     */
    public TextChoice(String value) {
        if (null != value) {
            this.choice = TAG_STRING;
            this.value = value;
        }
    }

    public void clear() {
        this.choice = 0;
        this.value = null;
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Set before the switch and kept only for tag 2. Any other number, including 1, resets
        // choice to -1 and discards a string read earlier.
        this.choice = number;
        switch (number) {
            case TAG_STRING:
                this.value = reader.readString();
                break;
            default:
                this.choice = -1;
                this.value = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        switch (choice) {
            case TAG_STRING:
                // setString(null) leaves choice at 2 with a null value; this check keeps that case
                // from being written.
                if (null != this.value) {
                    writeString(writer, TAG_STRING, (String) this.value, null);
                }
                break;
            default:
                break;
        }
    }

    public void setString(String value) {
        this.choice = TAG_STRING;
        this.value = value;
    }

    public int getChoice() {
        return choice;
    }

    public Object getValue() {
        return value;
    }

    public String getString() {
        return (String) value;
    }
}
