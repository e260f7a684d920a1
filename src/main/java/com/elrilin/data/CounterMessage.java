/*
 * Wraps a single long counter as field 1 of a message, reads it back from field 1, and passes any
 * other field number to reader.skip.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class CounterMessage extends AbstractMessage {

    public long counter;

    public CounterMessage() {
    }

    public CounterMessage(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        switch (number) {
            case 1:
                // If field 1 appears more than once, the last value read is kept.
                this.counter = reader.readLong();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeLong(writer, 1, this.counter, 0L);
    }
}
