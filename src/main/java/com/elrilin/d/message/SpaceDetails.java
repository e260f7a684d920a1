/*
 * Carries sixteen plain fields, seven strings, six ints, two floats and one byte array, each
 * mapped to a fixed tag from 1 to 16. The tag numbers do not follow declaration order: thumbnail
 * is tag 5, tag is 13, version 14, region 15 and locale 16. writeTo emits all of them in ascending
 * tag order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class SpaceDetails extends AbstractMessage {
    public String name;
    public String title;
    public String subtitle;
    public String url;
    public int width;
    public int height;
    public String tag;
    public String region;
    public byte[] thumbnail;
    public float scale;
    public int depth;
    public int priority;
    public float weight;
    public int level;
    public int version;
    public String locale;

    public SpaceDetails() {
    }

    public SpaceDetails(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    /**
     * Each case reads with the method that matches the field's type, and writeTo uses the same
     * type for the same tag so a value reads back as it was written. Unknown tags are skipped.
     */
    @Override
    protected void readField(final Reader2 reader, final int tag) {
        switch (tag) {

            case 1:
                this.name = reader.readString();
                break;

            case 2:
                this.title = reader.readString();
                break;

            case 3:
                this.subtitle = reader.readString();
                break;

            case 4:
                this.url = reader.readString();
                break;

            // Tag 5 carries the thumbnail bytes, even though the field is declared after region.
            case 5:
                this.thumbnail = reader.readBytes();
                break;

            case 6:
                this.width = reader.readInt();
                break;

            case 7:
                this.height = reader.readInt();
                break;

            case 8:
                this.scale = reader.readFloat();
                break;

            case 9:
                this.depth = reader.readInt();
                break;

            case 10:
                this.priority = reader.readInt();
                break;

            case 11:
                this.weight = reader.readFloat();
                break;

            case 12:
                this.level = reader.readInt();
                break;

            // The int parameter named tag shadows the String field, so the field must be reached
            // through this.tag here.
            case 13:
                this.tag = reader.readString();
                break;

            case 14:
                this.version = reader.readInt();
                break;

            case 15:
                this.region = reader.readString();
                break;

            case 16:
                this.locale = reader.readString();
                break;

            default:
                reader.skip();
                break;
        }
    }

    /**
     * Writes tags 1 to 16 in order. Ints and floats pass 0 as the default argument and strings
     * pass null, the same values a new instance holds.
     */
    @Override
    public void writeTo(final Writer2 writer) {
        writeString(writer, 1, this.name, null);
        writeString(writer, 2, this.title, null);
        writeString(writer, 3, this.subtitle, null);
        writeString(writer, 4, this.url, null);
        writeBytes(writer, 5, this.thumbnail);
        writeInt(writer, 6, this.width, 0);
        writeInt(writer, 7, this.height, 0);
        writeFloat(writer, 8, this.scale, 0F);
        writeInt(writer, 9, this.depth, 0);
        writeInt(writer, 10, this.priority, 0);
        writeFloat(writer, 11, this.weight, 0F);
        writeInt(writer, 12, this.level, 0);
        writeString(writer, 13, this.tag, null);
        writeInt(writer, 14, this.version, 0);
        writeString(writer, 15, this.region, null);
        writeString(writer, 16, this.locale, null);
    }
}
