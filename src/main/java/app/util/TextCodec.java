/*
 * Static helpers that convert between bytes, streams and strings as UTF-8, plus URL form encoding.
 * Charsets are named by string, so the checked UnsupportedEncodingException is caught and rethrown
 * wrapped through wrapError.
 */
package app.util;

import app.errors.ImpossibleException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class TextCodec {
    private TextCodec() {
    }

    /**
     * Returned rather than thrown, so each catch block can write throw wrapError(e) and the
     * compiler sees that branch end.
     */
    private static ImpossibleException wrapError(Exception e) {
        return new ImpossibleException(e);
    }

    /**
     * Encapsulates a reader around a {@link InputStream}.
     */
    public static InputStreamReader reader(InputStream value) {
        try {
            return new InputStreamReader(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    /**
     * Encapsulates a writer around a {@link OutputStream}.
     */
    public static OutputStreamWriter writer(OutputStream stream) {
        try {
            // The writer buffers output internally, so it must be flushed or closed before the
            // bytes reach the stream.
            return new OutputStreamWriter(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    public static String decodeUtf8(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    /**
     * Reads a length-prefixed UTF-8 string starting at the given index.
     */
    public static String readString(byte[] bytes, int index) {
        // The string bytes start right after the varint length prefix, at index plus its size.
        int length = ByteCodec.readVarint32(bytes, index);
        // The prefix size comes from the readVarint32 call just before it. For example, a one-byte
        // prefix at index 10 holding 5 decodes bytes 11 through 15.
        return decodeUtf8Range(bytes, index + ByteCodec.lastDecodedLength(), length);
    }

    public static String decodeUtf8Range(byte[] value, int start, int len) {
        try {
            // The String constructor throws IndexOutOfBoundsException when start and len reach
            // past the array.
            return new String(value, start, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    public static byte[] encodeUtf8(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    public static String urlEncode(String value) {
        try {
            // Produces form encoding, so "a b&c" becomes "a+b%26c", with the space as + rather
            // than %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }

    public static String urlDecode(String value) {
        try {
            // Turns + back into a space. A malformed % escape throws IllegalArgumentException.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw wrapError(e);
        }
    }
}
