package com.elrilin.draw.shape;

import app.util.IntList;

/**
 * Typed slots read and written through setter and getter pairs. Getter names do not always mirror
 * the setters: the second float is read with getSecondFloatValue and the second message with
 * getSecondMessageValue.
 */
public interface ValueAccessor {
    void setByte(byte value);

    byte getByte();

    void setSmallByte(byte value);

    byte getSmallByte();

    void setFloat(float value);

    float getFloat();

    void setSecondFloat(float value);

    float getSecondFloatValue();

    void setString(String value);

    void setMask(Mask value);

    void setMessage(ShapePart value);

    void setSecondMessage(ShapePart value);

    void setFlags(IntList value);

    void setRecord(Variant value);

    void setSecondRecord(Variant value);

    void setStyle(ColorStopList value);

    void setTable(Dimensions value);

    void setBlock(Transform value);

    void setEntry(ItemList value);

    String getString();

    void setSecondMask(Mask value);

    void setSecondString(String value);

    String getText();

    String getSecondString();

    void setThirdString(String value);

    void setThirdMessage(ShapePart value);

    ShapePart getMessage();

    Mask getMask();

    Mask getSecondMask();

    ShapePart getSecondMessageValue();

    ShapePart getThirdMessage();

    Variant getRecord();

    IntList getFlags();

    Transform getBlock();

    Dimensions getTable();

    ColorStopList getStyle();

    ItemList getEntry();

    Variant getSecondRecord();

    void setBytes(byte[] value);

    byte[] getBytes();
}
