/*
 * Holds a drawable item of 31 numbered fields, made of scalars, byte arrays, strings, an IntList
 * and nested messages, that readField decodes by number and writeTo encodes in number order 1 to
 * 31. It also implements ValueAccessor and Payload, whose generically named getters and setters
 * read and write these same public fields. Setting a value through an accessor and setting the
 * field directly therefore change the same state. The accessor names do not follow the field
 * names, so the mapping has to be read method by method.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Payload;

public class Sprite extends AbstractMessage implements Payload, ValueAccessor {

    public NamedLabel shape;
    public byte flags;
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    public float depth;
    public byte kind;
    public float opacity;
    public float scale;
    public float alpha;
    /**
     * cap, join and thickness start at 2, 2 and 7, and writeTo passes those same numbers as their
     * defaults, so an initializer change needs the matching write call changed too.
     */
    public byte cap = 2;
    public byte join = 2;
    public float thickness = 7;
    public ColorStopList fill;
    public byte[] payload;
    public Variant pointA;
    public Variant pointB;
    public Transform paint;
    public byte[] blob;
    public Path2 frame;
    public IntList transform;
    public Mask paddingLeft;
    public Mask paddingRight;
    public String name;
    public String tag;
    public String caption;
    public Path2 startLink;
    public Path2 endLink;
    public Dimensions brush;
    public ItemList border;

    public Sprite() {
    }

    public Sprite(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    /**
     * Sets only shape; every other field keeps its initializer, so cap, join and thickness are 2,
     * 2 and 7.
     */
    public Sprite(NamedLabel shape) {
        this.shape = shape;
    }

    /**
     * setByte and getByte reach cap, field 12.
     */
    @Override
    public void setByte(byte value) {
        cap = value;
    }

    /**
     * setFloat and getFloat reach alpha, field 11, not opacity or scale.
     */
    @Override
    public void setFloat(float value) {
        alpha = value;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        // Each case replaces its field, so a field number seen twice keeps the last value. Nested
        // messages are built by readMessage from the given class, and field 22 is read as an int
        // array into transform.
        switch (fieldNo) {
            case 1 -> shape = readMessage(reader, NamedLabel.class);
            case 2 -> flags = reader.readByte();
            case 3 -> offsetX = reader.readFloat();
            case 4 -> offsetY = reader.readFloat();
            case 5 -> width = reader.readFloat();
            case 6 -> height = reader.readFloat();
            case 7 -> depth = reader.readFloat();
            case 8 -> kind = reader.readByte();
            case 9 -> opacity = reader.readFloat();
            case 10 -> scale = reader.readFloat();
            case 11 -> alpha = reader.readFloat();
            case 12 -> cap = reader.readByte();
            case 13 -> join = reader.readByte();
            case 14 -> thickness = reader.readFloat();
            case 15 -> fill = readMessage(reader, ColorStopList.class);
            case 16 -> payload = reader.readBytes();
            case 17 -> pointA = readMessage(reader, Variant.class);
            case 18 -> pointB = readMessage(reader, Variant.class);
            case 19 -> paint = readMessage(reader, Transform.class);
            case 20 -> blob = reader.readBytes();
            case 21 -> frame = readMessage(reader, Path2.class);
            case 22 -> transform = readIntArray(reader);
            case 23 -> paddingLeft = readMessage(reader, Mask.class);
            case 24 -> paddingRight = readMessage(reader, Mask.class);
            case 25 -> name = reader.readString();
            case 26 -> tag = reader.readString();
            case 27 -> caption = reader.readString();
            case 28 -> startLink = readMessage(reader, Path2.class);
            case 29 -> endLink = readMessage(reader, Path2.class);
            case 30 -> brush = readMessage(reader, Dimensions.class);
            case 31 -> border = readMessage(reader, ItemList.class);
            // Field numbers outside 1 to 31 go to reader.skip instead of being stored.
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // Numbers here differ from Vector3 and Vector4 for fields of the same name; for example
        // cap is 12 here, 7 in Vector3 and 8 in Vector4.
        writeMessage(out, 1, shape);
        writeByte(out, 2, flags, 0);
        writeFloat(out, 3, offsetX, 0);
        writeFloat(out, 4, offsetY, 0);
        writeFloat(out, 5, width, 0);
        writeFloat(out, 6, height, 0);
        writeFloat(out, 7, depth, 0);
        writeByte(out, 8, kind, 0);
        writeFloat(out, 9, opacity, 0);
        writeFloat(out, 10, scale, 0);
        writeFloat(out, 11, alpha, 0);
        writeByte(out, 12, cap, 2);
        writeByte(out, 13, join, 2);
        writeFloat(out, 14, thickness, 7);
        writeMessage(out, 15, fill);
        writeBytes(out, 16, payload);
        writeMessage(out, 17, pointA);
        writeMessage(out, 18, pointB);
        writeMessage(out, 19, paint);
        writeBytes(out, 20, blob);
        writeMessage(out, 21, frame);
        writeIntArray(out, 22, transform);
        writeMessage(out, 23, paddingLeft);
        writeMessage(out, 24, paddingRight);
        writeString(out, 25, name, null);
        writeString(out, 26, tag, null);
        writeString(out, 27, caption, null);
        writeMessage(out, 28, startLink);
        writeMessage(out, 29, endLink);
        writeMessage(out, 30, brush);
        writeMessage(out, 31, border);
    }

    /**
     * setFlags and getFlags reach the IntList stored as transform, field 22.
     */
    @Override
    public void setFlags(IntList value) {
        transform = value;
    }

    /**
     * setMessage, setSecondMessage and setThirdMessage reach frame, startLink and endLink, fields
     * 21, 28 and 29; their getters are getMessage, getSecondMessageValue and getThirdMessage.
     */
    @Override
    public void setMessage(Path2 value) {
        frame = value;
    }

    /**
     * setBlock and getBlock reach paint (19), setEntry and getEntry reach border (31), and
     * setTable and getTable reach brush (30).
     */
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

    /**
     * setStyle and getStyle reach fill, field 15.
     */
    @Override
    public void setStyle(ColorStopList value) {
        fill = value;
    }

    /**
     * setMask and getMask reach paddingLeft (23), while setSecondMask and getSecondMask reach
     * paddingRight (24).
     */
    @Override
    public void setMask(Mask value) {
        paddingLeft = value;
    }

    /**
     * setRecord and getRecord reach pointA (17), while setSecondRecord and getSecondRecord reach
     * pointB (18).
     */
    @Override
    public void setRecord(Variant value) {
        pointA = value;
    }

    /**
     * The three string slots map to name, tag and caption; caption is read back through getText.
     */
    @Override
    public void setString(String value) {
        name = value;
    }

    /**
     * setPayload and getPayload reach blob, field 20, while setBytes and getBytes reach payload,
     * field 16, so these are two separate arrays.
     */
    @Override
    public void setPayload(byte[] value) {
        blob = value;
    }

    @Override
    public byte[] getPayload() {
        return blob;
    }

    @Override
    public float getFloat() {
        return alpha;
    }

    /**
     * setSmallByte and getSmallByte reach join, field 13.
     */
    @Override
    public void setSmallByte(byte value) {
        join = value;
    }

    /**
     * setSecondFloat and getSecondFloatValue reach thickness, field 14.
     */
    @Override
    public void setSecondFloat(float value) {
        thickness = value;
    }

    @Override
    public void setSecondMessage(Path2 value) {
        startLink = value;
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

    @Override
    public void setBytes(byte[] value) {
        payload = value;
    }

    @Override
    public String getString() {
        return name;
    }

    @Override
    public void setThirdMessage(Path2 value) {
        endLink = value;
    }

    @Override
    public void setThirdString(String value) {
        caption = value;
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
     * Returns caption, field 27, the value setThirdString stores.
     */
    @Override
    public String getText() {
        return caption;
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
        return frame;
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
        return startLink;
    }

    @Override
    public Path2 getThirdMessage() {
        return endLink;
    }

    @Override
    public Dimensions getTable() {
        return brush;
    }

    /**
     * Returns border, field 31, the same value setEntry stores.
     */
    @Override
    public ItemList getEntry() {
        return border;
    }
}
