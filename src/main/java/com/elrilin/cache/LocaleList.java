/*
 * Codec message with a repeated byte-array field 1, a locale string in field 2 that defaults to
 * "en-US", and an optional description in field 3. Each field 1 entry read is appended, so
 * repeated entries build up the list in order, and writeTo emits one field 1 entry per list
 * element.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class LocaleList extends AbstractMessage {

    public String locale = "en-US";
    public String description;
    /**
     * Stays null until getChunks or setChunks runs; writeTo and hasChunks both treat null as
     * empty.
     */
    private List<byte[]> chunks;

    public LocaleList() {
    }

    public LocaleList(Reader2 reader, boolean nested) {
        readFrom(reader, nested);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                // Goes through getChunks so the list is created when the first chunk is read.
                getChunks().add(reader.readBytes());
                break;
            case 2:
                locale = reader.readString();
                break;
            case 3:
                description = reader.readString();
                break;
            default:
                reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        if (chunks != null) {
            for (byte[] chunk : chunks) {
                writeBytes(writer, 1, chunk);
            }
        }
        writeString(writer, 2, locale, "en-US");
        writeString(writer, 3, description, null);
    }

    public void setChunks(List<byte[]> chunks) {
        this.chunks = chunks;
    }

    public boolean hasChunks() {
        return chunks != null && !chunks.isEmpty();
    }

    public List<byte[]> getChunks() {
        if (chunks == null) {
            chunks = new ArrayList<>(1);
        }
        return chunks;
    }
}
