/*
 * Holds a timestamp and a byte payload as a codec message. readField maps field 1 to timestamp and
 * field 2 to data, and writeTo emits them under the same numbers, so the two methods must stay in
 * step.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class DataChunk extends AbstractMessage {
    public long timestamp;
    public byte[] data;

    public DataChunk() {
    }

    public DataChunk(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        // Any other field number goes to reader.skip instead of raising an error.
        switch (fieldNumber) {
            case 1:
                timestamp = reader.readLong();
                break;
            case 2:
                data = reader.readBytes();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeLong(writer, 1, timestamp, 0L);
        writeBytes(writer, 2, data);
    }
}
