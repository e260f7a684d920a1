/*
 * Reads JSON from a JsonEventSource pull stream into JsonObject, JsonArray, boxed values or typed
 * primitives. Each read method pulls one token code with next(), switches on it, and fetches any
 * payload through the matching getter; nested containers recurse. readObject and readList with
 * mustBeAtStart false expect the caller to have consumed the opening token already, which is how
 * readAny and the nested cases call them. An unexpected token throws LimitException, while null
 * and empty/zero tokens are mostly folded into defaults.
 */
package json;

import app.errors.LimitException;

/*
 * Token codes returned by JsonEventSource.next(): 0 end, 1 null, 2 true, 3 false,
 * 4 empty/zero, 5 int, 6 long, 7 double, 8 string, 9 name, 10/11 array start/end,
 * 12/13 object start/end.
 */
public class JsonParsers {
    /**
     * With mustBeAtStart true the opening token is read here: object start creates the object,
     * null or empty/zero returns null without creating one, and anything else throws
     * LimitException. With false the caller has already consumed the object start.
     */
    public static JsonObject readObject(JsonEventSource es, boolean mustBeAtStart) {
        JsonObject o = null;
        
        if (mustBeAtStart) {
            switch (es.next()) {
                case 12:
                    o = new JsonObject();
                break;
                case 1:
                case 4:
                    return o;
                default:
                    throw new LimitException();
            }
        } else {
            o = new JsonObject();
        }
        
        // Pairs are read while the next token is a name; the first non-name token, normally the
        // object end (13), is consumed and ends the loop, which leaves the stream just past the
        // object.
        while (es.next() == 9) {
            final String name = es.getName();
            Object value;
            
            // Nested lists and objects recurse with mustBeAtStart false because their start token
            // was just read by this switch.
            switch (es.next()) {
                case 8:
                    value = es.getString();
                break;
                case 10:
                    value = readList(es, false);
                break;
                case 12:
                    value = readObject(es, false);
                break;
                case 1:
                    value = null;
                break;
                case 5:
                    value = es.getInt();
                break;
                case 6:
                    value = es.getLong();
                break;
                case 7:
                    value = es.getDouble();
                break;
                case 2:
                    value = Boolean.TRUE;
                break;
                case 3:
                    value = Boolean.FALSE;
                break;
                // The empty/zero token becomes Integer 0, not null.
                case 4:
                    value = 0;
                break;
                default:
                    throw new LimitException();
            }
            
            o.put(name, value);
        }
        
        return o;
    }
    
    /**
     * Returns the boxed Integer, Long or Double matching the token; empty/zero gives Integer 0
     * while null gives the caller's nullValue, so the two can be told apart.
     */
    public static Number readNumber(JsonEventSource es, Number nullValue) {
        Number number;
        
        switch (es.next()) {
            case 5:
                number = es.getInt();
            break;
            case 6:
                number = es.getLong();
            break;
            case 7:
                number = es.getDouble();
            break;
            case 4:
                number = 0;
            break;
            case 1:
                number = nullValue;
            break;
            default:
                throw new LimitException();
        }
        
        return number;
    }
    
    /**
     * Both null and empty/zero yield nullValue; only a string token gives real text.
     */
    public static String readString(JsonEventSource es, String nullValue) {
        String s;
        
        switch (es.next()) {
            case 8:
                s = es.getString();
            break;
            case 1:
            case 4:
                s = nullValue;
            break;
            default:
                throw new LimitException();
        }
        
        return s;
    }
    
    /**
     * Skips exactly one value by counting container depth: each array or object start adds one,
     * each end subtracts one, and the loop runs until depth is back to zero. A scalar leaves depth
     * at 0 and stops after one token; for tokens 10 5 5 11 depth goes 1, 1, 1, 0. A name token
     * recursively skips the value after it, so a pair counts as one step. The end token (0) stops
     * at once at any depth.
     */
    public static void skipValue(JsonEventSource es) {
        int depth = 0;
        
l0:     do {
            switch (es.next()) {
                case 10:
                case 12:
                    depth++;
                break;
                case 11:
                case 13:
                    depth--;
                break;
                case 9:
                    skipValue(es);
                break;
                case 0:
                    depth = 0;
                break l0;
            }
        } while(depth > 0);
    }
    
