/*
 * Pairs a key string and a value string with a nested RecordInfo endpoint, written as tags 1, 2
 * and 3 in that order and read back tag by tag.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.RecordInfo;

public class Link extends AbstractMessage {
    public String key;
    public String value;
    public RecordInfo endpoint;

    public Link() {
    }

    public Link(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Keeps the endpoint reference as given; it is written as a nested message under tag 3.
     */
    public Link(final String key, final String value, final RecordInfo endpoint) {
        this.key = key;
        this.value = value;
        this.endpoint = endpoint;
    }

    /**
     * Tag 3 is read as one whole nested RecordInfo. Unknown tags are skipped so the reader moves
     * on to the next field.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.key = reader.readString();
                break;

            case 2:
                this.value = reader.readString();
                break;

            case 3:
                this.endpoint = readMessage(reader, RecordInfo.class);
                break;

            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        writeString(writer, 1, this.key, null);
        writeString(writer, 2, this.value, null);
        writeMessage(writer, 3, this.endpoint);
    }
}
