/*
 * Declares getters and setters for byte, float, string, byte array, IntList and several message
 * types, arranged in first, second and third slots. The interface keeps no state, so each
 * implementing class decides where the values live. Some names differ between the two halves, for
 * example setSecondFloat with getSecondFloatValue and setSecondMessage with getSecondMessageValue,
 * and getText has no setter.
 */
package com.elrilin.draw.shape;

import app.util.IntList;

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

    void setMessage(Path2 value);

    void setSecondMessage(Path2 value);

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

    void setThirdMessage(Path2 value);

    Path2 getMessage();

    Mask getMask();

    Mask getSecondMask();

    Path2 getSecondMessageValue();

    Path2 getThirdMessage();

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
