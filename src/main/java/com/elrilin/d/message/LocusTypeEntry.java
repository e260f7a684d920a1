/*
 * Wraps one LocusType as a message with a single field, tag 1. readField maps the int read under
 * that tag through LocusType.fromCode, and writeTo writes the type back under tag 1 with
 * writeEnum, passing null as the default.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.cache.LocusType;

/**
 * The LocusType held by a LocusTypeWrapper, under tag 1.
 */
public class LocusTypeEntry extends AbstractMessage {
    public LocusType type;

    public LocusTypeEntry() {
    }

    public LocusTypeEntry(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    public LocusTypeEntry(final LocusType type) {
        this.type = type;
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.type = LocusType.fromCode(reader.readInt());
                break;

            default:
                // Other tags are skipped so reading can continue, but they are not kept, so
                // writeTo drops them.
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeEnum(writer, 1, this.type, null);
    }
}
