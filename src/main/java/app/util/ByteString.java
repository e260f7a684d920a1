package app.util;

/**
 * A sequence of zero or more octets.  This is an immutable type.
 *
 */
public final class ByteString implements Comparable {

    /**
     * The backing array.
     */
    private final byte[] bytes;

    /**
     * The cached hash code value. Value is calculated the first time and is safe since the contents are
     * immutable.
     */
    private int hash; // Default to 0

    /**
     * Initializes a new instance holding a copy of a range of the specified byte array.
     *
     * @param array the source array
     * @param offset the offset
     * @param length the length
     */
    public ByteString(byte[] array, int offset, int length) {
        // Copies only the given range, so the caller's array can change later without affecting
        // this string.
        this.bytes = new byte[length];
        System.arraycopy(array, offset, this.bytes, 0, length);
    }

    /**
     * Initializes a new instance.
     *
     * @param bytes the bytes
     */
    public ByteString(byte[] bytes) {
        this(bytes, true);
    }

    /**
     * Internal constructor of new instance.
     *
     * @param bytes the bytes
     * @param copy if true, then makes a defensive copy of the specified {@code bytes}; if false,
     * then {@code bytes} is used directly.
     */
    private ByteString(byte[] bytes, boolean copy) {
        this.bytes = copy ? bytes.clone() : bytes;
    }

    /**
     * Factory-like method to create a new instance from
     * the specified byte array.
     *
     * @param bytes the byte array
     *
     * @return the new instance
     */
    public static ByteString wrap(byte[] bytes) {
        // The array is shared, not copied. Changing it afterwards would alter this string's
        // contents and break the cached hash and equality.
        return new ByteString(bytes, false);
    }

    /**
     * Returns a hexadecimal representation of the specified bytes.
     * @param bytes the bytes
     * @return the hex string
     */
    public static String toHex(byte[] bytes) {

        // Two characters per byte plus two for the "0x" prefix. An empty array gives "0x".
        char[] out = new char[2 * bytes.length + 2];

        // Fills from the end backward, low nibble last. Uses uppercase letters, so the byte 0x1F
        // becomes "0x1F".
        for (int i = bytes.length, pos = out.length; --i >= 0; ) {
            char lo = (char) (bytes[i] & 0x0F);
            char hi = (char) ((bytes[i] >>> 4) & 0x0F);
            out[--pos] = (char) (lo + (lo < 10 ? '0' : 'A'-10));
            out[--pos] = (char) (hi + (hi < 10 ? '0' : 'A'-10));
        }

        out[0] = '0';
        out[1] = 'x';
        return new String(out);
    }

    /**
     * Returns the byte at {@code index}.
     *
     * @param index the index
     *
     * @return the byte
     */
    public byte byteAt(int index) {
        return bytes[index];
    }

    /**
     * Returns the length of this string.
     *
     * @return the length
     */
    public int size() {
        return bytes.length;
    }

    /**
     * Compares the contents of this and the specified string.
     *
     *
     * @param string the other string
     * @return the value zero if the contents of the strings are equal; a negative integer
     * if the contents of this string lexicographically precedes that of the other
     * string; a positive integer if the contents of this string
     * lexicographically follows that of the other string.
     */
    public int compareContents(ByteString string) {
        return ByteCodec.compare(this.bytes, string.bytes);
    }

    /**
     * Copies bytes from the portion of this string starting at {@code sourceOffset} to the specified target array.
     *
     * @param sourceOffset offset of the source portion.
     * @param dst the target array
     * @param targetOffset the target offset
     * @param numberToCopy the number of bytes to copy
     *
     * @throws IndexOutOfBoundsException if the specified indexes are out of bounds
     */
    public void copyTo(int sourceOffset, byte[] dst, int targetOffset, int numberToCopy) {
        System.arraycopy(this.bytes, sourceOffset, dst, targetOffset, numberToCopy);
    }

    /**
     * Returns the unsigned byte at {@code index}.
     *
     * @param index the index
     *
     * @return the byte
     *
     * @throws IndexOutOfBoundsException if the specified index is out of bounds
     */
    public int unsignedByteAt(int index) {
        return this.bytes[index] & 0xFF;
    }

    /**
     * Returns the underlying byte array.
     *
     * <p>
     * Note: callers are responsible for correctly accessing the
     * the array's contents, for ensuring that the returned reference
     * isn't used beyond the lifetime of this string, and for ensuring
     * that the the returned reference isn't modified.
     *
     * @return the backing array
     */
    public byte[] array() {
        // Returns the live array, not a copy. Use copyBytes when the caller needs to modify it.
        return this.bytes;
    }

    /**
     * Returns a defensive copy of the underlying byte array.
     *
     * @return the copy
     */
    public byte[] copyBytes() {
        return this.bytes.clone();
    }

    @Override
    public int compareTo(Object that) {
        // Any argument other than a ByteString raises ClassCastException.
        return this.compareContents((ByteString) that);
    }

    /**
     * Returns the bytes encoded as a string.
     *
     * @return the string
     */
    public String toEncodedString() {
        return Codecs.encodeBase64Url(this.bytes);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ByteString)) {
            return false;
        }
        ByteString that = (ByteString) object;
        return ByteCodec.contentEquals(this.bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        int h = this.hash;
        if (h == 0) {
            // 0 marks the hash as not yet computed. Content that hashes to 0 is recomputed on each
            // call and gives the same value.
            h = this.hash = ByteCodec.hash(this.bytes, 0, this.bytes.length);
        }
        return h;
    }

    @Override
    public String toString() {
        return toHex(this.bytes);
    }
}
