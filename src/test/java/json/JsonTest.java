/*
 * Round-trips one object through JsonWriter2 into a byte buffer and back through the parser,
 * covering a string with quote, slash and newline escapes, the smallest int, a long, a double and
 * a mixed list. It then feeds truncated text to check that the parser reports an early end of
 * input.
 */
package json;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import org.junit.Test;

/** JSON text written by JsonWriter2 and read back through JsonStreamParser and JsonParsers. */
public class JsonTest {

    private static JsonObject parse(String text) {
        return JsonParsers.readObject(new JsonStreamParser(new StringReader(text)), true);
    }

    @Test
    public void writeThenParse() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonWriter2 w = new JsonWriter2(out);
        w.openObject();
        w.writeName("s").stringValue("a\"b/\n");
        w.writeName("min").writeIntValue(Integer.MIN_VALUE);
        w.writeName("big").writeLongValue(123456789012L);
        w.writeName("d").writeDoubleValue(2.5);
        w.writeName("list").writeList(Arrays.asList(1, "x"));
        // closeObject returns the writer, so flush chains onto it; flushing first makes sure the
        // buffer holds all the text before it is read.
        w.closeObject().flush();

        JsonObject o = parse(out.toString("UTF-8"));
        assertEquals("a\"b/\n", o.getString("s"));
        assertEquals(Integer.MIN_VALUE, o.getInt("min"));
        assertEquals(123456789012L, o.getLong("big"));
        assertEquals(2.5, o.getDouble("d"), 0);
        assertEquals("x", o.getJsonArray("list").getString(1));

        // an object left open
        try {
            // The array is closed but the object is not, so the parser runs out of input while
            // inside the object, and only the start of the message is checked.
            parse("{\"a\": [1, 2]");
            fail();
        } catch (JsonWriteException e) {
            assertTrue(e.getMessage().startsWith("Unexpected end of input"));
        }
    }
}
