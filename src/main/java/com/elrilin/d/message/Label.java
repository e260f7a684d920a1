/*
 * Wraps a single string as field 1. LocusAlternative and LocusChoice use it as one of their
 * choices.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Label extends AbstractMessage {
    public String text;

    public Label() {
    }

    public Label(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    public Label(final String text) {
        this.text = text;
    }

    /**
     * Any tag other than 1 is skipped, and a repeated tag 1 keeps the last string read.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.text = reader.readString();
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeString(writer, 1, this.text, null);
    }
}
