/*
 * Encodes a message whose only field, tag 1, repeats once per byte array. readField appends each
 * tag 1 value to a list created on first use and skips any other tag. writeTo emits one tag 1
 * field per list entry in list order, and nothing when the list is null.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class BlobListMessage extends AbstractMessage {
    private List<byte[]> blobs;

    public BlobListMessage() {
    }

    public BlobListMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag != 1) {
            reader.skip();
        } else {
            getBlobs().add(reader.readBytes());
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        List<byte[]> list = this.blobs;
        if (list != null) {
            for (byte[] bytes : list) {
                writeBytes(writer, 1, bytes);
            }
        }
    }

    public void setBlobs(List<byte[]> list) {
        this.blobs = list;
    }

    /**
     * Returns false both before any list exists and for an empty list, and never creates the list
     * as getBlobs does.
     */
    public boolean hasBlobs() {
        List<byte[]> list = this.blobs;
        return list != null && !list.isEmpty();
    }

    public List<byte[]> getBlobs() {
        if (this.blobs == null) {
            this.blobs = new ArrayList<>(1);
        }
        return this.blobs;
    }
}
