/*
 * Carries up to four byte arrays under tags 1 to 4, named first to fourth. readField stores each
 * tag's bytes in its field, with tag 4 reached by the final else branch, and skips other tags.
 * writeTo emits the four tags in ascending order, whatever order the fields are declared in.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class BlobsMessage extends AbstractMessage {
    public byte[] third;
    public byte[] fourth;
    public byte[] first;
    public byte[] second;

    public BlobsMessage() {
    }

    public BlobsMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    /**
     * Leaves third and fourth null.
     */
    public BlobsMessage(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.first = reader.readBytes();
        } else if (tag == 2) {
            this.second = reader.readBytes();
        } else if (tag == 3) {
            this.third = reader.readBytes();
        } else if (tag != 4) {
            reader.skip();
        } else {
            this.fourth = reader.readBytes();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, this.first);
        writeBytes(writer, 2, this.second);
        writeBytes(writer, 3, this.third);
        writeBytes(writer, 4, this.fourth);
    }
}
