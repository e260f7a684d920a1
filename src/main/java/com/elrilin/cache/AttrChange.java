/*
 * Holds one change to a named attribute, with an operation, a name and a ScalarValue under tags
 * 1–3, read through readField and written by writeTo; EntityRecord keeps a list of these.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class AttrChange
  extends AbstractMessage
{
  /**
   * The field starts as PUT, which is also the default passed to writeEnum for tag 1. An instance
   * read without tag 1 therefore keeps PUT.
   */
  public AttrOp op = AttrOp.PUT;
  public String attrName;
  public ScalarValue value;
  
  public AttrChange() {}
  
  public AttrChange(Reader2 reader, boolean clean)
  {
    readFrom(reader, clean);
  }
  
  public AttrChange(String name, ScalarValue value)
  {
    this.attrName = name;
    this.value = value;
  }
  
  protected void readField(Reader2 reader, int tag)
  {
    switch (tag)
    {
    case 1: 
      this.op = AttrOp.fromCode(reader.readInt());
      break;
    case 2: 
      this.attrName = reader.readString();
      break;
    case 3: 
      this.value = readMessage(reader, ScalarValue.class);
      break;
    default: 
      reader.skip();
    }
  }
  
  public void writeTo(Writer2 writer)
  {
    writeEnum(writer, 1, this.op, AttrOp.PUT);
    writeString(writer, 2, this.attrName, null);
    writeMessage(writer, 3, this.value);
  }
}
