/*
 * Pairs a name with one typed value and the field number of that value's kind, then writes both by
 * answering a ValueWriter's field requests. The factories fix the field from the argument's type.
 * writeTo asks the writer for field ids until it gets zero or less, and writes the name for field
 * 1 and the value only for its own field.
 */
package app.wire.struct;

import app.protocol.ValueWriter;

import java.util.Date;

/**
 * A named scalar as the name schema holds it: the name in field 1 and the value in the field of
 * its kind, 2 boolean, 3 byte, 4 short, 5 int, 6 long, 7 float, 8 double, 9 string, 10 date.
 */
public final class NamedValue {
    private final String name;
    /**
     * Set only by the factories, from 2 to 10; it picks both the field the value goes into and the
     * cast used in writeTo.
     */
    private final int field;
    private final Object value;

    /**
     * Private, so that each factory boxes its argument to exactly the type that writeTo casts to
     * for that field.
     */
    private NamedValue(String name, int field, Object value) {
        this.name = name;
        this.field = field;
        this.value = value;
    }

    public static NamedValue ofBoolean(String name, boolean value) { return new NamedValue(name, 2, value); }
    public static NamedValue ofByte(String name, byte value) { return new NamedValue(name, 3, value); }
    public static NamedValue ofShort(String name, short value) { return new NamedValue(name, 4, value); }
    public static NamedValue ofInt(String name, int value) { return new NamedValue(name, 5, value); }
    public static NamedValue ofLong(String name, long value) { return new NamedValue(name, 6, value); }
    public static NamedValue ofFloat(String name, float value) { return new NamedValue(name, 7, value); }
    public static NamedValue ofDouble(String name, double value) { return new NamedValue(name, 8, value); }
    public static NamedValue ofString(String name, String value) { return new NamedValue(name, 9, value); }
    public static NamedValue ofDate(String name, Date value) { return new NamedValue(name, 10, value); }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void writeTo(ValueWriter writer) {
        // The writer decides the order of the fields. Any field other than 1 and this value's
        // field gets nothing written; for example, ofInt("n", 7) writes only field 1 ("n") and
        // field 5 (7).
        for (int f; (f = writer.nextFieldId()) > 0;) {
            if (f == 1) {
                writer.writeString(name);
            } else if (f == field) {
                switch (f) {
                    case 2: writer.writeBoolean((Boolean) value); break;
                    case 3: writer.writeByte((Byte) value); break;
                    case 4: writer.writeShort((Short) value); break;
                    case 5: writer.writeInt((Integer) value); break;
                    case 6: writer.writeLong((Long) value); break;
                    case 7: writer.writeFloat((Float) value); break;
                    case 8: writer.writeDouble((Double) value); break;
                    case 9: writer.writeString((String) value); break;
                    case 10: writer.writeDate((Date) value); break;
                }
            }
        }
    }
}
