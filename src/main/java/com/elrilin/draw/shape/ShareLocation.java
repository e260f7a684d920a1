/*
 * Holds five position values (latitude, longitude, altitude, accuracy, valid) alongside a larger
 * set of title, style, media and reference fields, and converts them to and from a numbered-field
 * encoding inherited from AbstractMessage. The Reader2 constructor hands the reader to the
 * inherited readFrom, and readField stores one field for each recognised id from 1 to 25. writeTo
 * emits the same ids in ascending order. The ValueAccessor methods let generic code get and
 * replace the shared fields through fixed slots. The position values have no accessor and are
 * reached only through the public fields, the five-argument constructor or decoding.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class ShareLocation
extends AbstractMessage
implements ValueAccessor {
    /**
     * quality, mode and scale start at 2, 2 and 7.0f rather than zero, and writeTo passes these
     * same numbers as their default arguments. readField overwrites them only when ids 9, 10 or 11
     * appear, so a decoded instance without those ids keeps 2, 2 and 7.0f.
     */
    public byte quality = 2;
    public byte mode = 2;
    public float scale = 7.0f;
    /**
     * The position values (ids 1 to 4, with valid at id 5) have no ValueAccessor getter or setter.
     */
    public float latitude;
    public float longitude;
    public float altitude;
    public float accuracy;
    public boolean valid;
    /**
     * progress is the float slot behind getFloat and setFloat, and it is not set by the
     * five-argument constructor.
     */
    public float progress;
    public String title;
    public String author;
    public ColorStopList header;
    public String uri;
    public byte[] payload;
    public Variant cover;
    public Variant banner;
    public Transform detail;
    /**
     * Path2 backs three separate fields (source id 18, firstRef id 22, lastRef id 23), which the
     * accessors expose as the message, second message and third message slots.
     */
    public Path2 source;
    /**
     * extras is decoded by readIntArray under id 19 and exposed as getFlags and setFlags.
     */
    public IntList extras;
    public Mask startCue;
    public Mask endCue;
    public Path2 firstRef;
    public Path2 lastRef;
    public Dimensions settings;
    public ItemList footer;

    public ShareLocation() {
    }

    /**
     * Fills only the position fields. Every other field keeps its initializer, so quality, mode
     * and scale are 2, 2 and 7.0f, and each reference field is null.
     */
    public ShareLocation(float latitude, float longitude, float altitude, float accuracy, boolean valid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.valid = valid;
    }

    /**
     * Java runs field initializers before this body, so readFrom starts from the 2, 2 and 7.0f
     * defaults and zero or null everywhere else. Any id absent from the input leaves its field at
     * that starting value. The flag is passed to readFrom unchanged.
     */
    public ShareLocation(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int id) {
        switch (id) {
            case 1: {
                this.latitude = reader.readFloat();
                break;
            }
            case 2: {
                this.longitude = reader.readFloat();
                break;
            }
            case 3: {
                this.altitude = reader.readFloat();
                break;
            }
            case 4: {
                this.accuracy = reader.readFloat();
                break;
            }
            case 5: {
                this.valid = reader.readBoolean();
                break;
            }
            case 6: {
                this.progress = reader.readFloat();
                break;
            }
            case 7: {
                this.title = reader.readString();
                break;
            }
            case 8: {
                this.author = reader.readString();
                break;
            }
            case 9: {
                this.quality = reader.readByte();
                break;
            }
            case 10: {
                this.mode = reader.readByte();
                break;
            }
            case 11: {
                this.scale = reader.readFloat();
                break;
            }
            case 12: {
                // Nested messages are built through readMessage with the expected class, and the
                // result is assigned as returned. Ids 15 to 18 and 20 to 25 follow the same
                // pattern.
                this.header = readMessage(reader, ColorStopList.class);
                break;
            }
            case 13: {
                this.uri = reader.readString();
                break;
            }
            case 14: {
                this.payload = reader.readBytes();
                break;
            }
            case 15: {
                this.cover = readMessage(reader, Variant.class);
                break;
            }
            case 16: {
                this.banner = readMessage(reader, Variant.class);
                break;
            }
            case 17: {
                this.detail = readMessage(reader, Transform.class);
                break;
            }
            case 18: {
                this.source = readMessage(reader, Path2.class);
                break;
            }
            case 19: {
                this.extras = readIntArray(reader);
                break;
            }
            case 20: {
                this.startCue = readMessage(reader, Mask.class);
                break;
            }
            case 21: {
                this.endCue = readMessage(reader, Mask.class);
                break;
            }
            case 22: {
                this.firstRef = readMessage(reader, Path2.class);
                break;
            }
            case 23: {
                this.lastRef = readMessage(reader, Path2.class);
                break;
            }
            case 24: {
                this.settings = readMessage(reader, Dimensions.class);
                break;
            }
            case 25: {
                this.footer = readMessage(reader, ItemList.class);
                break;
            }
            default: {
                // Any id outside 1 to 25 goes to reader.skip() and is stored in no field, so it
                // leaves every field of this instance unchanged.
                reader.skip();
            }
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeFloat(writer, 1, this.latitude, 0.0f);
        writeFloat(writer, 2, this.longitude, 0.0f);
        writeFloat(writer, 3, this.altitude, 0.0f);
        writeFloat(writer, 4, this.accuracy, 0.0f);
        writeBoolean(writer, 5, this.valid, false);
        writeFloat(writer, 6, this.progress, 0.0f);
        writeString(writer, 7, this.title, null);
        writeString(writer, 8, this.author, null);
        writeByte(writer, 9, this.quality, (byte)2);
        writeByte(writer, 10, this.mode, (byte)2);
        writeFloat(writer, 11, this.scale, 7.0f);
        writeMessage(writer, 12, this.header);
        writeString(writer, 13, this.uri, null);
        writeBytes(writer, 14, this.payload);
        writeMessage(writer, 15, this.cover);
        writeMessage(writer, 16, this.banner);
        writeMessage(writer, 17, this.detail);
        writeMessage(writer, 18, this.source);
        writeIntArray(writer, 19, this.extras);
        writeMessage(writer, 20, this.startCue);
        writeMessage(writer, 21, this.endCue);
        writeMessage(writer, 22, this.firstRef);
        writeMessage(writer, 23, this.lastRef);
        writeMessage(writer, 24, this.settings);
        writeMessage(writer, 25, this.footer);
    }

    /**
     * String slots: the first slot (setString/getString) is title, the second is author, and the
     * third (setThirdString, read back through getText) is uri.
     */
    @Override
    public void setString(String value) {
        this.title = value;
    }

    @Override
    public void setSecondString(String value) {
        this.author = value;
    }

    /**
     * The byte slot (setByte/getByte) holds quality and the small-byte slot
     * (setSmallByte/getSmallByte) holds mode. Both start at 2.
     */
    @Override
    public void setByte(byte value) {
        this.quality = value;
    }

    @Override
    public void setSmallByte(byte value) {
        this.mode = value;
    }

    /**
     * setFloat pairs with getFloat on progress, while setSecondFloat pairs with
     * getSecondFloatValue on scale, whose default is 7.0f.
     */
    @Override
    public void setFloat(float value) {
        this.progress = value;
    }

    @Override
    public void setSecondFloat(float value) {
        this.scale = value;
    }

    @Override
    public void setMessage(Path2 value) {
        this.source = value;
    }

    /**
     * setSecondMessage is read back by getSecondMessageValue rather than a same-named getter. Both
     * use firstRef.
     */
    @Override
    public void setSecondMessage(Path2 value) {
        this.firstRef = value;
    }

    @Override
    public void setThirdMessage(Path2 value) {
        this.lastRef = value;
    }

    /**
     * The two Mask slots are startCue (id 20) and endCue (id 21).
     */
    @Override
    public void setMask(Mask value) {
        this.startCue = value;
    }

    @Override
    public void setSecondMask(Mask value) {
        this.endCue = value;
    }

    @Override
    public void setFlags(IntList value) {
        this.extras = value;
    }

    /**
     * The record slots are the two Variant fields, cover (id 15) and banner (id 16).
     */
    @Override
    public void setRecord(Variant value) {
        this.cover = value;
    }

    @Override
    public void setSecondRecord(Variant value) {
        this.banner = value;
    }

    @Override
    public void setStyle(ColorStopList value) {
        this.header = value;
    }

    @Override
    public void setBlock(Transform value) {
        this.detail = value;
    }

    /**
     * Stores the caller's array reference in payload (id 14) without copying, so later changes to
     * that array show up in what writeTo sends.
     */
    @Override
    public void setBytes(byte[] value) {
        this.payload = value;
    }

    @Override
    public void setThirdString(String value) {
        this.uri = value;
    }

    @Override
    public byte getByte() {
        return this.quality;
    }

    @Override
    public float getFloat() {
        return this.progress;
    }

    @Override
    public String getString() {
        return this.title;
    }

    @Override
    public String getSecondString() {
        return this.author;
    }

    @Override
    public byte getSmallByte() {
        return this.mode;
    }

    @Override
    public float getSecondFloatValue() {
        return this.scale;
    }

    @Override
    public Path2 getMessage() {
        return this.source;
    }

    @Override
    public Path2 getSecondMessageValue() {
        return this.firstRef;
    }

    @Override
    public Path2 getThirdMessage() {
        return this.lastRef;
    }

    @Override
    public IntList getFlags() {
        return this.extras;
    }

    @Override
    public Mask getMask() {
        return this.startCue;
    }

    @Override
    public Mask getSecondMask() {
        return this.endCue;
    }

    @Override
    public Transform getBlock() {
        return this.detail;
    }

    @Override
    public ColorStopList getStyle() {
        return this.header;
    }

    @Override
    public Variant getRecord() {
        return this.cover;
    }

    @Override
    public Variant getSecondRecord() {
        return this.banner;
    }

    @Override
    public String getText() {
        return this.uri;
    }

    @Override
    public byte[] getBytes() {
        return this.payload;
    }

    /**
     * getTable/setTable and getEntry/setEntry address settings and footer, which carry the last
     * two ids, 24 and 25.
     */
    @Override
    public Dimensions getTable() {
        return this.settings;
    }

    @Override
    public ItemList getEntry() {
        return this.footer;
    }

    @Override
    public void setTable(Dimensions value) {
        this.settings = value;
    }

    @Override
    public void setEntry(ItemList value) {
        this.footer = value;
    }
}
