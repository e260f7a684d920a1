/*
 * Serves a byte array, or a window offset..offset+length of it, as an InputStream without copying
 * the array. Reads advance position until it reaches limit. mark saves the position and reset
 * returns to it, with the mark starting at the window's start.
 */
package app.util;

import java.io.InputStream;

public class BufferInputStream extends InputStream {

    final byte[] bytes;

    int mark;

    int position;

    final int limit;

    public BufferInputStream(byte[] bytes) {
        super();
        this.bytes = bytes;
        this.limit = bytes.length;
    }

    public BufferInputStream(byte[] bytes, int offset, int length) {
        super();
        if (offset < 0 || length < 0 || offset + length > bytes.length)
            throw new IndexOutOfBoundsException();
        this.bytes = bytes;
        this.mark = offset;
        this.position = offset;
        this.limit = offset + length;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getPosition() {
        return position;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * readAheadLimit is ignored because the whole array stays readable, so reset works however far
     * the stream has read.
     */
    public void mark(int readAheadLimit) {
        mark = position;
    }

    public boolean markSupported() {
        return true;
    }

    public int read() {
        // Masking with 0xff turns byte -1 into 255, which keeps the end-of-stream value -1
        // distinct.
        return position < limit ? ((int) bytes[position++]) & 0xff : -1;
    }

    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off + len > b.length)
            throw new IndexOutOfBoundsException();
        int p = position;
        int l = limit;
        if (p >= l)
            len = -1;
        else {
            // Clamps to the bytes left: at position 8 with limit 10, a request for 5 copies 2 and
            // returns 2, and a len of 0 returns 0 rather than -1.
            len = p + len <= l ? len : l - p;
            if (len > 0) {
                System.arraycopy(bytes, p, b, off, len);
                position = p + len;
            }
        }
        return len;
    }

    public void reset() {
        position = mark;
    }

    public long skip(long n) {
        int p = position;
        // Caps the skip at limit and turns a negative n into 0; e.g. position 8, limit 10, n 5
        // moves to 10 and returns 2.
        if (p + n > limit)
            n = limit - p;
        if (n > 0)
            position = p + (int) n;
        else
            n = 0;
        return n;
    }
}
