/*
 * Static helpers for bit rotation, unsigned comparison, hex, base-32 and base-64 text encodings,
 * MD5/SHA digests, PBKDF2-HMAC-SHA1 key derivation and percent-encoding, built on immutable lookup
 * tables filled once in static initializers. The encoders write no '=' padding, while the decoders
 * strip trailing '=' and accept several character forms through their decode tables. The
 * String-returning wrappers first size their arrays with base32EncodedSize, base64EncodedSize,
 * base32DecodedSize or base64DecodedSize, then call the range overloads that fill caller-supplied
 * arrays. The range overloads check no capacity themselves, so callers must size output arrays
 * with those same helpers.
 */
package app.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.errors.CoreException;

public final class Codecs {

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private Codecs() {}

    /*───────────────────────────────────────────────────────────────────────────*
     *  Bit helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static int rotateLeft( int x, int d )  { return (x << d) | (x >>> (32 - d)); }
    /**
     * Java uses only the low 5 bits of a shift count, so d = 0 or 32 returns x unchanged and d =
     * 33 acts as 1; e.g. rotateRight(0x00000001, 1) gives 0x80000000.
     */
    public static int rotateRight( int x, int d ) { return (x >>> d) | (x << (32 - d)); }

    /**
     * Returns -1, 0 or 1 by the order of a and b read as unsigned 64-bit values.
     */
    public static int compareUnsignedLong( long a, long b )
     {
        int sign = 0;
        if( a != b )
         {
            // al is the signed order, and bl and cl are the sign bits; e.g. a = -1, b = 1 gives al
            // true with differing signs, so the result is 1, since 0xFFFFFFFFFFFFFFFF exceeds 1
            // unsigned.
            boolean al = a < b;
            boolean bl = a < 0;
            boolean cl = b < 0;
            // differing signs reverse the signed order
            sign = (al != (bl != cl)) ? -1 : 1;
         }

        return sign;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Character tables
     *───────────────────────────────────────────────────────────────────────────*/

    private static final String HEX_UPPER = "0123456789ABCDEF";
    private static final String HEX_LOWER = "0123456789abcdef";

    /**
     * Index n holds the digit for the nibble value n, so a masked nibble indexes the table
     * directly.
     */
    private static final char[] upperHexChars = HEX_UPPER.toCharArray();
    private static final char[] lowerHexChars = HEX_LOWER.toCharArray();
    /**
     * Byte form of the uppercase digits, used by percentEncodeBytes to write escapes straight into
     * a byte array.
     */
    private static final byte[] upperHexBytes = TextCodec.encodeUtf8( HEX_UPPER );

    /**
     * Thirty-two symbols, with digits first and then letters without I, L, O and U, so each 5-bit
     * value is the index of exactly one symbol.
     */
    private static final String BASE32  = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
    private static final char[] base32Chars = BASE32.toCharArray();
    /**
     * Byte form of the same alphabet, used by encodeBase32Bytes.
     */
    private static final byte[] base32Bytes = BASE32.getBytes();

    /**
     * Indexed by character code, and entries not set below stay 0, so a character outside the
     * alphabet decodes as 0 instead of failing; a character code of 128 or more indexes past the
     * table and throws ArrayIndexOutOfBoundsException.
     */
    private static final byte[] base32DecodeTable = new byte[128];
    static
     {
        // Digit characters decode to their own value.
        for( int i = 0; i < 10; i++ )
            base32DecodeTable[base32Chars[i]] = (byte) i;

        for( int i = 10; i < 32; i++ )
         {
            char c = base32Chars[i];
            base32DecodeTable[c] = (byte) i;
            // Setting bit 0x20 gives the lowercase letter, e.g. 'A' (0x41) | 0x20 = 'a' (0x61), so
            // both cases decode to 10.
            base32DecodeTable[(c | 0x20)] = (byte) i; // same but lower‑case
         }

        // alias zero <-> 'o'
        base32DecodeTable[('O')] = 0;
        base32DecodeTable[('O' | 0x20)] = 0;

        // alias one  <-> 'i/l'
        base32DecodeTable[('I')] = 1;
        base32DecodeTable[('I' | 0x20)] = 1;

        base32DecodeTable[('L')] = 1;
        base32DecodeTable[('L' | 0x20)] = 1;
     }

    /**
     * The two alphabets differ only in the last two symbols, '-' and '_' against '+' and '/'.
     */
    private static final String base64UrlCharsS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final String base64CharsS    = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static final char[] base64UrlChars = base64UrlCharsS.toCharArray();
    private static final char[] base64Chars    = base64CharsS.toCharArray();
    private static final byte[] base64UrlBytes = base64UrlCharsS.getBytes();

    /**
     * A single table serves both base-64 alphabets, with the same zero default and 128-entry limit
     * as the base-32 table.
     */
    private static final byte[] base64UrlDecodeTable = new byte[128];
    static
     {
        // Each symbol is unique, so filling from the top down gives the same table as filling
        // upward.
        for( int i = base64UrlChars.length; --i >= 0; )
            base64UrlDecodeTable[base64UrlChars[i]] = (byte) i;

        // also accept the standard alphabet's '+' and '/'
        base64UrlDecodeTable['+'] = 62;
        base64UrlDecodeTable['/'] = 63;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Size helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static final int base32EncodedSize( int len )
     {
        // Each 5-byte group becomes 8 symbols, and a tail of 1, 2, 3 or 4 bytes (8, 16, 24, 32
        // bits) needs 2, 4, 5 or 7 symbols; e.g. len 7 gives one block (8) plus a 2-byte tail (4)
        // = 12.
        int blocks = len / 5;
        return (blocks << 3) + (
            switch( len - (blocks * 5) )
             {
                case 1  -> 2;
                case 2  -> 4;
                case 3  -> 5;
                case 4  -> 7;
                default -> 0;
             });
     }

    /**
     * Each 3-byte group becomes 4 symbols, and a tail of 1 or 2 bytes needs 2 or 3 symbols with no
     * padding; e.g. len 5 gives 4 + 3 = 7.
     */
    public static final int base64EncodedSize( int len )
     {
        int blocks = len / 3;
        return (blocks << 2) + (
            switch( len - (blocks * 3) )
             {
                case 1  -> 2;
                case 2  -> 3;
                default -> 0;
             });
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Hex helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static final String hexLiteral( int value ) { return "0x" + Integer.toHexString( value ); }
    /**
     * Long.toHexString writes lowercase digits with no leading zeros, and negatives in two's
     * complement, so hexLiteral(-1L) is "0xffffffffffffffff".
     */
    public static final String hexLiteral( long value ){ return "0x" + Long.toHexString( value ); }

    /**
     * Formats c as "#rrggbb" or, with alpha, "#aarrggbb" in lowercase; e.g. c = 0x80FF0000 gives
     * "#80ff0000" with alpha and "#ff0000" without.
     */
    public static final String toColorHex( int c, boolean alpha )
     {
        char[] cs;
        // n starts at 1 because slot 0 is kept for the '#', which is written last.
        int n = 1;
        char[] h = lowerHexChars;
        if( alpha )
         {
            cs = new char[9];
            // c >>> 24 >>> 4 equals c >>> 28, the high nibble of the alpha byte.
            cs[n++] = h[(c >>> 24 >>> 4) & 0xF];
            cs[n++] = h[(c >>> 24) & 0xF];
         }
        else
         {
            cs = new char[7];
         }

        cs[n++] = h[(c >>> 16 >>> 4) & 0xF];
        cs[n++] = h[(c >>> 16) & 0xF];

        cs[n++] = h[(c >>>  8 >>> 4) & 0xF];
        cs[n++] = h[(c >>>  8) & 0xF];

        cs[n++] = h[(c >>> 4) & 0xF];
        cs[n++] = h[(c) & 0xF];

        cs[0] = '#';

        return new String( cs );
     }

    public static final String toHexUpper( byte[] buf )
     {
        // A null array gives an empty string instead of a NullPointerException.
        return (buf == null) ? "" : toHex( buf, 0, buf.length, true );
     }

    /**
     * Two characters per byte, so the result has exactly 2 * len chars, and the range must lie
     * inside buf.
     */
    public static final String toHex( byte[] buf, int ofs, int len, boolean uppercase )
     {
        char[] h = uppercase ? upperHexChars : lowerHexChars;
        char[] cs = new char[len << 1];
        int valLimit = ofs + len;

        for( int idx = 0, i = ofs; i < valLimit; i++ )
         {
            // The byte is sign-extended, but each nibble is masked with 0xF, so byte -1 still
            // yields "ff" (or "FF").
            int val = buf[i];

            cs[idx++] = h[(val >>> 4) & 0xF];
            cs[idx++] = h[(val     ) & 0xF];
         }

        return new String( cs );
     }

    /**
     * Reads the string's bytes in the platform default charset and pairs them high nibble first;
     * e.g. "1aF0" gives {0x1A, (byte) 0xF0}, and an empty string gives an empty array.
     */
    public static final byte[] decodeHex( String val )
     {
        byte[] chars = val.getBytes();
        int len = chars.length;
        // Each byte needs two digits, so an odd count cannot be decoded and is rejected before any
        // allocation.
        if( (len & 0x0001) != 0 )
         {
            throw new IllegalArgumentException( "odd number of chars" );
         }

        byte[]  buf = new byte[(len >>> 1)];

        for( int idx = 0, i = 0; i < len; i += 2 )
         {
            buf[idx++] = (byte) ((hexDigitValue( chars[i] ) << 4) | hexDigitValue( chars[i+1] ));
         }

        return buf;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Base‑32  (no padding)
     *───────────────────────────────────────────────────────────────────────────*/

    public static final String encodeBase32( byte[] buf )
     { return encodeBase32( buf, 0, buf.length ); }

    public static final String encodeBase32( byte[] buf, int ofs, int len )
     {
        // The array is sized with base32EncodedSize, which matches the number of symbols the range
        // overload writes.
        char[] cs = new char[base32EncodedSize( len )];
        encodeBase32( buf, ofs, len, cs, 0 );
        return new String( cs );
     }

    /**
     * Writes unpadded base-32 starting at out[outOfs] and returns the number of chars written; out
     * needs base32EncodedSize(bufLen) free slots.
     */
    public static final int encodeBase32( byte[] buf, int bufOfs, int bufLen, char[] out, int outOfs )
     {
        // Counts only the bytes in whole 5-byte groups; the for-initializer then turns it into an
        // absolute end index by adding j.
        int valLimit = (bufLen / 5) * 5;
        int remBytes = bufLen - valLimit;

        char[] alphabet = base32Chars;
        int i, j = bufOfs;
        for( i = outOfs, valLimit += j; j < valLimit; j += 5, i += 8 )
         {
            int b1 = buf[(j  )];
            int b2 = buf[(j+1)];
            int b3 = buf[(j+2)];
            int b4 = buf[(j+3)];
            int b5 = buf[(j+4)];
            // b1 needs no mask, because << 24 pushes its sign-extension bits out of the int, while
            // b2 to b4 are masked so that theirs do not spread upward.
            int t = (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);

            // The six shifts take bits 31..27, 26..22, 21..17, 16..12, 11..7 and 6..2 of the first
            // four bytes, which is 30 of their 32 bits.
            out[(i  )] = alphabet[(t >>> (24+3)) & 0x1F];
            out[(i+1)] = alphabet[(t >>> (19+3)) & 0x1F];
            out[(i+2)] = alphabet[(t >>> (14+3)) & 0x1F];
            out[(i+3)] = alphabet[(t >>> ( 9+3)) & 0x1F];
            out[(i+4)] = alphabet[(t >>> ( 4+3)) & 0x1F];
            out[(i+5)] = alphabet[(t >>> ( 2  )) & 0x1F];

            // The 2 bits still in t move above b5, giving the 10 bits for the final two symbols.
            t = (t << 8) | (b5 & 0xFF);
            out[(i+6)] = alphabet[(t >>> 5) & 0x1F];
            out[(i+7)] = alphabet[(t     ) & 0x1F];
         }

        // After the loop j equals valLimit, so each tail case adds its symbol count to valLimit
        // and valLimit - j becomes that count, while i stays at the tail start.
        switch( remBytes )
         {
            case 1  ->
             {
                int b1 = buf[(j  )] & 0xFF;

                out[( i )] = alphabet[(b1 >>> 3) & 0x1F];
                // A lone byte splits 5 + 3 bits, and its low 3 bits are shifted left 2 so that
                // they fill a symbol with two zero bits.
                out[(i+1)] = alphabet[(b1 << 2 ) & 0x1F];

                valLimit += 2;
             }

            case 2  ->
             {
                int b1 = buf[(j  )] & 0xFF;
                int b2 = buf[(j+1)] & 0xFF;
                int t = (b1 << 8) | b2;

                out[(i  )] = alphabet[(t >>> 11) & 0x1F];
                out[(i+1)] = alphabet[(t >>>  6) & 0x1F];
                out[(i+2)] = alphabet[(t >>>  1) & 0x1F];
                // 16 bits give three full symbols plus 1 bit, which is sent as the top of the last
                // symbol followed by four zero bits.
                out[(i+3)] = alphabet[(t      << 4) & 0x1F];

                valLimit += 4;
             }

            case 3  ->
             {
                int b1 = buf[(j  )] & 0xFF;
                int b2 = buf[(j+1)] & 0xFF;
                int b3 = buf[(j+2)] & 0xFF;
                int t = (b1 << 16) | (b2 << 8) | b3;

                out[( i )] = alphabet[(t >>> 19) & 0x1F];
                out[(i+1)] = alphabet[(t >>> 14) & 0x1F];
                out[(i+2)] = alphabet[(t >>>  9) & 0x1F];
                out[(i+3)] = alphabet[(t >>>  4) & 0x1F];
                // 24 bits give four symbols plus 4 bits, padded with one zero bit.
                out[(i+4)] = alphabet[(t <<  1 ) & 0x1F];

                valLimit += 5;
             }

            case 4  ->
             {
                int b1 = buf[(j  )];
                int b2 = buf[(j+1)];
                int b3 = buf[(j+2)];
                int b4 = buf[(j+3)];
                int t = (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);

                out[( i )] = alphabet[(t >>> 27) & 0x1F];
                out[(i+1)] = alphabet[(t >>> 22) & 0x1F];
                out[(i+2)] = alphabet[(t >>> 17) & 0x1F];
                out[(i+3)] = alphabet[(t >>> 12) & 0x1F];
                out[(i+4)] = alphabet[(t >>>  7) & 0x1F];
                out[(i+5)] = alphabet[(t >>>  2) & 0x1F];
                // 32 bits give six symbols plus 2 bits, padded with three zero bits.
                out[(i+6)] = alphabet[(t <<  3 ) & 0x1F];

                valLimit += 7;
             }
         }

        // For bufLen 7: one block leaves i - outOfs = 8, the 2-byte tail adds 4, and the method
        // returns 12, equal to base32EncodedSize(7).
        return (i - outOfs) + (valLimit - j);
     }

    /**
     * The same bit layout and return value as the char[] overload, but it writes the ASCII bytes
     * of base32Bytes.
     */
    public static final int encodeBase32Bytes( byte[] buf, int bufOfs, int bufLen, byte[] out, int outOfs )
     {
        int valLimit = (bufLen / 5) * 5;
        int remBytes = bufLen - valLimit;

        byte[] alphabet = base32Bytes;
        int i, j = bufOfs;
        for( i = outOfs, valLimit += j; j < valLimit; j += 5, i += 8 )
         {
            int b1 = buf[(j  )];
            int b2 = buf[(j+1)];
            int b3 = buf[(j+2)];
            int b4 = buf[(j+3)];
            int b5 = buf[(j+4)];
            int t = (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);

            out[(i  )] = alphabet[(t >>> (24+3)) & 0x1F];
            out[(i+1)] = alphabet[(t >>> (19+3)) & 0x1F];
            out[(i+2)] = alphabet[(t >>> (14+3)) & 0x1F];
            out[(i+3)] = alphabet[(t >>> ( 9+3)) & 0x1F];
            out[(i+4)] = alphabet[(t >>> ( 4+3)) & 0x1F];
            out[(i+5)] = alphabet[(t >>> ( 2  )) & 0x1F];

            t = (t << 8) | (b5 & 0xFF);
            out[(i+6)] = alphabet[(t >>> 5) & 0x1F];
            out[(i+7)] = alphabet[(t     ) & 0x1F];
         }

        switch( remBytes )
         {
            case 1  ->
             {
                int b1 = buf[(j  )] & 0xFF;

                out[( i )] = alphabet[(b1 >>> 3) & 0x1F];
                out[(i+1)] = alphabet[(b1 << 2 ) & 0x1F];

                valLimit += 2;
             }

            case 2  ->
             {
                int b1 = buf[(j  )] & 0xFF;
                int b2 = buf[(j+1)] & 0xFF;
                int t = (b1 << 8) | b2;

                out[(i  )] = alphabet[(t >>> 11) & 0x1F];
                out[(i+1)] = alphabet[(t >>>  6) & 0x1F];
                out[(i+2)] = alphabet[(t >>>  1) & 0x1F];
                out[(i+3)] = alphabet[(t      << 4) & 0x1F];

                valLimit += 4;
             }

            case 3  ->
             {
                int b1 = buf[(j  )] & 0xFF;
                int b2 = buf[(j+1)] & 0xFF;
                int b3 = buf[(j+2)] & 0xFF;
                int t = (b1 << 16) | (b2 << 8) | b3;

                out[( i )] = alphabet[(t >>> 19) & 0x1F];
                out[(i+1)] = alphabet[(t >>> 14) & 0x1F];
                out[(i+2)] = alphabet[(t >>>  9) & 0x1F];
                out[(i+3)] = alphabet[(t >>>  4) & 0x1F];
                out[(i+4)] = alphabet[(t <<  1 ) & 0x1F];

                valLimit += 5;
             }

            case 4  ->
             {
                int b1 = buf[(j  )];
                int b2 = buf[(j+1)];
                int b3 = buf[(j+2)];
                int b4 = buf[(j+3)];
                int t = (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);

                out[( i )] = alphabet[(t >>> 27) & 0x1F];
                out[(i+1)] = alphabet[(t >>> 22) & 0x1F];
                out[(i+2)] = alphabet[(t >>> 17) & 0x1F];
                out[(i+3)] = alphabet[(t >>> 12) & 0x1F];
                out[(i+4)] = alphabet[(t >>>  7) & 0x1F];
                out[(i+5)] = alphabet[(t >>>  2) & 0x1F];
                out[(i+6)] = alphabet[(t <<  3 ) & 0x1F];

                valLimit += 7;
             }
         }

        return (i - outOfs) + (valLimit - j);
     }

    /**
     * Trailing '=' is stripped before sizing, because base32DecodedSize rejects padded lengths;
     * e.g. 8 chars ending in "===" leave 5 symbols and a 3-byte result.
     */
    public static final byte[] decodeBase32( CharSequence src )
     {
        int len = src.length();
        while( len > 0 && src.charAt( len-1 ) == '=' )
         {
            len--;
         }

        byte[] buf = new byte[base32DecodedSize( len )];
        decodeBase32( src, 0, len, buf, 0 );
        return buf;
     }

    /**
     * Maps each char through base32DecodeTable, so either case and the O/I/L aliases are accepted;
     * out needs base32DecodedSize of the trimmed length from outOfs.
     */
    public static final int decodeBase32( CharSequence src, int srcOfs, int srcLen, byte[] out, int outOfs )
     {
        while( srcLen > 0 && src.charAt( srcOfs+srcLen-1 ) == '=' )
         {
            srcLen--;
         }

        // Tails of 1, 3 or 6 symbols never come from encodeBase32, whose tails have 2, 4, 5 or 7
        // symbols, so such lengths are rejected.
        int valLimit = srcLen & (~0x0007);
        int remBytes = srcLen & 0x0007;
        if( remBytes == 1 || remBytes == 3 || remBytes == 6 )
         {
            throw new IllegalArgumentException( "srclen" );
         }

        int i, j = srcOfs;
        byte[] decodeTable = base32DecodeTable;
        for( i = outOfs, valLimit += j; j < valLimit; j += 8, i += 5 )
         {
            int b1 = decodeTable[src.charAt( (j  ) )];
            int b2 = decodeTable[src.charAt( (j+1) )];
            int b3 = decodeTable[src.charAt( (j+2) )];
            int b4 = decodeTable[src.charAt( (j+3) )];
            int b5 = decodeTable[src.charAt( (j+4) )];
            int b6 = decodeTable[src.charAt( (j+5) )];
            // Six 5-bit values fill 30 bits, and shifts of 22, 14 and 6 take three full bytes; the
            // byte cast drops every higher bit.
            int t = (b1 << (24+1)) | (b2 << (19+1)) | (b3 << (14+1)) | (b4 << (9+1)) | (b5 << (4+1)) | b6;
            out[(i  )] = (byte) (t >>> ( 16+6 ));
            out[(i+1)] = (byte) (t >>> ( 8+6  ));
            out[(i+2)] = (byte) (t >>>   6    );

            int b7 = decodeTable[src.charAt( (j+6) )];
            int b8 = decodeTable[src.charAt( (j+7) )];
            // The 6 bits left in t, with b7 and b8 below them, make 16 bits, which give the last
            // two bytes.
            t = (t << 10) | (b7 << 5) | b8;
            out[(i+3)] = (byte) (t >>> 8);
            out[(i+4)] = (byte) t;
         }

        // Each tail drops the zero bits the encoder padded with: 2 symbols = 10 bits give 1 byte,
        // 4 = 20 give 2, 5 = 25 give 3, and 7 = 35 give 4.
        switch( remBytes )
         {
            case 2  ->
             {
              int b1 = decodeTable[src.charAt( (j  ) )];
              int b2 = decodeTable[src.charAt( (j+1) )];
              int t = (b1 << 5) | b2;
              out[(i  )] = (byte) (t >>> 2);

              valLimit++;
             }

            case 4  ->
             {
                int b1 = decodeTable[src.charAt( (j  ) )];
                int b2 = decodeTable[src.charAt( (j+1) )];
                int b3 = decodeTable[src.charAt( (j+2) )];
                int b4 = decodeTable[src.charAt( (j+3) )];
                int t = (b1 << 15) | (b2 << 10) | (b3 << 5) | b4;
                out[( i )] = (byte) (t >>> ( 8+4 ));
                out[(i+1)] = (byte) (t >>>    4  );

                valLimit += 2;
             }

            case 5  ->
             {
                int b1 = decodeTable[src.charAt( (j  ) )];
                int b2 = decodeTable[src.charAt( (j+1) )];
                int b3 = decodeTable[src.charAt( (j+2) )];
                int b4 = decodeTable[src.charAt( (j+3) )];
                int b5 = decodeTable[src.charAt( (j+4) )];
                int t = (b1 << 20) | (b2 << 15) | (b3 << 10) | (b4 << 5) | b5;
                out[( i )] = (byte) (t >>> (16+1));
                out[(i+1)] = (byte) (t >>> (8+1) );
                out[(i+2)] = (byte) (t >>>   1   );

                valLimit += 3;
             }

            case 7  ->
             {
                int b1 = decodeTable[src.charAt( (j  ) )];
                int b2 = decodeTable[src.charAt( (j+1) )];
                int b3 = decodeTable[src.charAt( (j+2) )];
                int b4 = decodeTable[src.charAt( (j+3) )];
                int b5 = decodeTable[src.charAt( (j+4) )];
                int b6 = decodeTable[src.charAt( (j+5) )];
                int t = (b1 << (24+1)) | (b2 << (19+1)) | (b3 << (14+1)) | (b4 << (9+1)) | (b5 << (4+1)) | b6;
                out[(i  )] = (byte) (t >>> (16+6));
                out[(i+1)] = (byte) (t >>> (8+6) );
                out[(i+2)] = (byte) (t >>>   6   );

                int b7 = decodeTable[src.charAt( (j+6) )];
                t = (t << 5) | b7;
                out[(i+3)] = (byte) (t >>> 3);

                valLimit += 4;
             }
         }

        return valLimit - srcOfs;
     }

    /**
     * Inverse of base32EncodedSize; e.g. len 13 gives one block (5 bytes) plus a 5-symbol tail (3
     * bytes) = 8, and tails of 1, 3 or 6 symbols throw.
     */
    public static final int base32DecodedSize( int len )
     {
        int blocks = len >>> 3;
        int decodedLen = blocks * 5;

        switch( len & 7 )
         {
            case 0 -> { }
            case 2 -> decodedLen += 1;
            case 4 -> decodedLen += 2;
            case 5 -> decodedLen += 3;
            case 7 -> decodedLen += 4;
            default -> throw new IllegalArgumentException( "Invalid encoded size" );
         }

        return decodedLen;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Base‑64 with variable alphabet
     *───────────────────────────────────────────────────────────────────────────*/

    public static final int encodeBase64UrlBytes( byte[] buf, int bufOfs, int bufLen, byte[] out, int outOfs )
     {
        // Writes the URL-safe alphabet as ASCII bytes with no padding, so out needs
        // base64EncodedSize(bufLen) free bytes from outOfs.
        int valLimit = (bufLen / 3) * 3;
        int remBytes = bufLen - valLimit;

        byte[] alphabet = base64UrlBytes;
        int i, j = bufOfs;
        for( i = outOfs, valLimit += j; j < valLimit; j += 3, i += 4 )
         {
            int b1 = buf[(j  )] & 0xFF;
            int b2 = buf[(j+1)] & 0xFF;
            int b3 = buf[(j+2)] & 0xFF;
            // Three bytes make 24 bits, which split into four 6-bit symbols with shifts of 18, 12,
            // 6 and 0.
            int t = (b1 << 16) | (b2 << 8) | b3;

            out[( i )] = alphabet[(t >>> 18) & 0x3F];
            out[(i+1)] = alphabet[(t >>> 12) & 0x3F];
            out[(i+2)] = alphabet[(t >>>  6) & 0x3F];
            out[(i+3)] = alphabet[(t       ) & 0x3F];
         }

        if( remBytes == 1 )
         {
            int b1 = buf[(j)] & 0xFF;

            out[( i )] = alphabet[(b1 >>> 2) & 0x3F];
            // One byte splits 6 + 2 bits, and its low 2 bits are followed by four zero bits in the
            // second symbol.
            out[(i+1)] = alphabet[(b1 << 4 ) & 0x3F];

            valLimit += 2;
         }
        else if( remBytes == 2 )
         {
            int b1 = buf[(j  )] & 0xFF;
            int b2 = buf[(j+1)] & 0xFF;
            int t = (b1 << 8) | b2;

            out[( i )] = alphabet[(t >>> 10) & 0x3F];
            out[(i+1)] = alphabet[(t >>>  4) & 0x3F];
            // Two bytes split 6 + 6 + 4 bits, and the last 4 bits are followed by two zero bits.
            out[(i+2)] = alphabet[(t << 2  ) & 0x3F];

            valLimit += 3;
         }

        return valLimit - bufOfs;
     }

    /**
     * Shared by encodeBase64 and encodeBase64Url, which differ only in the alphabet passed in.
     */
    private static final int encodeBase64( byte[] buf, int bufOfs, int bufLen, char[] out, int outOfs, char[] alphabet )
     {
        int valLimit = (bufLen / 3) * 3;
        int remBytes = bufLen - valLimit;

        int i, j = bufOfs;
        for( i = outOfs, valLimit += j; j < valLimit; j += 3, i += 4 )
         {
            int b1 = buf[(j  )] & 0xFF;
            int b2 = buf[(j+1)] & 0xFF;
            int b3 = buf[(j+2)] & 0xFF;
            int t = (b1 << 16) | (b2 << 8) | b3;

            out[( i )] = alphabet[(t >>> 18) & 0x3F];
            out[(i+1)] = alphabet[(t >>> 12) & 0x3F];
            out[(i+2)] = alphabet[(t >>>  6) & 0x3F];
            out[(i+3)] = alphabet[(t       ) & 0x3F];
         }

        if( remBytes == 1 )
         {
            int b1 = buf[(j)] & 0xFF;

            out[( i )] = alphabet[(b1 >>> 2) & 0x3F];
            out[(i+1)] = alphabet[(b1 << 4 ) & 0x3F];

            valLimit += 2;
         }
        else if( remBytes == 2 )
         {
            int b1 = buf[(j  )] & 0xFF;
            int b2 = buf[(j+1)] & 0xFF;
            int t = (b1 << 8) | b2;

            out[( i )] = alphabet[(t >>> 10) & 0x3F];
            out[(i+1)] = alphabet[(t >>>  4) & 0x3F];
            out[(i+2)] = alphabet[(t << 2  ) & 0x3F];

            valLimit += 3;
         }

        return valLimit - bufOfs;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Base‑64  (URL‑safe variant)
     *───────────────────────────────────────────────────────────────────────────*/

    public static final String encodeBase64Url( byte[] buf )
     { return encodeBase64Url( buf, 0, buf.length ); }

    public static final String encodeBase64Url( byte[] buf, int ofs, int len )
     {
        // No '=' is added, so the length is not always a multiple of 4; e.g. 1 byte gives 2 chars.
        char[] cs = new char[base64EncodedSize( len )];
        encodeBase64Url( buf, ofs, len, cs, 0 );
        return new String( cs );
     }

    /**
     * Uses the standard '+' '/' alphabet, unpadded, which decodeBase64 also reads because its
     * table maps both alphabets.
     */
    public static final String encodeBase64( byte[] buf )
     {
        int len = buf.length;
        char[] cs = new char[base64EncodedSize( len )];
        encodeBase64( buf, 0, len, cs, 0, base64Chars );
        return new String( cs );
     }

    public static final int encodeBase64Url( byte[] buf, int bufOfs, int bufLen, char[] out, int outOfs )
     {
        return encodeBase64( buf, bufOfs, bufLen, out, outOfs, base64UrlChars );
     }

    /**
     * Padding is stripped before sizing; e.g. "QQ==" leaves "QQ", both 16, and (16 << 2) | (16 >>>
     * 4) = 65 gives one byte 0x41.
     */
    public static final byte[] decodeBase64( CharSequence src )
     {
        int len = src.length();
        while( len > 0 && src.charAt( len-1 ) == '=' )
         {
            len--;
         }

        byte[] buf = new byte[base64DecodedSize( len )];
        decodeBase64( src, 0, len, buf, 0 );
        return buf;
     }

    /**
     * Reads either base-64 alphabet via base64UrlDecodeTable; out needs base64DecodedSize of the
     * trimmed length from outOfs.
     */
    public static final int decodeBase64( CharSequence src, int srcOfs, int srcLen, byte[] out, int outOfs )
     {
        while( srcLen > 0 && src.charAt( srcOfs+srcLen-1 ) == '=' )
         {
            srcLen--;
         }

        int valLimit = srcLen & (~0x0003);
        int remBytes = srcLen & 0x0003;
        // A single leftover symbol holds only 6 bits, which is less than one byte.
        if( remBytes == 1 )
         {
            throw new IllegalArgumentException( "srclen" );
         }

        int i, j = srcOfs;
        byte[] decodeTable = base64UrlDecodeTable;
        for( i = outOfs, valLimit += j; j < valLimit; j += 4, i += 3 )
         {
            int b1 = decodeTable[src.charAt( (j  ) )];
            int b2 = decodeTable[src.charAt( (j+1) )];
            int b3 = decodeTable[src.charAt( (j+2) )];
            int b4 = decodeTable[src.charAt( (j+3) )];
            // Four 6-bit values make 24 bits, which give three bytes.
            int t = (b1 << 18) | (b2 << 12) | (b3 << 6) | b4;

            out[(i  )] = (byte) (t >>> 16);
            out[(i+1)] = (byte) (t >>>  8);
            out[(i+2)] = (byte) t;
         }

        if( remBytes == 2 )
         {
            int b1 = decodeTable[src.charAt( (j  ) )];
            int b2 = decodeTable[src.charAt( (j+1) )];
            // Two symbols make 12 bits, and the top 8 are kept while b2's low 4 padding bits are
            // dropped.
            int t = (b1 << 2) | (b2 >>> 4);

            out[i] = (byte) t;

            valLimit++;
         }
        else if( remBytes == 3 )
         {
            int b1 = decodeTable[src.charAt( (j  ) )];
            int b2 = decodeTable[src.charAt( (j+1) )];
            int b3 = decodeTable[src.charAt( (j+2) )];
            // Three symbols make 18 bits, and 16 are kept while b3's low 2 padding bits are
            // dropped.
            int t = (b1 << 10) | (b2 << 4) | (b3 >>> 2);

            out[( i )] = (byte) (t >>> 8);
            out[(i+1)] = (byte) t;

            valLimit += 2;
         }

        return valLimit - srcOfs;
     }

    public static final int base64DecodedSize( int len )
     {
        // Inverse of base64EncodedSize; e.g. len 7 gives 3 + 2 = 5, a multiple of 4 adds nothing,
        // and a remainder of 1 throws.
        int decodedLen = (len >>> 2) * 3;

        switch( len & 3 )
         {
            case 1 -> throw new IllegalArgumentException( "Invalid encoded size" );
            case 2 -> decodedLen += 1;
            case 3 -> decodedLen += 2;
         }

        return decodedLen;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  Hash helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static final int hashBytes( byte[] buf, int bufOfs, int bufLen )
     {
        // Polynomial hash with multiplier 31 starting at 0, using signed bytes; e.g. {1, 2} gives
        // (1 * 31) + 2 = 33, and int overflow simply wraps.
        int h = 0;
        for( int i = bufOfs, valLimit = i + bufLen; i < valLimit; i++ )
         {
            h = h * 31 + buf[i];
         }

        return h;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  MD5 helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static String md5Hex( byte[] content )
     {
        // MD5 gives 16 bytes, so the result is 32 lowercase hex digits.
        byte[] buf = md5( content );
        return toHex( buf, 0, buf.length, false );
     }

    /**
     * A new MessageDigest is fetched on each call, so no digest state is shared between calls, and
     * the checked exception is rethrown unchecked.
     */
    public static byte[] md5( String content )
     {
        try
         {
            return MessageDigest.getInstance( "MD5" ).digest( TextCodec.encodeUtf8( content ) );
         }
        catch( NoSuchAlgorithmException x )
         { throw new RuntimeException( x ); }
     }

    public static byte[] md5( byte[] content )
     {
        try
         { return MessageDigest.getInstance( "MD5" ).digest( content ); }
        catch( NoSuchAlgorithmException x )
         { throw new RuntimeException( x ); }
     }

    /**
     * Reassigning the parameter leaves the caller's array untouched, and the returned array is the
     * fresh 16-byte digest of bytes[offset, offset + len).
     */
    public static byte[] md5( byte[] bytes, int offset, int len )
     {
        try
         {
            MessageDigest md = MessageDigest.getInstance( "MD5" );

            md.update( bytes, offset, len );
            bytes = md.digest();
         }
        catch( NoSuchAlgorithmException x )
         { throw new RuntimeException( x ); }

        return bytes;
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  SHA-1/SHA-2 helpers
     *───────────────────────────────────────────────────────────────────────────*/

    public static byte[] sha1( String content )
     {
        try
         {
            // The input string is digested as UTF-8, and the result has 20 bytes.
            return MessageDigest.getInstance( "SHA-1" ).digest( TextCodec.encodeUtf8( content ) );
         }
        catch( NoSuchAlgorithmException x )
         { throw new RuntimeException( x ); }
     }

    /**
     * Despite the name, this is SHA-256 over the UTF-8 bytes, giving 32 bytes.
     */
    public static byte[] sha2( String content )
     {
        try
         {
            return MessageDigest.getInstance( "SHA-256" ).digest( TextCodec.encodeUtf8( content ) );
         }
        catch( NoSuchAlgorithmException x )
         { throw new RuntimeException( x ); }
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  PBKDF2 helpers
     *───────────────────────────────────────────────────────────────────────────*/

    // PBKDF2 with HMAC-SHA1, computed by hand; returns keybits/8 bytes
    public static byte[] deriveKeyPbkdf2HmacSha1( char[] password, int passwordLen, byte[] salt, int iterations, int keybits )
     {
        // Rejects a null or empty password, a passwordLen past the array, a salt shorter than 8
        // bytes, fewer than 1000 iterations, and a key size under 128 or not a multiple of 128
        // bits; this IllegalArgumentException is thrown before the try, so it is not wrapped.
        if( password == null || passwordLen <= 0 || passwordLen > password.length || salt == null ||
            salt.length < 8 || iterations < 1000 || keybits < 128 || (keybits & 127) != 0 )
         throw new IllegalArgumentException();

        try
         {
            // Only the first passwordLen chars are encoded, and the char array itself is left as
            // it is.
            ByteBuffer pw = StandardCharsets.UTF_8.encode( CharBuffer.wrap( password, 0, passwordLen ) );

            Mac m = Mac.getInstance( "HmacSHA1" );
            // The key is the encoded bytes 0..limit of the buffer's backing array, whose capacity
            // may be larger than limit.
            m.init( new SecretKeySpec( pw.array(), 0, pw.limit(), "HmacSHA1" ) );

            // wipe the encoded password once the key is set
            for( int i = pw.capacity(); --i >= 0; ) pw.array()[i] = 0;

            // keybits / 8 bytes; e.g. 256 bits give 32 bytes, filled by two 20-byte blocks, the
            // second cut to 12.
            byte[] dk = new byte[ keybits >>> 3 ];

            // HMAC-SHA1 outputs 20 bytes, which is the size of each block.
            int    hLen = 20;
            byte[] T    = new byte[ hLen ];
            byte[] U    = new byte[ hLen ];

            byte[] I = new byte[4];

            int dkRemaining = dk.length;
            int offSet = 0;

            for( int count = 0; dkRemaining > 0; )
             {
                // The first value of a block is HMAC(password, salt || count); doFinal resets the
                // Mac to its initialized key, so each block and round starts clean.
                m.update( salt, 0, salt.length );

                // count is pre-incremented, so block numbers start at 1.
                ByteCodec.writeInt( ++count, I, 0 );
                m.update( I, 0, 4 );

                m.doFinal( T, 0 );
                // T keeps the running XOR while U carries each HMAC into the next round.
                System.arraycopy( T, 0, U, 0, hLen );

                // --n > 0 runs iterations - 1 times, so with the first HMAC each block takes
                // exactly iterations HMACs, e.g. 1000 iterations make 999 passes.
                for( int n = iterations; --n > 0; )
                 {
                    m.update( U );
                    m.doFinal( U, 0 );

                    for( int j = hLen; --j >= 0; )
                     T[j] ^= U[j];
                 }

                // Only the final block can be shorter than 20 bytes, and it is cut to the bytes
                // still missing.
                int toBlit = dkRemaining <= hLen ? dkRemaining : hLen;
                System.arraycopy( T, 0, dk, offSet, toBlit );

                dkRemaining -= toBlit;
                offSet      += toBlit;
             }

            return dk;
         }
        catch( Exception x )
         {
            // Any exception from the JCA calls or ByteCodec is rethrown as CoreException.
            throw new CoreException( x );
         }
     }

    /*───────────────────────────────────────────────────────────────────────────*
     *  URL‑encoding helper
     *───────────────────────────────────────────────────────────────────────────*/

    public static String urlEncode( String value )
     { return urlEncode( TextCodec.encodeUtf8( value ), value ); }

    // escapes the bytes themselves, e.g. a digest
    public static String urlEncode( byte[] value )
     { return urlEncode( value, null ); }

    /**
     * Copies the bytes A-Z, a-z, 0-9 and the marks . _ - ~ unchanged and writes every other byte
     * as %XX in uppercase, so a space becomes "%20".
     */
    private static String urlEncode( byte[] inBytes, String value )
     {

        char[] cs;
        int outSize = 0;
        int inSize = inBytes.length;

        // Starts at 1.5 times the input length plus 4, e.g. 10 bytes give 19 chars, and grows only
        // when escapes need more.
        int outLimit = (inSize >> 1) + inSize + 4;
        cs = new char[outLimit];

        for( int b, i = 0; i < inSize; i++ )
         {
            // Bytes are signed, so every byte of 0x80 or more is negative, fails the tests below
            // and is escaped.
            b = inBytes[i];

            // alphanumeric
            if( (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
             // . _ - ~
             || b == 0x002E || b == 0x005F || b == 0x002D || b == 0x007E )
             {
                if( outSize >= outLimit )
                 {
                    cs = growCharArray( cs );
                    outLimit = cs.length;
                 }

                cs[outSize++] = (char) b;
            }
            else
             {
                int n;

                // An escape fills outSize..outSize+2, so the array grows when outSize + 2 reaches
                // the limit, and a single growth adds at least 4 slots, which is enough.
                if( outSize + 2 >= outLimit )
                 {
                    cs = growCharArray( cs );
                    outLimit = cs.length;
                 }

                // percent-escaped
                cs[outSize++] = '%';

                // Masked only after the range tests, so the hex comes from 0..255; e.g. byte -30
                // becomes 0xE2 and gives "%E2".
                b &= 0xFF;
                n = (b >>> 4) & 0x000F; // n = (b & 0xF0) >>> 4
                cs[outSize++] = hexDigitChar( n );

                n = (b     ) & 0x000F; // n = b & 0x0F
                cs[outSize++] = hexDigitChar( n );
             }
         }

         // When outSize equals inSize, no byte was escaped, so the caller's String is returned as
         // is; the byte[] overload passes null and always gets a new String.
         return (outSize != inSize || value == null) ? new String( cs, 0, outSize ) : value;
     }

    // percent-escapes bytes into out; returns the end position in out
    public static final int percentEncodeBytes( byte[] buf, int bufOfs, int bufLen, byte[] out, int outOfs )
     {
        // Nothing checks the capacity of out, so it must hold up to 3 * bufLen bytes from outOfs;
        // e.g. byte 0x7F gives "%7F" and '#' is copied unchanged.
        byte[] h = upperHexBytes;
        for( int i = bufOfs, valLimit = i + bufLen; i < valLimit; i++ )
         {
            int b = buf[i] & 0xFF;
            // Escapes the listed punctuation, '%' itself, space, control bytes, 0x7F and every
            // byte above 126, and copies every other printable ASCII byte.
            boolean escape = switch( b )
             {
                case '!', '"', '%', '*', '/', ':', '<', '>', '?', '\\', '|' -> true;
                // anything outside printable ASCII, space included
                default -> b <= 32 || b > 126;
             };

            if( escape )
             {
                out[outOfs++] = '%';
                out[outOfs++] = h[b >>> 4];
                out[outOfs++] = h[b & 0xF];
             }
            else
             {
                out[outOfs++] = (byte) b;
             }
         }

        return outOfs;
     }

    private static char[] growCharArray( char[] cs )
     {
        int n = cs.length;

        // Grows by half plus 4, e.g. 8 becomes 16, and copies the whole old array, so callers must
        // replace both the array and its limit.
        char[] csNew = new char[n + (n >> 1) + 4];
        System.arraycopy( cs, 0, csNew, 0, n );

        return csNew;
     }

    private static final int hexDigitValue( int c )
     {
        // Clearing bit 0x20 uppercases letters and maps digits to 0x10..0x19, and the final & 0xF
        // brings both into 0..15; e.g. '7' gives 0x17 - 0x30 = -25, which & 0xF is 7, and 'c'
        // gives 0x43 - 0x37 = 12. Characters outside the hex set are not rejected and still give a
        // value in 0..15.
        int u = c & (~0x20);
        return (u - (u >= 'A' ? 0x0037 : 0x0030)) & 0x000F;
     }

    /**
     * Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F'; e.g. 10 gives '0' + 10 = ':' (0x3A) plus 7 =
     * 'A'.
     */
    private static char hexDigitChar( int n )
     { return (char) ((n > 9 ? 0x0007 : 0x0000) + ('0' + n)); }
}
