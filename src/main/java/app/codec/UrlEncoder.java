/*
 * Percent-encodes a string's UTF-8 bytes. Unreserved ASCII characters are kept as they are, and
 * every other byte becomes '%' followed by two uppercase hex digits. The input string itself is
 * returned when no byte needed escaping.
 */
package app.codec;

import app.util.TextCodec;

public class UrlEncoder
{
  private static char hexDigit(int src)
  {
    // Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'; for example, 10 gives 48 + 7 + 10 = 65, which is
    // 'A'.
    return (char)(48 + (src <= 9 ? 0 : 7) + src);
  }

  public static String encode(String value)
  {
    byte[] src = TextCodec.encodeUtf8(value);
    int inputLength = src.length;

    // The buffer starts at one and a half times the byte count plus four, and grow extends it by
    // the same rule.
    char[] out = new char[inputLength + (inputLength >> 1) + 4];
    int outputLength = 0;
    for (int i = 0; i < inputLength; i++)
    {
      int b = src[i];

      // unreserved characters: a-z, A-Z, 0-9, '.', '_', '-', '~'
      if (((b >= 97) && (b <= 122)) || ((b >= 65) && (b <= 90)) || ((b >= 48) && (b <= 57)) || (b == 46) || (b == 95) || (b == 45) || (b == 126))
      {
        if (outputLength >= out.length)
          out = grow(out);

        out[(outputLength++)] = ((char)b);
      }
      else {
        // An escape needs three slots, and one grow adds at least four, so a single check is
        // enough.
        if (outputLength + 2 >= out.length)
          out = grow(out);

        out[(outputLength++)] = '%';
        // Bytes are signed, so the mask keeps only the high nibble: byte 0xC3 becomes "%C3", and a
        // space (32) becomes "%20".
        out[(outputLength++)] = hexDigit(b >>> 4 & 0xF);
        out[(outputLength++)] = hexDigit(b & 0xF);
      }
    }
    // Each byte yields at least one char and each escape yields three, so equal lengths mean
    // nothing was escaped and the text equals value.
    if (outputLength != inputLength)
      return new String(out, 0, outputLength);

    return value;
  }

  private static char[] grow(char[] old)
  {
    char[] n = new char[old.length + (old.length >> 1) + 4];
    System.arraycopy(old, 0, n, 0, old.length);
    return n;
  }
}
