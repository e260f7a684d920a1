/*
 * Holds a type byte and a FloatList as its leading fields, followed by the title, style, media and
 * reference fields also found in ShareLocation and a second byte array. It converts all of these
 * to and from a numbered-field encoding. The Reader2 constructor runs the inherited readFrom,
 * readField stores each recognised id from 1 to 24, and writeTo emits those ids in ascending
 * order. The ValueAccessor methods use the same slot-to-field mapping as ShareLocation. The
 * Payload methods expose rawData, which is separate from the payload field that getBytes and
 * setBytes use.
 */
package com.elrilin.draw.shape;

import app.util.FloatList;
import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Payload;

public class ShareReply
extends AbstractMessage
implements Payload,
ValueAccessor {
    /**
     * kind starts at 0 and is written with 0 as its default. quality, mode and scale start at 2, 2
     * and 7.0f, matching the defaults that writeTo passes for ids 7, 8 and 9.
     */
    public byte kind = 0;
    public byte quality = 2;
    public byte mode = 2;
    public float scale = 7.0f;
    /**
     * info is decoded by readFloatArray under id 2 and has no accessor method. It is set through
     * the two-argument constructor, the public field or decoding.
     */
    public FloatList info;
    /**
     * enabled (id 3) has no accessor and no constructor parameter.
     */
    public boolean enabled;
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
     * rawData (id 16) is distinct from payload (id 12). getPayload and setPayload from Payload
     * address rawData, while getBytes and setBytes address payload.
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
    /**
     * cachedState lies outside the encoding: readField and writeTo never touch it, and transient
     * keeps it out of Java's built-in serialization.
     */
    public transient Placeholder cachedState;

    public ShareReply() {
    }

    /**
     * Sets only kind and info. values is kept by reference, so later changes to that FloatList are
     * seen by this message and by writeTo.
     */
    public ShareReply(byte type, FloatList values) {
        this.kind = type;
        this.info = values;
    }

    /**
     * Field initializers have already set kind to 0 and quality, mode and scale to 2, 2 and 7.0f
     * before readFrom runs. Ids missing from the input leave those values as they are.
     */
    public ShareReply(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int id) {
        switch (id) {
            case 1: {
                this.kind = reader.readByte();
                break;
            }
            case 2: {
                // readFloatArray builds the FloatList for id 2, the counterpart of writeFloatArray
                // in writeTo.
                this.info = readFloatArray(reader);
                break;
            }
            case 3: {
                this.enabled = reader.readBoolean();
                break;
            }
            case 4: {
                this.progress = reader.readFloat();
                break;
            }
            case 5: {
                this.title = reader.readString();
                break;
            }
            case 6: {
                this.author = reader.readString();
                break;
            }
            case 7: {
                this.quality = reader.readByte();
                break;
            }
            case 8: {
                this.mode = reader.readByte();
                break;
            }
            case 9: {
                this.scale = reader.readFloat();
                break;
            }
            case 10: {
                this.header = readMessage(reader, ColorStopList.class);
                break;
            }
            case 11: {
                this.uri = reader.readString();
                break;
            }
            case 12: {
                this.payload = reader.readBytes();
                break;
            }
            case 13: {
                this.cover = readMessage(reader, Variant.class);
                break;
            }
            case 14: {
                this.banner = readMessage(reader, Variant.class);
                break;
            }
            case 15: {
                this.detail = readMessage(reader, Transform.class);
                break;
            }
            case 16: {
                // Id 16 fills rawData, the Payload array, not payload, which arrives under id 12.
                this.rawData = reader.readBytes();
                break;
            }
            case 17: {
                this.source = readMessage(reader, Path2.class);
                break;
            }
            case 18: {
                this.extras = readIntArray(reader);
                break;
            }
            case 19: {
                this.startCue = readMessage(reader, Mask.class);
                break;
            }
            case 20: {
                this.endCue = readMessage(reader, Mask.class);
                break;
            }
            case 21: {
                this.firstRef = readMessage(reader, Path2.class);
                break;
            }
            case 22: {
                this.lastRef = readMessage(reader, Path2.class);
                break;
            }
            case 23: {
                this.settings = readMessage(reader, Dimensions.class);
                break;
            }
            case 24: {
                this.footer = readMessage(reader, ItemList.class);
                break;
            }
            default: {
                // Ids outside 1 to 24 go to reader.skip() and change no field.
                reader.skip();
            }
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeByte(writer, 1, this.kind, (byte)0);
        writeFloatArray(writer, 2, this.info);
        writeBoolean(writer, 3, this.enabled, false);
        writeFloat(writer, 4, this.progress, 0.0f);
        writeString(writer, 5, this.title, null);
        writeString(writer, 6, this.author, null);
        writeByte(writer, 7, this.quality, (byte)2);
        writeByte(writer, 8, this.mode, (byte)2);
        writeFloat(writer, 9, this.scale, 7.0f);
        writeMessage(writer, 10, this.header);
        writeString(writer, 11, this.uri, null);
        writeBytes(writer, 12, this.payload);
        writeMessage(writer, 13, this.cover);
        writeMessage(writer, 14, this.banner);
        writeMessage(writer, 15, this.detail);
        // rawData goes out under id 16, between detail (15) and source (17), matching the read
        // order in readField.
        writeBytes(writer, 16, this.rawData);
        writeMessage(writer, 17, this.source);
        writeIntArray(writer, 18, this.extras);
        writeMessage(writer, 19, this.startCue);
        writeMessage(writer, 20, this.endCue);
        writeMessage(writer, 21, this.firstRef);
        writeMessage(writer, 22, this.lastRef);
        writeMessage(writer, 23, this.settings);
        writeMessage(writer, 24, this.footer);
    }

    /**
     * Byte slot maps to quality, float slot to progress, and first and second string slots to
     * title and author, as in the other shown messages.
     */
    @Override
    public void setByte(byte value) {
        this.quality = value;
    }

    @Override
    public void setFloat(float value) {
        this.progress = value;
    }

    @Override
    public void setString(String value) {
        this.title = value;
    }

    @Override
    public void setSecondString(String value) {
        this.author = value;
    }

    @Override
    public void setSmallByte(byte value) {
        this.mode = value;
    }

    @Override
    public void setSecondFloat(float value) {
        this.scale = value;
    }

    /**
     * The three Path2 slots map to source (17), firstRef (21) and lastRef (22).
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
     * setBytes replaces payload (id 12) only. rawData is changed through setPayload.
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

    /**
     * The Payload view of this message reads and writes rawData by reference without copying. The
     * array returned by getBytes is the other one, payload.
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
