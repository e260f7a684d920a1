/*
 * Holds at most one of two nested messages, a ConfigEntry under tag 2 or an Attachment under tag
 * 3, and the choice field names which one value carries. Constructors and setters set choice and
 * value together, readField sets them from the incoming field number, and writeTo emits only the
 * field that matches choice.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import app.codec.writer.Writable;

public final class Choice extends AbstractMessage {

    public static final int TAG_CONFIG_ENTRY = 2;
    public static final int TAG_ATTACHMENT = 3;

    // Tag of the field held in value: 0 when cleared, -1 after an unknown tag.
    private int choice;
    private Object value;

    public Choice() {
    }

    public Choice(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * A null argument leaves choice at 0 and value null, the same state the no-argument
     * constructor gives.
     */
    public Choice(Attachment value) {
        if (null != value) {
            this.choice = TAG_ATTACHMENT;
            this.value = value;
        }
    }

    public Choice(ConfigEntry value) {
        if (null != value) {
            this.choice = TAG_CONFIG_ENTRY;
            this.value = value;
        }
    }

    public void clear() {
        this.choice = 0;
        this.value = null;
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Assigned before the switch so that the known cases keep it. Each later field replaces
        // the earlier one, and an unknown number arriving after a known one resets choice to -1
        // and drops the earlier value.
        this.choice = number;
        switch (number) {
            case TAG_CONFIG_ENTRY:
                this.value = readMessage(reader, ConfigEntry.class);
                break;
            case TAG_ATTACHMENT:
                this.value = readMessage(reader, Attachment.class);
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
            case TAG_CONFIG_ENTRY:
                writeMessage(writer, TAG_CONFIG_ENTRY, (Writable) this.value);
                break;
            case TAG_ATTACHMENT:
                writeMessage(writer, TAG_ATTACHMENT, (Writable) this.value);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the constructor, a null argument here still sets choice to 3, with a null value.
     */
    public void setAttachment(Attachment value) {
        this.choice = TAG_ATTACHMENT;
        this.value = value;
    }

    public void setConfigEntry(ConfigEntry value) {
        this.choice = TAG_CONFIG_ENTRY;
        this.value = value;
    }

    public int getChoice() {
        return choice;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Throws ClassCastException when value holds an Attachment, and returns null when nothing is
     * held.
     */
    public ConfigEntry getConfigEntry() {
        return (ConfigEntry) value;
    }

    public Attachment getAttachment() {
        return (Attachment) value;
    }
}
