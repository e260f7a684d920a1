package app.util;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 *  A class that represents an immutable universally unique identifier (UUID).
 *  A UUID represents a 128-bit value.
 * 
 * <h2><a name="lexical">UUID string representation</a></h2>
 * 
 * <p>
 * The {@link #toString} method returns a String object representing this
 * {@code UUID}.
 * 
 * <p>
 * The UUID string representation is as described by the following BNF:
 * 
 * <blockquote>
 * 
 * <pre>
 * <i>UUID                   = </i> <i>&lt;time_low&gt;</i> "-" <i>&lt;time_mid&gt;</i>
 *                           "-" <i>&lt;time_high_and_version&gt;</i> "-"
 *                           <i>&lt;variant_and_sequence&gt;</i>
 *                           "-" <i>&lt;node&gt;</i>
 * <i>time_low               = </i> 4*<i>&lt;hexOctet&gt;</i>
 * <i>time_mid               = </i> 2*<i>&lt;hexOctet&gt;</i>
 * <i>time_high_and_version  = </i> 2*<i>&lt;hexOctet&gt;</i>
 * <i>variant_and_sequence   = </i> 2*<i>&lt;hexOctet&gt;</i>
 * <i>node                   = </i> 6*<i>&lt;hexOctet&gt;</i>
 * <i>hexOctet               = </i> <i>&lt;hexDigit&gt;</i>
 *                             <i>&lt;hexDigit&gt;</i>
 * <i>hexDigit               =
 *       "0" | "1" | "2" | "3" | "4" | "5" | "6" | "7" | "8" | "9"
 *       | "a" | "b" | "c" | "d" | "e" | "f"
 *       | "A" | "B" | "C" | "D" | "E" | "F"</i>
 * </pre>
 * 
 * </blockquote>
 */
public final class Uuid implements Serializable, Comparable {
    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Random number generator used for random UUIDs.
     */
    static volatile SecureRandom random;

    /**
     * Lowercase hexadecimal digits.
     */
    private static final char[] HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray();

    /**
     * Uppercase hexadecimal digits.
     */
    private static final char[] HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    static {
        // Creates the SecureRandomReset whose cleanup sets random to null.
        new SecureRandomReset();
        // random is volatile, so a replacement or a reset is seen by all threads.
        random = new SecureRandom();
    }

    /**
     * Cached hash code value.
     */
    private transient int cachedHash;

    /**
     * The most significant 64 bits of this UUID's 128 bit value.
     */
    private final long mostSigBits;

    /**
     * The least significant 64 bits of this UUID's 128 bit value.
     */
    private final long leastSigBits;

    /**
     * Constructs an instance with a specified UUID parts in binary format.
     * 
     * @param high
     *            The most significant 64 bits of this UUID's 128 bit value.
     * @param low
     *            The least significant 64 bits of this UUID's 128 bit value.
     */
    private Uuid(long high, long low) {
        this.mostSigBits = high;
        this.leastSigBits = low;
    }

    /**
     * Constructs an instance with a specified UUID parts in binary format.
     * 
     * @param bs
     *            Input byte array representing UUID.
     */
    private Uuid(byte[] bs) {
        // Bytes 0 to 7 form the high half and bytes 8 to 15 the low half.
        this.mostSigBits = ByteCodec.readLong(bs, 0);
        this.leastSigBits = ByteCodec.readLong(bs, 8);
    }

    /**
     * Constructs an instance with a specified UUID parts in binary format.
     * 
     * @param bs
     *            A byte array representing UUID.
     * @param offset
     *            A offset to start reading at.
     */
    private Uuid(byte[] bs, int offset) {
        // Reads the 16 bytes from offset to offset + 15.
        this.mostSigBits = ByteCodec.readLong(bs, offset);
        this.leastSigBits = ByteCodec.readLong(bs, offset + 8);
    }

    /**
     * Construct a UUID with the specified hi/lo parts.
     * 
     * @param mostSigBits
     *            A most significant bits value.
     * @param leastSigBits
     *            A least significant bits value.
     */
    public static Uuid of(long mostSigBits, long leastSigBits) {
        return new Uuid(mostSigBits, leastSigBits);
    }

    /**
     * Constructs a name-based a UUID from the specified string.
     * 
     * @param value
     *            A string.
     */
    public static Uuid fromName(String value) {
        // Hashes only the UTF-8 bytes of value, with no namespace prefix, and yields a version 3
        // UUID.
        return new Uuid(Uuid.md5Bytes(TextCodec.encodeUtf8(value)));
    }

    /**
     * Constructs an instance with a specified UUID parts in binary format.
     * 
     * @param bs
     *            A byte array representing UUID.
     * @param offset
     *            A offset to start reading at.
     */
    public static Uuid fromBytesAt(byte[] bs, int offset) {
        return new Uuid(bs, offset);
    }

    /**
     * Constructs a name-based a UUID from the specified string sequence.
     * 
     * @param values
     *            An array of strings.
     */
    public static Uuid fromNames(String... values) {
        // The hash covers the concatenated UTF-8 bytes, so ("ab", "c") and ("a", "bc") give the
        // same UUID.
        return new Uuid(nameHashStrings(values));
    }

    /**
     * Fills an existing buffer sequence with random data.
     * 
     * @param bs
     *            A byte array to fill in.
     */
    public static void fillRandom(byte[] bs) {
        // Only a 16-byte buffer is accepted.
        if (bs.length != 16) {
            throw new IllegalArgumentException();
        }

        // Random bytes come first, and then the version and variant bits are forced. The high
        // nibble of byte 6 becomes 4 and the top two bits of byte 8 become 10, so 0xA7 becomes
        // 0x47 and 0xFF becomes 0xBF.
        random.nextBytes(bs);

        // clear version
        bs[6] &= 0x0f;
        // set to version 4
        bs[6] |= 0x40;
        // clear variant
        bs[8] &= 0x3f;
        // set variant
        bs[8] |= 0x80;
    }

    /**
     * Generates name-based UUID bytes from the given byte array sequence.
     * 
     * @param values
     *            An array of byte arrays.
     */
    public static byte[] nameHashBytes(byte[]... values) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");

            // Every value but the last goes to update, and the last goes to digest. An empty
            // argument list fails at values[values.length - 1] with
            // ArrayIndexOutOfBoundsException.
            for (int i = 0, nn = values.length - 1; i < nn; i++) {
                md.update(values[i]);
            }

            // Same bit forcing as for random UUIDs, but with version 3, so a byte 6 of 0xA7
            // becomes 0x37.
            byte[] bs = md.digest(values[values.length - 1]);

            // clear version
            bs[6] &= 0x0f;
            // set to version 3
            bs[6] |= 0x30;
            // clear variant
            bs[8] &= 0x3f;
            // set variant
            bs[8] |= 0x80;

            return bs;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Constructs a name-based UUID from the MD5 hash of the given bytes.
     * 
     * @param bs
     *            Input bytes.
     */
    public static Uuid fromMd5Bytes(byte[] bs) {
        return new Uuid(Uuid.md5Bytes(bs));
    }

    /**
     * Return the MD5 hash value for the specified string.
     * 
     * @param source
     *            An input string.
     * 
     * @return Array of bytes representing MD5 hash value.
     */
    public static byte[] md5OfString(String source) {
        // md5Bytes rewrites bytes 6 and 8, so the result differs from the raw MD5 digest.
        return md5Bytes(TextCodec.encodeUtf8(source));
    }

    /**
     * Generates name-based UUID bytes from the given string sequence.
     * 
     * @param values
     *            An array of strings.
     */
    public static byte[] nameHashStrings(String... values) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");

            // Same as nameHashBytes, with each string UTF-8 encoded first; an empty argument list
            // fails the same way.
            for (int i = 0, nn = values.length - 1; i < nn; i++) {
                md.update(TextCodec.encodeUtf8(values[i]));
            }

            byte[] bs = md.digest(TextCodec.encodeUtf8(values[values.length - 1]));

            // clear version
            bs[6] &= 0x0f;
            // set to version 3
            bs[6] |= 0x30;
            // clear variant
            bs[8] &= 0x3f;
            // set variant
            bs[8] |= 0x80;

            return bs;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Constructs a new instance of randomly generated {@link Uuid}.
     */
    public static Uuid random() {
        return new Uuid(randomBytes());
    }

    /**
     * Parses a UUID from its standard string representation.
     * 
     * @param value
     *            A string to be parsed to create a {@link Uuid}.
     * 
     * @throws NumberFormatException
     *             If the string does not contain a parsable {@link Uuid}.
     * 
     * @see Uuid#toString()
     */
    public static Uuid parse(String value) {
        // The input must be exactly 36 characters: 32 hex digits plus dashes at positions 8, 13,
        // 18 and 23.
        if (value.length() != 36) {
            throw malformedError(value);
        }

        int index = 0;

        char[] cs = value.toCharArray();

        // false means the next digit is a high nibble; true means a low nibble that completes the
        // byte.
        boolean toggle = false;

        byte[] data = new byte[16];

        int ch;

        for (int i = 0; i < 36; i++) {
            if (index == 16) {
                throw malformedError(value);
            }
            switch (ch = cs[i]) {
            case '-':
                switch (i) {
                case 8:
                case 13:
                case 18:
                case 23:
                    break;
                default:
                    throw malformedError(value);
                }
                break;

            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                if (toggle) {
                    data[index] |= (byte)(ch - '0');
                    index += 1;
                } else {
                    // Plain assignment sets the high nibble and clears the low one before the next
                    // digit ORs into it. "12" gives 0x10, then 0x12.
                    data[index] = (byte)((ch - '0') << 4);
                }
                toggle = !toggle;
                break;

            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                // Lowercase becomes uppercase ('c' becomes 'C') and falls through, so both cases
                // give 12.
                ch -= ('a' - 'A');

            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                if (toggle) {
                    data[index++] |= (byte)(ch - 'A' + 10);
                } else {
                    data[index] = (byte)((ch - 'A' + 10) << 4);
                }
                toggle = !toggle;
                break;

            default:
                throw malformedError(value);
            }
        }

        // Parsing skips the version and variant forcing, so any 128-bit value is accepted.
        return new Uuid(data);
    }

    /**
     * Return the MD5 hash value for the specified byte array.
     * 
     * @param data
     *            An input array.
     * 
     * @return Array of bytes representing MD5 hash value.
     */
    public static byte[] md5Bytes(byte[] data) {
        // The result is the MD5 digest with bytes 6 and 8 rewritten to version 3 and the variant
        // bits.
        byte[] bs;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bs = md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // clear version
        bs[6] &= 0x0f;
        // set to version 3
        bs[6] |= 0x30;
        // clear variant
        bs[8] &= 0x3f;
        // set variant
        bs[8] |= 0x80;

        return bs;
    }

    /**
     * Static factory to retrieve an immutable {@code UUID} from the specified array of bytes.
     * 
     * @param bs
     *            A byte array whose first 16 bytes represent the UUID.
     */
    public static Uuid fromBytes(byte[] bs) {
        // Only the first 16 bytes are read; any further bytes are ignored.
        return new Uuid(bs, 0);
    }

    /**
     * NumberFormatException factory.
     */
    private static final NumberFormatException malformedError(String orig) {
        return new NumberFormatException("Malformed UUID: " + orig);
    }

    /**
     * Creates a 16-byte array containing the representation of a newly generated pseudo-random UUID.
     */
    public static byte[] randomBytes() {
        // Always 16 bytes, as fillRandom requires.
        byte[] bs = new byte[16];
        fillRandom(bs);
        return bs;
    }

    /**
     * Compares this UUID with the specified UUID.
     * 
     * @param obj
     *            The UUID to be compared.
     * 
     * @return A negative, zero or positive value as this UUID is less than, equal to or greater than the other.
     */
    public int compareWith(Uuid obj) {
        // The identical instance compares equal without checking. Otherwise the high halves decide
        // first, and the low halves only on a tie. A null argument throws NullPointerException.
        if (obj != this) {
            int r = Codecs.compareUnsignedLong(mostSigBits, obj.mostSigBits);
            if (r != 0) {
                return r;
            }
            r = Codecs.compareUnsignedLong(leastSigBits, obj.leastSigBits);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    /**
     * Returns the most significant 64 bits of this UUID's 128 bit value.
     */
    public long getMostSigBits() {
        return mostSigBits;
    }

    /**
     * Returns the standard textual representation of this instance.
     */
    public String toHexString(boolean uppercase) {
        char[] HEX_DIGITS = uppercase ? HEX_DIGITS_UPPER : HEX_DIGITS_LOWER;

        byte[] data = toBytes();

        char[] schars = new char[36];
        int offset = 0;

        // Dashes are placed first, and the loop steps over any slot already holding one. After 4
        // bytes the offset is 8, finds '-', and moves to 9.
        schars[8] = '-';
        schars[13] = '-';
        schars[18] = '-';
        schars[23] = '-';

        int i, n, v;
        for (i = 0; i < 16; i = n) {
            n = i + 1;
            v = data[i] & 0xff;
            // skip over a dash already placed at this position
            offset += schars[offset] == 0 ? 0 : 1;
            // High nibble first: the byte 0xAB gives "ab" or "AB".
            schars[offset++] = HEX_DIGITS[v >>> 4];
            schars[offset++] = HEX_DIGITS[v & 0xf];
        }
        return new String(schars);
    }

    /**
     * Returns the least significant 64 bits of this UUID's 128 bit value.
     */
    public long getLeastSigBits() {
        return leastSigBits;
    }

    /**
     * Writes UUID to byte array.
     */
    public void writeTo(byte[] bs, int offset) {
        // Writes 16 bytes, from offset to offset + 15, high half first.
        ByteCodec.writeLong(mostSigBits, bs, offset);
        ByteCodec.writeLong(leastSigBits, bs, offset + 8);
    }

    /**
     * Compares this UUID with the specified UUID.
     * 
     * @param obj
     *            The object to be compared.
     * 
     * @return A negative, zero or positive value as this UUID is less than, equal to or greater than the other.
     */
    @Override
    public int compareTo(Object obj) {
        // Non-Uuid arguments throw ClassCastException.
        return compareWith((Uuid)obj);
    }

    /**
     * Returns the value represented by this UUID as an array of bytes.
     */
    public byte[] toBytes() {
        byte[] bs = new byte[16];
        ByteCodec.writeLong(mostSigBits, bs, 0);
        ByteCodec.writeLong(leastSigBits, bs, 8);
        return bs;
    }

    /**
     * Compares this object to the specified object. The result is {@code true} if and only if the argument is not
     * {@code null} and is a {@code UUID} object that contains the same UUID as this object.
     * 
     * @param obj
     *            The object to be compared.
     * 
     * @return {@code true} if the objects are the same; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            // Equal exactly when both halves match, which keeps it consistent with hashCode.
            if (obj instanceof Uuid) {
                Uuid that = (Uuid)obj;
                if (that.mostSigBits != mostSigBits || that.leastSigBits != leastSigBits) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an encoded string form of the 16 bytes of this UUID.
     */
    public String toBase64Url() {
        return Codecs.encodeBase64Url(toBytes(), 0, 16);
    }

    /**
     * Returns a hash code for this {@code UUID}.
     * 
     * @return A hash code value for this {@code UUID}.
     */
    @Override
    public int hashCode() {
        int hash = this.cachedHash;
        // 0 means not yet computed. A UUID whose hash really is 0 recomputes it on each call with
        // the same result, and concurrent callers at worst compute it twice.
        if (hash == 0) {
            // XOR of the four 32-bit words of the 128-bit value.
            hash =
                (int)(mostSigBits >>> 32) ^ (int)mostSigBits ^
                    (int)(leastSigBits >>> 32) ^ (int)leastSigBits;
            this.cachedHash = hash;
        }
        return hash;
    }

    /**
     * Returns the standard textual representation of this instance.
     */
    @Override
    public String toString() {
        // Uses lowercase hexadecimal digits.
        return toHexString(false);
    }
}
