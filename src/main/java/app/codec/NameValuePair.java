/*
 * Holds a name, its raw value and the URL-encoded form of that value, which the constructor
 * computes once. Equality, hashing and ordering all use the name and the encoded form, and
 * toString renders "name=encoded" through appendTo.
 */
package app.codec;

public class NameValuePair
  implements Comparable
{
  public final String name;
  public final String value;
  public final String encoded;

  public StringBuilder appendTo(StringBuilder buf)
  {
    buf.append(name).append('=').append(encoded);
    return buf;
  }

  /**
   * Orders by name first and then by encoded value: for "a=x" and "a=y" the names compare as 0, so
   * "x" against "y" decides.
   */
  public int compareWith(NameValuePair obj) {
    int i = name.compareTo(obj.name);
    if (i != 0)
      return i;

    return encoded.compareTo(obj.encoded);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;

    if (obj != null && obj.getClass() == getClass())
    {
      NameValuePair other = (NameValuePair)obj;
      return (name.equals(other.name)) && (encoded.equals(other.encoded));
    }

    return false;
  }

  @Override
  public int hashCode()
  {
    return name.hashCode() ^ encoded.hashCode();
  }

  @Override
  public String toString()
  {
    return appendTo(new StringBuilder(name.length() + encoded.length() + 1)).toString();
  }

  @Override
  public int compareTo(Object obj) {
    // The cast means that comparing against any other type throws ClassCastException.
    return compareWith((NameValuePair)obj);
  }

  public NameValuePair(String name, String value)
  {
    this.name = name;
    this.value = value;
    this.encoded = UrlEncoder.encode(value);
  }
}
