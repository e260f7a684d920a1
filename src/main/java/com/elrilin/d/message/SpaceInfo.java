/*
 * Describes a space with creation and update times, three text fields, an image URL and a nested
 * SpaceDetails under tag 5. Fields are written in tag order, so imageUrl (tag 6) comes before
 * updatedAt (tag 7) despite the declaration order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class SpaceInfo extends AbstractMessage {
    public long createdAt;
    public String title;
    public String subtitle;
    public String summary;
    public SpaceDetails details;
    public long updatedAt;
    public String imageUrl;

    public SpaceInfo() {
    }

    public SpaceInfo(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.createdAt = reader.readLong();
                break;

            case 2:
                this.title = reader.readString();
                break;

            case 3:
                this.subtitle = reader.readString();
                break;

            case 4:
                this.summary = reader.readString();
                break;

            // The details arrive as one nested SpaceDetails message rather than as separate
            // fields.
            case 5:
                this.details = readMessage(reader, SpaceDetails.class);
                break;

            case 6:
                this.imageUrl = reader.readString();
                break;

            case 7:
                this.updatedAt = reader.readLong();
                break;

            default:
                reader.skip();
                break;
        }
    }

    /**
     * Writes the timestamps as longs with 0L as the default argument, the value an unset timestamp
     * holds. The nested details go out as a single tag 5 message.
     */
    @Override
    public void writeTo(final Writer2 writer) {
        writeLong(writer, 1, this.createdAt, 0L);
        writeString(writer, 2, this.title, null);
        writeString(writer, 3, this.subtitle, null);
        writeString(writer, 4, this.summary, null);
        writeMessage(writer, 5, this.details);
        writeString(writer, 6, this.imageUrl, null);
        writeLong(writer, 7, this.updatedAt, 0L);
    }
}
