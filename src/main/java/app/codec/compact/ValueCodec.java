/*
 * Holds shared helpers for values encoded as a sequence of field numbers, each followed by its
 * value. The write helpers emit a field number and then its value through JsonWriter, and most of
 * them skip a value equal to its default. The read helpers take one token from a JsonEventSource,
 * convert it, and throw AbortException through wrongTypeError or formatError when the token does
 * not fit. Nested values are arrays: readValue builds one once its opening bracket is read,
 * skipValue discards one, and expectEnd checks for the closing bracket. Field handling plugs in
 * through writeTo and onInt, which do nothing here.
 */
package app.codec.compact;

import app.errors.AbortException;
import app.util.Codecs;
import app.util.DoubleArrayList;
import app.util.FloatList;
import json.JsonEventSource;
import json.JsonWriter;

import java.io.IOException;

/**
 * Base class for values that write themselves as numbered fields and read
 * their fields back from a token stream.
 * Token codes used here: 0 end of input, 1 and 4 empty, 2 true, 3 false,
 * 5 int, 6 long, 7 double, 8 string, 10 array start, 11 array end.
 */
public abstract class ValueCodec {

    protected ValueCodec() {
    }

    /**
     * Prints the object's string form to standard output.
     */
    static void print(Object o) {
        System.out.println(o);
    }

    /**
     * Compares two values where null equals only null, so writeStringIfDiff can compare with a
     * null default without a NullPointerException.
     */
    private static boolean valuesEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // read utils
    protected <T extends ValueCodec> T readValue(JsonEventSource reader, Class<T> clazz) {
        // Takes exactly one token: an empty token gives null, an array start gives a new instance,
        // and any other token is an error.
        switch (reader.next()) {
            case 1:
            case 4:
                return null;
            case 10:
                try {
                    // The class must have a public constructor taking (JsonEventSource, boolean);
                    // it gets the same reader, positioned just after the opening bracket, and
                    // true. A missing constructor or a failure inside it is wrapped in
                    // AbortException.
                    return clazz.getConstructor(JsonEventSource.class, boolean.class).newInstance(reader, true);
                } catch (Exception e) {
                    throw new AbortException(e);
                }
        }
        throw wrongTypeError();
    }
    protected AbortException wrongTypeError() {
        return new AbortException("data wrong type");
    }

    // write utils
    public void writeTo(JsonWriter writer) {
    }

