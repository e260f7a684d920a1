package app.util;

import java.io.ByteArrayOutputStream;

/**
 * In-memory output stream whose array can be read in place: getBytes hands out the live array,
 * valid up to getLength(); toByteArray returns a copy.
 */
public class EncodedPayload extends ByteArrayOutputStream {

    public EncodedPayload(int capacity) {
        super(capacity);
    }

    public int getLength() {
        return count;
    }

    public byte[] getBytes() {
        return buf;
    }
}
