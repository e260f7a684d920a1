/*
 * Holds one value that is either a Long, a String or a byte array, together with an int type that
 * says which it is. The tag of the encoded value doubles as that type. The constructors and
 * setters set the type and the value together. readField sets them from whichever tag arrives, and
 * writeTo emits only the tag that matches the current type.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public final class ScalarValue
  extends AbstractMessage
{
  private Object value;
  /**
   * 0 means no value: it is set by clear and is the state left by a constructor given null. -1
   * means the last tag read was not one of 2, 3 or 4. Only 2, 3 and 4 produce output in writeTo.
   */
  private int type;
  public static final int LONG_TYPE = 2;
  public static final int STRING_TYPE = 3;
  public static final int BYTES_TYPE = 4;
  
  public ScalarValue() {}
  
  public ScalarValue(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  public ScalarValue(Long l)
  {
    // A null argument leaves the type at 0, so writeTo later writes nothing for this object.
    if (l != null)
    {
      this.type = LONG_TYPE;
      this.value = l;
    }
  }
  
  public ScalarValue(String s)
  {
    if (s != null)
    {
      this.type = STRING_TYPE;
      this.value = s;
    }
  }
  
  public ScalarValue(byte[] bits)
  {
    if (bits != null)
    {
      this.type = BYTES_TYPE;
      this.value = bits;
    }
  }
  
  public void clear()
  {
    this.type = 0;
    this.value = null;
  }
  
  protected void readField(Reader2 reader, int tag)
  {
    // the field tag doubles as the value type
    this.type = tag;
    switch (tag)
    {
    case 2: 
      this.value = Long.valueOf(reader.readLong());
      break;
    case 3: 
      this.value = reader.readString();
      break;
    case 4: 
      this.value = reader.readBytes();
      break;
    default: 
      // An unrecognized tag wipes any value read earlier. A stream with tag 3 followed by tag 9
      // ends with type -1 and a null value.
      this.type = -1;
      this.value = null;
      reader.skip();
    }
  }
  
  public void writeTo(Writer2 writer)
  {
    // For type 0 or -1 no case matches and nothing is written. The Long and String branches also
    // write nothing when the value is null, for example after setLong(null).
    switch (this.type)
    {
    case LONG_TYPE: 
      if (this.value != null) {
        writeLong(writer, 2, ((Long)this.value).longValue(), 0L);
      }
      break;
    case STRING_TYPE: 
      if (this.value != null) {
        writeString(writer, 3, (String)this.value, null);
      }
      break;
    case BYTES_TYPE: 
      writeBytes(writer, 4, (byte[])this.value);
    }
  }
  
  /**
   * The type is set even when the argument is null. getType can therefore report LONG_TYPE while
   * getValue returns null.
   */
  public void setLong(Long l)
  {
    this.type = LONG_TYPE;
    this.value = l;
  }
  
  public void setString(String s)
  {
    this.type = STRING_TYPE;
    this.value = s;
  }
  
  public void setBytes(byte[] bits)
  {
    this.type = BYTES_TYPE;
    this.value = bits;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  /**
   * These casts do not check the type. Calling getLong on a value that holds a String throws
   * ClassCastException, so callers should consult getType first.
   */
  public Long getLong()
  {
    return (Long)this.value;
  }
  
  public String getString()
  {
    return (String)this.value;
  }
  
  public byte[] getBytes()
  {
    return (byte[])this.value;
  }
}
