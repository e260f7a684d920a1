/*
 * Holds one record made of an operation kind, a record scope, a raw byte payload, a nested
 * ScalarValue and an integer version, and converts it to and from tagged fields. Reading goes
 * through readField one tag at a time. writeTo emits tags 1 to 5 in ascending order, so version is
 * written last even though it is declared first.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class LocusRecord extends AbstractMessage {
    public int version;
    public com.elrilin.cache.UpdateOpCode kind;
    public RecordType scope;
    public byte[] payload;
    public ScalarValue details;

    public LocusRecord() {
    }

    /**
     * Fills the object directly from the reader; the direct flag is handed to readFrom unchanged.
     */
    public LocusRecord(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Leaves version at 0, so a record built this way has no explicit version until the field is
     * assigned.
     */
    public LocusRecord(final com.elrilin.cache.UpdateOpCode kind, final RecordType scope, final byte[] payload, final ScalarValue details) {
        this.kind = kind;
        this.scope = scope;
        this.payload = payload;
        this.details = details;
    }

    /**
     * Maps each tag to one field. A repeated tag overwrites the earlier value, and an unknown tag
     * is skipped so the reader moves on to the following fields.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.kind = com.elrilin.cache.UpdateOpCode.fromCode(reader.readInt());
                break;

            case 2:
                this.scope = RecordType.fromCode(reader.readInt());
                break;

            case 3:
                this.payload = reader.readBytes();
                break;

            case 4:
                this.details = readMessage(reader, ScalarValue.class);
                break;

            case 5:
                this.version = reader.readInt();
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeEnum(writer, 1, this.kind, null);
        writeEnum(writer, 2, this.scope, null);
        writeBytes(writer, 3, this.payload);
        writeMessage(writer, 4, this.details);
        writeInt(writer, 5, this.version, 0);
    }
}
