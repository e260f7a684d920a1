/*
 * Codec message carrying a version number and three byte arrays (key, salt, hash) under field
 * numbers 1 to 4. readField and writeTo use the same numbers, and unknown numbers are skipped on
 * read.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class LocusKey extends AbstractMessage {

    public long version;
    public byte[] key;
    public byte[] salt;
    public byte[] hash;

    public LocusKey() {
    }

    /**
     * Sets only version and key; salt and hash stay null until they are read or assigned.
     */
    public LocusKey(long version, byte[] key) {
        this.version = version;
        this.key = key;
    }

    public LocusKey(Reader2 reader, boolean nested) {
        readFrom(reader, nested);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                version = reader.readLong();
                break;
            case 2:
                key = reader.readBytes();
                break;
            case 3:
                salt = reader.readBytes();
                break;
            case 4:
                hash = reader.readBytes();
                break;
            default:
                reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // The 0L passed here matches the version field's initial value of zero.
        writeLong(writer, 1, version, 0L);
        writeBytes(writer, 2, key);
        writeBytes(writer, 3, salt);
        writeBytes(writer, 4, hash);
    }
}
