/*
 * Holds a record's byte payload, two longs and eight strings as message fields 1 to 11; readField
 * and writeTo use the same number for each member. Every field is single-valued, so a number
 * repeated in the input keeps the last value read. Numbers outside 1 to 11 are passed to
 * reader.skip.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class RecordInfo extends AbstractMessage {

    public byte[] payload;

    public long sequence;

    public String title;

    public String author;

    public String source;

    public String description;

    /**
     * Field 7 is independent of payload; nothing in this class derives it from payload.length.
     */
    public long size;

    public String hash;

    public String signature;

    public String location;

    public String category;

    public RecordInfo() {
    }

    public RecordInfo(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Each case assigns the reader's result directly, with no check on range or content.
        switch (number) {
            case 1:
                this.payload = reader.readBytes();
                break;
            case 2:
                this.sequence = reader.readLong();
                break;
            case 3:
                this.title = reader.readString();
                break;
            case 4:
                this.author = reader.readString();
                break;
            case 5:
                this.source = reader.readString();
                break;
            case 6:
                this.description = reader.readString();
                break;
            case 7:
                this.size = reader.readLong();
                break;
            case 8:
                this.hash = reader.readString();
                break;
            case 9:
                this.signature = reader.readString();
                break;
            case 10:
                this.location = reader.readString();
                break;
            case 11:
                this.category = reader.readString();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Writes fields in ascending order, 1 to 11, matching the cases in readField. The longs
        // pass 0L and the strings pass null as their last argument.
        writeBytes(writer, 1, this.payload);
        writeLong(writer, 2, this.sequence, 0L);
        writeString(writer, 3, this.title, null);
        writeString(writer, 4, this.author, null);
        writeString(writer, 5, this.source, null);
        writeString(writer, 6, this.description, null);
        writeLong(writer, 7, this.size, 0L);
        writeString(writer, 8, this.hash, null);
        writeString(writer, 9, this.signature, null);
        writeString(writer, 10, this.location, null);
        writeString(writer, 11, this.category, null);
    }
}
