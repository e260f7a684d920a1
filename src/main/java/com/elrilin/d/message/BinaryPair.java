/*
 * Carries two independent byte arrays as fields 1 and 2, and reads and writes them in that tag
 * order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class BinaryPair extends AbstractMessage {
    public byte[] firstBytes;
    public byte[] secondBytes;

    public BinaryPair() {
    }

    public BinaryPair(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Stores the given arrays as they are, without copying, so later changes to the caller's
     * arrays show up in this object and in what it writes.
     */
    public BinaryPair(final byte[] key, final byte[] value) {
        this.firstBytes = key;
        this.secondBytes = value;
    }

    /**
     * A repeated tag 1 or 2 replaces the earlier array, and unknown tags are skipped.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.firstBytes = reader.readBytes();
                break;

            case 2:
                this.secondBytes = reader.readBytes();
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeBytes(writer, 1, this.firstBytes);
        writeBytes(writer, 2, this.secondBytes);
    }
}
