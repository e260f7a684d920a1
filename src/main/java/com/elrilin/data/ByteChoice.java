/*
 * Holds an optional byte array as a one-of message. choice records which tag holds a value:
 * readField sets it from the wire, writeTo writes field TAG_BYTES only while choice equals it, and
 * getBytes casts value back to a byte array.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Holds at most one byte array, under TAG_BYTES.
 */
public final class ByteChoice extends AbstractMessage {

    public static final int TAG_BYTES = 2;

    // Tag of the field held in value: 0 when cleared, -1 after an unknown tag.
    private int choice;
    private Object value;

    public ByteChoice() {
    }

    public ByteChoice(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * A null array leaves choice at 0, so writeTo writes nothing.
     */
    public ByteChoice(byte[] value) {
        if (null != value) {
            this.choice = TAG_BYTES;
            this.value = value;
        }
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // choice is set before the switch, and the default branch then replaces it with -1 and
        // clears value. An unknown tag read after field 2 therefore discards the bytes already
        // read.
        this.choice = number;
        switch (number) {
            case TAG_BYTES:
                this.value = reader.readBytes();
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
            case TAG_BYTES:
                writeBytes(writer, TAG_BYTES, (byte[]) this.value);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the constructor, this sets choice to TAG_BYTES even for a null array, and writeTo
     * then casts and passes that null on.
     */
    public void setBytes(byte[] value) {
        this.choice = TAG_BYTES;
        this.value = value;
    }

    public int getChoice() {
        return choice;
    }

    public byte[] getBytes() {
        // Returns null while choice is 0 or -1.
        return (byte[]) value;
    }
}
