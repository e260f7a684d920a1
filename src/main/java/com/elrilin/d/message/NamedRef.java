/*
 * Attaches a name to a nested RecordMessage target, writing the target under tag 1 and the name
 * under tag 2.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NamedRef extends AbstractMessage {
    public com.elrilin.protocol.message.RecordMessage target;
    public String name;

    public NamedRef() {
    }

    public NamedRef(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Keeps the target reference as given, so changes made to that message after construction are
     * what gets written.
     */
    public NamedRef(final com.elrilin.protocol.message.RecordMessage target, final String name) {
        this.target = target;
        this.name = name;
    }

    /**
     * Tag 1 is read as a full nested message. A repeated tag replaces the earlier value, and
     * unknown tags are skipped.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.target = readMessage(reader, com.elrilin.protocol.message.RecordMessage.class);
                break;

            case 2:
                this.name = reader.readString();
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeMessage(writer, 1, this.target);
        writeString(writer, 2, this.name, null);
    }
}
