/*
 * Holds a four-coordinate value plus the same style and reference fields as Vector3, 24 numbered
 * fields in all, decoded by readField and encoded by writeTo in number order. posW takes number 4,
 * so from alpha onward each field number is one higher than its counterpart in Vector3. It
 * implements ValueAccessor directly over these public fields, with setFloat and getFloat reaching
 * alpha.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Vector4 extends AbstractMessage implements ValueAccessor {

    public float posX;
    public float posY;
    public float posZ;
    public float posW;
    public float alpha;
    public String label;
    public String tag;
    /**
     * cap, join and thickness start at 2, 2 and 7, and writeTo passes those numbers as defaults
     * for fields 8, 9 and 10.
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

    public Vector4() {
    }

    /**
     * Sets the four coordinates only; alpha stays 0 and the style fields keep their initializers.
     */
    public Vector4(float posX, float posY, float posZ, float posW) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.posW = posW;
    }

    public Vector4(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    /**
     * setByte and getByte reach cap, field 8.
     */
    @Override
    public void setByte(byte value) {
        cap = value;
    }

    /**
     * setFloat and getFloat reach alpha, field 5.
     */
    @Override
    public void setFloat(float value) {
        alpha = value;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        // Each case overwrites its field, so a repeated number keeps the last value; numbers
        // outside 1 to 24 go to reader.skip.
        switch (fieldNo) {
            case 1 -> posX = reader.readFloat();
            case 2 -> posY = reader.readFloat();
            case 3 -> posZ = reader.readFloat();
            case 4 -> posW = reader.readFloat();
            case 5 -> alpha = reader.readFloat();
            case 6 -> label = reader.readString();
            case 7 -> tag = reader.readString();
            case 8 -> cap = reader.readByte();
            case 9 -> join = reader.readByte();
            case 10 -> thickness = reader.readFloat();
            case 11 -> fill = readMessage(reader, ColorStopList.class);
            case 12 -> name = reader.readString();
            case 13 -> payload = reader.readBytes();
            case 14 -> pointA = readMessage(reader, Variant.class);
            case 15 -> pointB = readMessage(reader, Variant.class);
            case 16 -> paint = readMessage(reader, Transform.class);
            case 17 -> path = readMessage(reader, Path2.class);
            case 18 -> transform = readIntArray(reader);
            case 19 -> paddingLeft = readMessage(reader, Mask.class);
            case 20 -> paddingRight = readMessage(reader, Mask.class);
            case 21 -> startPath = readMessage(reader, Path2.class);
            case 22 -> endPath = readMessage(reader, Path2.class);
            case 23 -> brush = readMessage(reader, Dimensions.class);
            case 24 -> border = readMessage(reader, ItemList.class);
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // Written in number order 1 to 24 and matching readField case for case, so any new field
        // needs the same number in both methods.
        writeFloat(out, 1, posX, 0);
        writeFloat(out, 2, posY, 0);
        writeFloat(out, 3, posZ, 0);
        writeFloat(out, 4, posW, 0);
        writeFloat(out, 5, alpha, 0);
        writeString(out, 6, label, null);
        writeString(out, 7, tag, null);
        writeByte(out, 8, cap, 2);
        writeByte(out, 9, join, 2);
        writeFloat(out, 10, thickness, 7);
        writeMessage(out, 11, fill);
        writeString(out, 12, name, null);
        writeBytes(out, 13, payload);
        writeMessage(out, 14, pointA);
        writeMessage(out, 15, pointB);
        writeMessage(out, 16, paint);
        writeMessage(out, 17, path);
        // transform goes out as an int array under 18, matching the readIntArray call in
        // readField.
        writeIntArray(out, 18, transform);
        writeMessage(out, 19, paddingLeft);
        writeMessage(out, 20, paddingRight);
        writeMessage(out, 21, startPath);
        writeMessage(out, 22, endPath);
        writeMessage(out, 23, brush);
        writeMessage(out, 24, border);
    }

    /**
     * setFlags and getFlags reach transform, field 18.
     */
    @Override
    public void setFlags(IntList value) {
        transform = value;
    }

    /**
     * setMessage, setSecondMessage and setThirdMessage reach path, startPath and endPath, fields
     * 17, 21 and 22.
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
     * setString and getString reach label (6), setSecondString and getSecondString reach tag (7),
     * and setThirdString and getText reach name (12).
     */
    @Override
    public void setString(String value) {
        label = value;
    }

    @Override
    public float getFloat() {
        return alpha;
    }

    /**
     * setSmallByte reaches join (9), and setSecondFloat with getSecondFloatValue reaches thickness
     * (10).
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
     * setBytes and getBytes reach payload, field 13.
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
     * Returns name, field 12, the value setThirdString sets.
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
     * Returns border, field 24, as set by setEntry.
     */
    @Override
    public ItemList getEntry() {
        return border;
    }
}
