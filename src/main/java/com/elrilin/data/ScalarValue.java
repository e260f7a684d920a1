/*
 * Holds one scalar of nine possible kinds, tagged 2 through 10: string, boolean, byte, short, int,
 * long, double, float or byte array. The choice field names the kind that value carries. Typed
 * constructors and setters store the value together with its tag, readField stores the reader's
 * result for the incoming tag, and writeTo casts value back according to choice. Typed getters
 * only cast, so getChoice decides which getter is valid.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public final class ScalarValue extends AbstractMessage {

    /**
     * Tags run from 2 to 10 in a fixed order. readField, writeTo, the constructors and the setters
     * all use these constants, so changing one tag's number moves it everywhere at once.
     */
    public static final int TAG_STRING = 2;
    public static final int TAG_BOOLEAN = 3;
    public static final int TAG_BYTE = 4;
    public static final int TAG_SHORT = 5;
    public static final int TAG_INTEGER = 6;
    public static final int TAG_LONG = 7;
    public static final int TAG_DOUBLE = 8;
    public static final int TAG_FLOAT = 9;
    public static final int TAG_BYTES = 10;

    // Tag of the field held in value: 0 when cleared, -1 after an unknown tag.
    private int choice;
    private Object value;

    public ScalarValue() {
    }

    public ScalarValue(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * In every typed constructor, a null argument leaves the instance empty with choice 0. The
     * setters below instead record the tag even for null.
     */
    public ScalarValue(Boolean value) {
        if (null != value) {
            this.choice = TAG_BOOLEAN;
            this.value = value;
        }
    }

    public ScalarValue(Byte value) {
        if (null != value) {
            this.choice = TAG_BYTE;
            this.value = value;
        }
    }

    public ScalarValue(Double value) {
        if (null != value) {
            this.choice = TAG_DOUBLE;
            this.value = value;
        }
    }

    public ScalarValue(Float value) {
        if (null != value) {
            this.choice = TAG_FLOAT;
            this.value = value;
        }
    }

    public ScalarValue(Integer value) {
        if (null != value) {
            this.choice = TAG_INTEGER;
            this.value = value;
        }
    }

    public ScalarValue(Long value) {
        if (null != value) {
            this.choice = TAG_LONG;
            this.value = value;
        }
    }

    public ScalarValue(Short value) {
        if (null != value) {
            this.choice = TAG_SHORT;
            this.value = value;
        }
    }

    public ScalarValue(String value) {
        if (null != value) {
            this.choice = TAG_STRING;
            this.value = value;
        }
    }

    public ScalarValue(byte[] value) {
        if (null != value) {
            this.choice = TAG_BYTES;
            this.value = value;
        }
    }

    /**
     * Returns to choice 0, which writeTo skips.
     */
    public void clear() {
        this.choice = 0;
        this.value = null;
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Set before the switch so that known tags keep it. For example, field 6 stores the result
        // of readInt and leaves choice at 6, while field 1 or 11 ends in the default branch with
        // choice -1 and value null. A later field always replaces an earlier one.
        this.choice = number;
        switch (number) {
            case TAG_STRING:
                this.value = reader.readString();
                break;
            case TAG_BOOLEAN:
                this.value = reader.readBoolean();
                break;
            case TAG_BYTE:
                this.value = reader.readByte();
                break;
            case TAG_SHORT:
                this.value = reader.readShort();
                break;
            case TAG_INTEGER:
                this.value = reader.readInt();
                break;
            case TAG_LONG:
                this.value = reader.readLong();
                break;
            case TAG_DOUBLE:
                this.value = reader.readDouble();
                break;
            case TAG_FLOAT:
                this.value = reader.readFloat();
                break;
            case TAG_BYTES:
                this.value = reader.readBytes();
                break;
            default:
                this.choice = -1;
                this.value = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Cases 2 to 9 check value for null first, because a setter may have stored null with a
        // tag; the cast and write run only when a value exists. Case 10 passes value to writeBytes
        // without that check.
        switch (choice) {
            case TAG_STRING:
                if (null != this.value) {
                    writeString(writer, TAG_STRING, (String) this.value, null);
                }
                break;
            case TAG_BOOLEAN:
                if (null != this.value) {
                    writeBoolean(writer, TAG_BOOLEAN, (Boolean) this.value, false);
                }
                break;
            case TAG_BYTE:
                if (null != this.value) {
                    writeByte(writer, TAG_BYTE, (Byte) this.value, 0);
                }
                break;
            case TAG_SHORT:
                if (null != this.value) {
                    writeShort(writer, TAG_SHORT, (Short) this.value, 0);
                }
                break;
            case TAG_INTEGER:
                if (null != this.value) {
                    writeInt(writer, TAG_INTEGER, (Integer) this.value, 0);
                }
                break;
            case TAG_LONG:
                if (null != this.value) {
                    writeLong(writer, TAG_LONG, (Long) this.value, 0L);
                }
                break;
            case TAG_DOUBLE:
                if (null != this.value) {
                    writeDouble(writer, TAG_DOUBLE, (Double) this.value, 0.0d);
                }
                break;
            case TAG_FLOAT:
                if (null != this.value) {
                    writeFloat(writer, TAG_FLOAT, (Float) this.value, 0.0f);
                }
                break;
            case TAG_BYTES:
                writeBytes(writer, TAG_BYTES, (byte[]) this.value);
                break;
            default:
                break;
        }
    }

    /**
     * Each setter replaces both tag and value at once: setInteger(5) followed by setString("a")
     * leaves choice 2 and value "a", and the integer is gone.
     */
    public void setBoolean(Boolean value) {
        this.choice = TAG_BOOLEAN;
        this.value = value;
    }

    public void setByte(Byte value) {
        this.choice = TAG_BYTE;
        this.value = value;
    }

    public void setDouble(Double value) {
        this.choice = TAG_DOUBLE;
        this.value = value;
    }

    public void setFloat(Float value) {
        this.choice = TAG_FLOAT;
        this.value = value;
    }

    public void setInteger(Integer value) {
        this.choice = TAG_INTEGER;
        this.value = value;
    }

    public void setLong(Long value) {
        this.choice = TAG_LONG;
        this.value = value;
    }

    public void setShort(Short value) {
        this.choice = TAG_SHORT;
        this.value = value;
    }

    public void setString(String value) {
        this.choice = TAG_STRING;
        this.value = value;
    }

    public void setBytes(byte[] value) {
        this.choice = TAG_BYTES;
        this.value = value;
    }

    public int getChoice() {
        return choice;
    }

    /**
     * Returns the object as stored, for example an Integer after setInteger, or a byte[] for tag
     * 10.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Typed getters cast without checking choice. After setInteger(5), getLong throws
     * ClassCastException instead of widening to 5L, and any getter returns null when value is
     * null.
     */
    public String getString() {
        return (String) value;
    }

    public Boolean getBoolean() {
        return (Boolean) value;
    }

    public Byte getByte() {
        return (Byte) value;
    }

    public Short getShort() {
        return (Short) value;
    }

    public Integer getInteger() {
        return (Integer) value;
    }

    public Long getLong() {
        return (Long) value;
    }

    public Double getDouble() {
        return (Double) value;
    }

    public Float getFloat() {
        return (Float) value;
    }

    /**
     * Returns the held array itself, not a copy, so changes made to it alter what writeTo emits.
     */
    public byte[] getBytes() {
        return (byte[]) value;
    }
}
