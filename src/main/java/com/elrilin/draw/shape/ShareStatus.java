/*
 * Holds a fuller position record than ShareLocation, adding a sample count, speed, bearing, pitch
 * and roll. It also keeps the shared title, style, media and reference fields plus a rawData byte
 * array. The Reader2 constructor runs the inherited readFrom, readField assigns ids 1 to 31, and
 * writeTo emits the same ids in ascending order, passing each scalar's initial value as its
 * default. ValueAccessor exposes the shared fields with the same slot mapping as ShareLocation,
 * and Payload exposes rawData. The position and motion values have no accessor and are reached
 * through public fields, the six-argument constructor or decoding.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Payload;

public class ShareStatus
extends AbstractMessage
implements Payload,
ValueAccessor {
    /**
     * quality, mode and scale start at 2, 2 and 7.0f, matching the defaults that writeTo passes
     * for ids 14, 15 and 16. A decoded instance keeps these values when those ids are absent.
     */
    public byte quality = 2;
    public byte mode = 2;
    public float scale = 7.0f;
    /**
     * The position values take ids 1 to 4, with sampleCount at 5 and valid at 6. No ValueAccessor
     * method reaches them.
     */
    public float latitude;
    public float longitude;
    public float altitude;
    public float accuracy;
    /**
     * sampleCount is the only int in this message. It is read with readInt and written with
     * writeInt using default 0.
     */
    public int sampleCount;
    public boolean valid;
    /**
     * speed, bearing, pitch and roll (ids 7 to 10) are set by no constructor. They start at 0 and
     * change only through the public fields or decoding.
     */
    public float speed;
    public float bearing;
    public float pitch;
    public float roll;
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
     * rawData (id 23) is the Payload array. payload (id 19) is a separate array reached through
     * getBytes and setBytes.
     */
    public byte[] rawData;
    public Path2 source;
    public IntList extras;
    public Mask startCue;
    public Mask endCue;
    public Path2 firstRef;
    public Path2 lastRef;
    public Dimensions settings;
    public ItemList footer;

    public ShareStatus() {
    }

    /**
     * Sets position, sampleCount and valid only. The motion values and progress stay 0, and
     * quality, mode and scale keep 2, 2 and 7.0f.
     */
    public ShareStatus(float latitude, float longitude, float altitude, float accuracy, int sampleCount, boolean valid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.sampleCount = sampleCount;
        this.valid = valid;
    }

    /**
     * Field initializers run before this body, so readFrom starts from the 2, 2 and 7.0f defaults
     * and zero or null elsewhere. Ids missing from the input leave those values in place.
     */
    public ShareStatus(Reader2 reader, boolean flag) {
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
                // Id 5 is decoded as an int, not a float like its neighbours, so changing
                // sampleCount's type also means changing writeInt in writeTo.
                this.sampleCount = reader.readInt();
                break;
            }
            case 6: {
                this.valid = reader.readBoolean();
                break;
            }
            case 7: {
                this.speed = reader.readFloat();
                break;
            }
            case 8: {
                this.bearing = reader.readFloat();
                break;
            }
            case 9: {
                this.pitch = reader.readFloat();
                break;
            }
            case 10: {
                this.roll = reader.readFloat();
                break;
            }
            case 11: {
                this.progress = reader.readFloat();
                break;
            }
            case 12: {
                this.title = reader.readString();
                break;
            }
            case 13: {
                this.author = reader.readString();
                break;
            }
            case 14: {
                this.quality = reader.readByte();
                break;
            }
            case 15: {
                this.mode = reader.readByte();
                break;
            }
            case 16: {
                this.scale = reader.readFloat();
                break;
            }
            case 17: {
                this.header = readMessage(reader, ColorStopList.class);
                break;
            }
            case 18: {
                this.uri = reader.readString();
                break;
            }
            case 19: {
                this.payload = reader.readBytes();
                break;
            }
            case 20: {
                this.cover = readMessage(reader, Variant.class);
                break;
            }
            case 21: {
                this.banner = readMessage(reader, Variant.class);
                break;
            }
            case 22: {
                this.detail = readMessage(reader, Transform.class);
                break;
            }
            case 23: {
                // Id 23 fills rawData, not payload, which arrives under id 19.
                this.rawData = reader.readBytes();
                break;
            }
            case 24: {
                this.source = readMessage(reader, Path2.class);
                break;
            }
            case 25: {
                this.extras = readIntArray(reader);
                break;
            }
            case 26: {
                this.startCue = readMessage(reader, Mask.class);
                break;
            }
            case 27: {
                this.endCue = readMessage(reader, Mask.class);
                break;
            }
            case 28: {
                this.firstRef = readMessage(reader, Path2.class);
                break;
            }
            case 29: {
                this.lastRef = readMessage(reader, Path2.class);
                break;
            }
            case 30: {
                this.settings = readMessage(reader, Dimensions.class);
                break;
            }
            case 31: {
                this.footer = readMessage(reader, ItemList.class);
                break;
            }
            default: {
                // Ids outside 1 to 31 go to reader.skip() and change no field.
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
        writeInt(writer, 5, this.sampleCount, 0);
        writeBoolean(writer, 6, this.valid, false);
        writeFloat(writer, 7, this.speed, 0.0f);
        writeFloat(writer, 8, this.bearing, 0.0f);
        writeFloat(writer, 9, this.pitch, 0.0f);
        writeFloat(writer, 10, this.roll, 0.0f);
        writeFloat(writer, 11, this.progress, 0.0f);
        writeString(writer, 12, this.title, null);
        writeString(writer, 13, this.author, null);
        writeByte(writer, 14, this.quality, (byte)2);
        writeByte(writer, 15, this.mode, (byte)2);
        writeFloat(writer, 16, this.scale, 7.0f);
        writeMessage(writer, 17, this.header);
        writeString(writer, 18, this.uri, null);
        writeBytes(writer, 19, this.payload);
        writeMessage(writer, 20, this.cover);
        writeMessage(writer, 21, this.banner);
        writeMessage(writer, 22, this.detail);
        // rawData goes out under id 23, between detail (22) and source (24), matching readField.
        writeBytes(writer, 23, this.rawData);
        writeMessage(writer, 24, this.source);
        writeIntArray(writer, 25, this.extras);
        writeMessage(writer, 26, this.startCue);
        writeMessage(writer, 27, this.endCue);
        writeMessage(writer, 28, this.firstRef);
        writeMessage(writer, 29, this.lastRef);
        writeMessage(writer, 30, this.settings);
        writeMessage(writer, 31, this.footer);
    }

    /**
     * Byte and small-byte slots map to quality and mode, float and second-float slots to progress
     * and scale. The motion floats are not exposed through these slots.
     */
    @Override
    public void setByte(byte value) {
        this.quality = value;
    }

    @Override
    public void setSmallByte(byte value) {
        this.mode = value;
    }

    @Override
    public void setFloat(float value) {
        this.progress = value;
    }

    @Override
    public void setSecondFloat(float value) {
        this.scale = value;
    }

    @Override
    public void setString(String value) {
        this.title = value;
    }

    @Override
    public void setSecondString(String value) {
        this.author = value;
    }

    /**
     * The message, second message and third message slots map to source (24), firstRef (28) and
     * lastRef (29).
     */
    @Override
    public void setMessage(Path2 value) {
        this.source = value;
    }

    @Override
    public void setSecondMessage(Path2 value) {
        this.firstRef = value;
    }

    @Override
    public void setThirdMessage(Path2 value) {
        this.lastRef = value;
    }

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
     * setBytes stores the caller's array in payload by reference. rawData is replaced only through
     * setPayload or decoding.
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
    public String getString() {
        return this.title;
    }

    @Override
    public String getSecondString() {
        return this.author;
    }

    @Override
    public byte getByte() {
        return this.quality;
    }

    @Override
    public byte getSmallByte() {
        return this.mode;
    }

    @Override
    public float getFloat() {
        return this.progress;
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

    @Override
    public Dimensions getTable() {
        return this.settings;
    }

    @Override
    public ItemList getEntry() {
        return this.footer;
    }

    /**
     * settings and footer carry the last two ids, 30 and 31, and are exposed as the table and
     * entry slots.
     */
    @Override
    public void setTable(Dimensions value) {
        this.settings = value;
    }

    @Override
    public void setEntry(ItemList value) {
        this.footer = value;
    }

    /**
     * The Payload methods read and write rawData by reference without copying. getBytes returns
     * the other array, payload.
     */
    @Override
    public void setPayload(byte[] data) {
        this.rawData = data;
    }

    @Override
    public byte[] getPayload() {
        return this.rawData;
    }
}
