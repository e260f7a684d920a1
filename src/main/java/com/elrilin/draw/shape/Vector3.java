/*
 * Holds a three-coordinate point plus style and reference fields, 23 numbered fields in all,
 * decoded by readField and encoded by writeTo in number order. It implements ValueAccessor over
 * the same public fields, so accessors and direct field access share state. Its style fields match
 * Sprite's by name under different numbers. Some accessor slots point at different fields than in
 * Sprite, such as setFloat reaching weight and setMessage reaching path.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Vector3 extends AbstractMessage implements ValueAccessor {

    public float posX;
    public float posY;
    public float posZ;
    public float weight;
    public String label;
    public String tag;
    /**
     * cap, join and thickness start at 2, 2 and 7, the same values writeTo passes as defaults for
     * fields 7, 8 and 9.
     */
    public byte cap = 2;
    public byte join = 2;
    public float thickness = 7;
    public ColorStopList fill;
    public String name;
    public byte[] payload;
    public Variant pointA;
    public Variant pointB;
    public Transform paint;
    public Path2 path;
    public IntList transform;
    public Mask paddingLeft;
    public Mask paddingRight;
    public Path2 startPath;
    public Path2 endPath;
    public Dimensions brush;
    public ItemList border;

    public Vector3() {
    }

    /**
     * Sets only the coordinates; weight stays 0 and the style fields keep their initializers.
     */
    public Vector3(float posX, float posY, float posZ) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }

    public Vector3(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    /**
     * setByte and getByte reach cap, field 7.
     */
    @Override
    public void setByte(byte value) {
        cap = value;
    }

    /**
     * setFloat and getFloat reach weight, field 4.
     */
    @Override
    public void setFloat(float value) {
        weight = value;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        // Each case overwrites its field, so a repeated number keeps the last value read; numbers
        // outside 1 to 23 go to reader.skip.
        switch (fieldNo) {
            case 1 -> posX = reader.readFloat();
            case 2 -> posY = reader.readFloat();
            case 3 -> posZ = reader.readFloat();
            case 4 -> weight = reader.readFloat();
            case 5 -> label = reader.readString();
            case 6 -> tag = reader.readString();
            case 7 -> cap = reader.readByte();
            case 8 -> join = reader.readByte();
            case 9 -> thickness = reader.readFloat();
            case 10 -> fill = readMessage(reader, ColorStopList.class);
            case 11 -> name = reader.readString();
            case 12 -> payload = reader.readBytes();
            case 13 -> pointA = readMessage(reader, Variant.class);
            case 14 -> pointB = readMessage(reader, Variant.class);
            case 15 -> paint = readMessage(reader, Transform.class);
            case 16 -> path = readMessage(reader, Path2.class);
            case 17 -> transform = readIntArray(reader);
            case 18 -> paddingLeft = readMessage(reader, Mask.class);
            case 19 -> paddingRight = readMessage(reader, Mask.class);
            case 20 -> startPath = readMessage(reader, Path2.class);
            case 21 -> endPath = readMessage(reader, Path2.class);
            case 22 -> brush = readMessage(reader, Dimensions.class);
            case 23 -> border = readMessage(reader, ItemList.class);
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // Written in number order 1 to 23 and matching readField case for case, so any new field
        // needs the same number in both methods.
        writeFloat(out, 1, posX, 0);
        writeFloat(out, 2, posY, 0);
        writeFloat(out, 3, posZ, 0);
        writeFloat(out, 4, weight, 0);
        writeString(out, 5, label, null);
        writeString(out, 6, tag, null);
        writeByte(out, 7, cap, 2);
        writeByte(out, 8, join, 2);
        writeFloat(out, 9, thickness, 7);
        writeMessage(out, 10, fill);
        writeString(out, 11, name, null);
        writeBytes(out, 12, payload);
        writeMessage(out, 13, pointA);
        writeMessage(out, 14, pointB);
        writeMessage(out, 15, paint);
        writeMessage(out, 16, path);
        // transform is written as an int array under 17, matching the readIntArray call in
        // readField.
        writeIntArray(out, 17, transform);
        writeMessage(out, 18, paddingLeft);
        writeMessage(out, 19, paddingRight);
        writeMessage(out, 20, startPath);
        writeMessage(out, 21, endPath);
        writeMessage(out, 22, brush);
        writeMessage(out, 23, border);
    }

    /**
     * setFlags and getFlags reach transform, field 17.
     */
    @Override
    public void setFlags(IntList value) {
        transform = value;
    }

    /**
     * setMessage, setSecondMessage and setThirdMessage reach path, startPath and endPath, fields
     * 16, 20 and 21.
     */
    @Override
    public void setMessage(Path2 value) {
        path = value;
    }

    @Override
    public void setBlock(Transform value) {
        paint = value;
    }

    @Override
    public void setEntry(ItemList value) {
        border = value;
    }

    @Override
    public void setTable(Dimensions value) {
        brush = value;
    }

    @Override
    public void setStyle(ColorStopList value) {
        fill = value;
    }

    /**
     * setRecord and setSecondRecord reach pointA and pointB, while setMask and setSecondMask reach
     * paddingLeft and paddingRight.
     */
    @Override
    public void setRecord(Variant value) {
        pointA = value;
    }

    @Override
    public void setMask(Mask value) {
        paddingLeft = value;
    }

    /**
     * setString and getString reach label (5), setSecondString and getSecondString reach tag (6),
     * and setThirdString and getText reach name (11).
     */
    @Override
    public void setString(String value) {
        label = value;
    }

    @Override
    public float getFloat() {
        return weight;
    }

    /**
     * setSmallByte reaches join (8), and setSecondFloat with getSecondFloatValue reaches thickness
     * (9).
     */
    @Override
    public void setSmallByte(byte value) {
        join = value;
    }

    @Override
    public void setSecondFloat(float value) {
        thickness = value;
    }

    @Override
    public void setSecondMessage(Path2 value) {
        startPath = value;
    }

    @Override
    public void setSecondRecord(Variant value) {
        pointB = value;
    }

    @Override
    public void setSecondMask(Mask value) {
        paddingRight = value;
    }

    @Override
    public void setSecondString(String value) {
        tag = value;
    }

    /**
     * setBytes and getBytes reach payload, field 12; this class does not implement Payload, so it
     * has no separate blob.
     */
    @Override
    public void setBytes(byte[] value) {
        payload = value;
    }

    @Override
    public String getString() {
        return label;
    }

    @Override
    public void setThirdMessage(Path2 value) {
        endPath = value;
    }

    @Override
    public void setThirdString(String value) {
        name = value;
    }

    @Override
    public String getSecondString() {
        return tag;
    }

    @Override
    public byte getByte() {
        return cap;
    }

    @Override
    public byte getSmallByte() {
        return join;
    }

    @Override
    public float getSecondFloatValue() {
        return thickness;
    }

    @Override
    public ColorStopList getStyle() {
        return fill;
    }

    /**
     * Returns name, field 11, the value setThirdString sets.
     */
    @Override
    public String getText() {
        return name;
    }

    @Override
    public byte[] getBytes() {
        return payload;
    }

    @Override
    public Variant getRecord() {
        return pointA;
    }

    @Override
    public Variant getSecondRecord() {
        return pointB;
    }

    @Override
    public Transform getBlock() {
        return paint;
    }

    @Override
    public Path2 getMessage() {
        return path;
    }

    @Override
    public IntList getFlags() {
        return transform;
    }

    @Override
    public Mask getMask() {
        return paddingLeft;
    }

    @Override
    public Mask getSecondMask() {
        return paddingRight;
    }

    @Override
    public Path2 getSecondMessageValue() {
        return startPath;
    }

    @Override
    public Path2 getThirdMessage() {
        return endPath;
    }

    @Override
    public Dimensions getTable() {
        return brush;
    }

    /**
     * Returns border, field 23, as set by setEntry.
     */
    @Override
    public ItemList getEntry() {
        return border;
    }
}
