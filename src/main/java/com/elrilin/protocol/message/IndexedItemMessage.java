/*
 * Describes a start and an end int (tags 1 and 2), a nested ResponseUnion target (tag 3) and a
 * byte flag (tag 4). readField assigns by tag, reaching tag 4 through the final else, and skips
 * other tags. writeTo emits the four fields in tag order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class IndexedItemMessage extends AbstractMessage {
    public int start;
    public int end;
    public byte flag;
    public ResponseUnion target;

    public IndexedItemMessage() {
    }

    /**
     * flag is left at 0.
     */
    public IndexedItemMessage(int start, int end, ResponseUnion target) {
        this.start = start;
        this.end = end;
        this.target = target;
    }

    public IndexedItemMessage(Reader2 reader, boolean readFlag) {
        readFrom(reader, readFlag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.start = reader.readInt();
        } else if (tag == 2) {
            this.end = reader.readInt();
        } else if (tag == 3) {
            this.target = readMessage(reader, ResponseUnion.class);
        } else if (tag != 4) {
            reader.skip();
        } else {
            this.flag = reader.readByte();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeInt(writer, 1, this.start, 0);
        writeInt(writer, 2, this.end, 0);
        writeMessage(writer, 3, this.target);
        // The byte flag is widened and written through writeInt with default 0.
        writeInt(writer, 4, this.flag, 0);
    }
}