    /**
     * Exact comparison, so a value that differs from the default only in a low bit is still
     * written; when value equals def, neither the field number nor the value is written.
     */
    protected void writeDoubleIfDiff(JsonWriter writer, int fieldNum, double value, double def) throws IOException {
        if (value != def) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    /**
     * The float is widened to double before it is compared with def and written.
     */
    protected void writeFloatIfDiff(JsonWriter writer, int fieldNum, float value, double def) throws IOException {
        writeDoubleIfDiff(writer, fieldNum, value, def);
    }

    protected void writeIntIfDiff(JsonWriter writer, int fieldNum, int value, int def) throws IOException {
        writeIntField(writer, fieldNum, value, def);
    }

    protected void writeLongIfDiff(JsonWriter writer, int fieldNum, long value, long def) throws IOException {
        if (value != def) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    /**
     * Unlike the IfDiff helpers, this always writes the field number and writes null in place of a
     * missing value. Without that, the field number would be left without a value.
     */
    protected void writeNested(JsonWriter writer, int fieldNum, ValueCodec codec) throws IOException {
        writer.value(fieldNum);
        if (codec == null) {
            writer.nullValue();
        } else {
            codec.writeTo(writer);
        }
    }

    protected void writeTagIfDiff(JsonWriter writer, int fieldNum, Tag value, Tag def) throws IOException {
        // Compares by reference, not equals, and writes the tag's integer code rather than the
        // object; a null value writes nothing, even when def is non-null.
        if (value != null && value != def) {
            writer.value(fieldNum);
            writer.value(value.getTag());
        }
    }

    protected void writeDoubleArray(JsonWriter writer, int fieldNum, DoubleArrayList values) throws IOException {
        writer.value(fieldNum);
        if (values == null) {
            writer.nullValue();
        } else {
            // Only the first size() elements are written, so unused capacity in the list's backing
            // array is not emitted.
            writer.array(values.toArray(), 0, values.size(), true);
        }
    }

    protected void writeFloatArray(JsonWriter writer, int fieldNum, FloatList values) throws IOException {
        writer.value(fieldNum);
        if (values == null) {
            writer.nullValue();
        } else {
            // getData may be longer than the list; the explicit size bounds what is written.
            float[] data = values.getData();
            writer.array(data, 0, values.size(), true);
        }
    }

    protected void writeStringIfDiff(JsonWriter writer, int fieldNum, String value, String def) throws IOException {
        if (!valuesEqual(value, def)) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    protected void writeBooleanIfDiff(JsonWriter writer, int fieldNum, boolean value, boolean def) throws IOException {
        if (value != def) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    protected void writeBytes(JsonWriter writer, int fieldNum, byte[] value) throws IOException {
        // A null array writes nothing at all, not even the field number.
        if (value != null) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    /**
     * The fourth argument is not used; the call behaves exactly like writeBytes.
     */
    protected void writeBytesWith(JsonWriter writer, int fieldNum, byte[] value, Object ignore) throws IOException {
        writeBytes(writer, fieldNum, value);
    }

    /**
     * Consumes one whole value of any depth. A scalar token leaves depth at 0 and ends the loop
     * after one token. For [1,[2]], the tokens 10,5,10,5,11,11 move depth through 1,1,2,2,1,0, and
     * the loop stops at the matching close.
     */
    protected void skipValue(JsonEventSource reader) {
        int depth = 0;
        do {
            switch (reader.next()) {
                case 0:
                    throw new AbortException("Unexpected end of data");
                case 10:
                    depth++;
                    break;
                case 11:
                    depth--;
                    // An array end seen with no open array is a format error rather than something
                    // to skip.
                    if (depth < 0) {
                        throw new AbortException("Unexpected end of array");
                    }
                    break;
            }
        } while (depth > 0);
    }

    protected void onInt(JsonEventSource reader, int value) {
        // subclasses override this
    }

    /**
     * When inBrackets is true, the caller has already consumed the array start. Otherwise, one
     * token is read here: empty returns with no callbacks, and an array start proceeds.
     */
    protected void readIntList(JsonEventSource reader, boolean inBrackets) {
        if (!inBrackets) {
            switch (reader.next()) {
                case 1:
                case 4:
                    return;
                case 10:
                    break;
                default:
                    throw wrongTypeError();
            }
        }
        while (true) {
            int value;
            switch (reader.next()) {
                case 5:
                    value = reader.getInt();
                    break;
                case 6:
                    long longValue = reader.getLong();
                    // A long is accepted only if it survives the round trip through int;
                    // 5000000000 truncates to a different int and is rejected.
                    if (longValue == (value = (int) longValue)) {
                        break;
                    }
                    throw wrongTypeError();
                case 7:
                    double dVal = reader.getDouble();
                    // A double is accepted only when it is integral and in int range: 3.0 gives 3,
                    // while 3.5 truncates to 3, fails the equality test and throws.
                    if (dVal == (value = (int) dVal)) {
                        break;
                    }
                    throw wrongTypeError();
                case 11:
                    // end gracefully
                    return;
                default:
                    throw wrongTypeError();
            }
            // Only positive integers reach onInt; 0 or a negative value throws, even if the rest
            // of the list is valid.
            if (value > 0) {
                onInt(reader, value);
            } else {
                throw wrongTypeError();
            }
        }
    }
    protected AbortException formatError() {
        return new AbortException("data wrong format");
    }

    /**
     * An empty token gives null, and a number or boolean is a type error, not a conversion.
     */
    protected String readString(JsonEventSource reader) {
        switch (reader.next()) {
            case 1:
            case 4:
                return null;
            case 8:
                return reader.getString();
        }
        throw wrongTypeError();
    }

    protected void writeIntValueIfDiff(JsonWriter writer, int fieldNum, int value, int def) throws IOException {
        writeIntField(writer, fieldNum, value, def);
    }

    protected void writeIntField(JsonWriter writer, int fieldNum, int value, int def) throws IOException {
        if (value != def) {
            writer.value(fieldNum);
            writer.value(value);
        }
    }

    protected float readFloat(JsonEventSource reader) {
        // Narrows the double result, so precision beyond float is lost and an empty token gives 0.
        return (float)readDouble(reader);
    }

    protected double readDouble(JsonEventSource reader) {
        // Accepts any numeric token and widens it to double; an empty token gives 0.0, and a
        // string or array is a type error.
        switch (reader.next()) {
            case 1:
            case 4:
                return 0D;
            case 5:
                return (double) reader.getInt();
            case 6:
                return (double) reader.getLong();
            case 7:
                return reader.getDouble();
        }
        throw wrongTypeError();
    }

    protected byte[] readBytes(JsonEventSource reader) {
        switch (reader.next()) {
            case 1:
            case 4:
                return null;
            case 8:
                // The string token is decoded as Base64 into the returned bytes.
                return Codecs.decodeBase64((CharSequence) reader.getString());
        }
        throw wrongTypeError();
    }

    protected boolean readBoolean(JsonEventSource reader) {
        // Accepts true, false, empty (read as false), the int 1 or 0, or the double 1.0 or 0.0.
        // Any other number, and any long token, throws.
        switch (reader.next()) {
            case 1:
            case 4:
            case 3:
                return false;
            case 2:
                return true;
            case 5:
                int intVal = reader.getInt();
                if (intVal == 1) return true;
                if (intVal == 0) return false;
                throw wrongTypeError();
            case 7:
                double val = reader.getDouble();
                if (val == 1.0) return true;
                if (val == 0) return false;
                throw wrongTypeError();
            default:
                throw wrongTypeError();
        }
    }

    protected byte readByte(JsonEventSource reader) {
        // Narrowing cast without a range check: an input of 300 returns (byte)44.
        return (byte)readInt(reader);
    }

    protected short readShort(JsonEventSource reader) {
        // Narrowing cast without a range check, as with readByte.
        return (short)readInt(reader);
    }

    protected int readInt(JsonEventSource reader) {
        // An empty token gives 0. A long must fit in int exactly, and a double must be integral
        // and in range: 7.0 returns 7, while 7.5 leaves the switch and reaches the error below.
        switch (reader.next()) {
            case 1:
            case 4:
                return 0;
            case 5:
                return reader.getInt();
            case 6:
                long longValue = reader.getLong();
                int result = (int)longValue;
                if (longValue == result) {
                    return result;
                }
                throw wrongTypeError();
            case 7:
                double dVal = reader.getDouble();
                result = (int) dVal;
                if (dVal == result) {
                    return result;
                }
        }
        throw wrongTypeError();
    }

    protected long readLong(JsonEventSource reader) {
        // An int token is widened. A double is accepted only when truncation to long keeps its
        // value, so 2.0 gives 2 and 2.5 throws.
        switch (reader.next()) {
            case 1:
            case 4:
                return 0L;
            case 5:
                return reader.getInt();
            case 6:
                return reader.getLong();
            case 7:
                double dVal = reader.getDouble();
                long result = (long)dVal;
                if (dVal == result) {
                    return result;
                }
        }
        throw wrongTypeError();
    }

    protected FloatList readFloatArray(JsonEventSource reader) {
        // Always returns a list, never null: an empty token gives an empty list, and an empty
        // element inside the array is stored as 0.
        FloatList result = new FloatList(32);
        switch (reader.next()) {
            case 1:
            case 4:
                break;
            case 10:
                while (true) {
                    switch (reader.next()) {
                        case 1:
                        case 4:
                            result.add(0F);
                            break;
                        case 5:
                            result.add((float)reader.getInt());
                            break;
                        case 6:
                            // The long is converted to float implicitly when added, so large
                            // values lose precision.
                            result.add(reader.getLong());
                            break;
                        case 7:
                            result.add((float) reader.getDouble());
                            break;
                        case 11:
                            return result;
                        default:
                            throw wrongTypeError();
                    }
                }
            default:
                throw wrongTypeError();
        }
        return result;
    }

    protected DoubleArrayList readDoubleArray(JsonEventSource reader) {
        // Same rules as readFloatArray, with double elements: an empty token gives an empty list,
        // and empty elements become 0.0.
        DoubleArrayList result = new DoubleArrayList(32);
        switch (reader.next()) {
            case 1:
            case 4:
                break;
            case 10:
                while (true) {
                    switch (reader.next()) {
                        case 1:
                        case 4:
                            result.add(0.0);
                            break;
                        case 5:
                            result.add((double)reader.getInt());
                            break;
                        case 6:
                            result.add(reader.getLong());
                            break;
                        case 7:
                            result.add(reader.getDouble());
                            break;
                        case 11:
                            return result;
                        default:
                            throw wrongTypeError();
                    }
                }
            default:
                throw wrongTypeError();
        }
        return result;
    }

    /**
     * Reads one token, which must close the current array; anything else, including end of input,
     * is a format error.
     */
    protected void expectEnd(JsonEventSource reader) {
        if (reader.next() != 11) {
            throw formatError();
        }
    }

}