    /**
     * Start rules match readObject, but with array start (10). Elements are read until the array
     * end (11), which returns the array; any other unknown token, including a name or the end
     * token, throws.
     */
    public static JsonArray readList(JsonEventSource es, boolean mustBeAtStart) {
        JsonArray a = null;
        
        if (mustBeAtStart) {
            switch (es.next()) {
                case 10:
                    a = new JsonArray();
                break;
                case 1:
                case 4:
                    return a;
                default:
                    throw new LimitException();
            }
        } else {
            a = new JsonArray();
        }
        
        for (;;) {
            Object value;
            
            switch (es.next()) {
                case 8:
                    value = es.getString();
                break;
                case 4:
                    value = 0;
                break;
                case 5:
                    value = es.getInt();
                break;
                case 6:
                    value = es.getLong();
                break;
                case 7:
                    value = es.getDouble();
                break;
                case 10:
                    value = readList(es, false);
                break;
                case 12:
                    value = readObject(es, false);
                break;
                case 1:
                    value = null;
                break;
                case 2:
                    value = Boolean.TRUE;
                break;
                case 3:
                    value = Boolean.FALSE;
                break;
                case 11:
                    return a;
                default:
                    throw new LimitException();
            }
            
            a.add(value);
        }
    }
    
    /**
     * Behaves like readString(es, null): null and empty/zero both give null.
     */
    public static String readNullableString(JsonEventSource es) {
        String s;
        
        switch (es.next()) {
            case 8:
                s = es.getString();
            break;
            case 1:
                s = null;
            break;
            case 4:
                s = null;
            break;
            default:
                throw new LimitException();
        }
        
        return s;
    }
    
    /**
     * Unlike readNumber, both null and empty/zero become Integer 0.
     */
    public static Number readNumberValue(JsonEventSource es) {
        Number number;
        
        switch (es.next()) {
            case 5:
                number = es.getInt();
            break;
            case 6:
                number = es.getLong();
            break;
            case 7:
                number = es.getDouble();
            break;
            case 1:
            case 4:
                number = 0;
            break;
            default:
                throw new LimitException();
        }
        
        return number;
    }
    
    /**
     * An int token widens, and a double is truncated toward zero by the cast, e.g. 2.9 gives 2 and
     * -2.9 gives -2; null and empty/zero give 0.
     */
    public static long readLong(JsonEventSource es) {
        long l;
        
        switch (es.next()) {
            case 5:
                l = es.getInt();
            break;
            case 6:
                l = es.getLong();
            break;
            case 7:
                l = (long) es.getDouble();
            break;
            case 4:
            case 1:
                l = 0L;
            break;
            default:
                throw new LimitException();
        }
        
        return l;
    }
    
    /**
     * The long cast keeps only the low 32 bits, e.g. 4294967297 becomes 1, while the double cast
     * truncates and clamps to the int range, so 1e10 gives Integer.MAX_VALUE.
     */
    public static int readInt(JsonEventSource es) {
        int i;
        
        switch (es.next()) {
            case 5:
                i = es.getInt();
            break;
            case 6:
                i = (int) es.getLong();
            break;
            case 7:
                i = (int) es.getDouble();
            break;
            case 4:
            case 1:
                i = 0;
            break;
            default:
                throw new LimitException();
        }
        
        return i;
    }
    
    /**
     * Every numeric token widens to double; a long above 2^53 rounds to the nearest double.
     */
    public static double readDouble(JsonEventSource es) {
        double f;
        
        switch (es.next()) {
            case 5:
                f = es.getInt();
            break;
            case 6:
                f = es.getLong();
            break;
            case 7:
                f = es.getDouble();
            break;
            case 4:
            case 1:
                f = 0.0;
            break;
            default:
                throw new LimitException();
        }
        
        return f;
    }
    
    /**
     * True comes from the true token or a numeric 1 (int 1 or double 1.0), the form JsonWriter2
     * writes booleans in; false comes from false, null or empty/zero. Any other int or double, and
     * any long token, throws LimitException.
     */
    public static boolean readBoolean(JsonEventSource es) {
        boolean b = false;
        
        switch (es.next()) {
            case 2:
                b = true;
            break;
            case 3:
            case 4:
            case 1:
            break;
            case 5:
                if (es.getInt() != 1)
                    throw new LimitException();
                b = true;
            break;
            case 7:
                if (es.getDouble() != 1.0)
                    throw new LimitException();
                b = true;
            break;
            default:
                throw new LimitException();
        }
        
        return b;
    }
    
    /**
     * Reads one value of any kind; container starts recurse with mustBeAtStart false. The end
     * token (0) gives null just like the null token, so the caller cannot tell end of input from a
     * null value here.
     */
    public static Object readAny(JsonEventSource es) {
        Object value;
        
        switch (es.next()) {
            case 8:
                value = es.getString();
            break;
            case 10:
                value = readList(es, false);
            break;
            case 12:
                value = readObject(es, false);
            break;
            case 4:
                value = 0;
            break;
            case 1:
                value = null;
            break;
            case 3:
                value = Boolean.FALSE;
            break;
            case 2:
                value = Boolean.TRUE;
            break;
            case 5:
                value = es.getInt();
            break;
            case 6:
                value = es.getLong();
            break;
            case 7:
                value = es.getDouble();
            break;
            case 0:
                value = null;
            break;
            default:
                throw new LimitException();
        }
        
        return value;
    }
}
