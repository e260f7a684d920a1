/*
 * Reads and writes a TypedValue as a one-position union following tagSchema. Position 1 carries a
 * tag, and the tag alone decides which single primitive or string value follows. Tags 2 to 9 match
 * the tag schema's field numbers. When reading, any other tag, or a first position other than 1,
 * stops with AbortException.
 */
package app.wire.struct;

import app.errors.AbortException;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

final class UnionCodec extends AbstractTypeCodec {
    UnionCodec(Node key, Schema schema, Class<?> cls) {
        super(key, schema, cls);
    }

    @Override
    public Object read(ValueReader reader) {
        return readUnion(reader);  
    }
    
    @Override
    public void write(Object value, ValueWriter writer) {
        writeUnion((TypedValue) value, writer);
    }

    public TypedValue readUnion(ValueReader reader) {

        // Only one nextFieldId call is made, so the union occupies exactly one position and
        // nothing after the value is consumed.
        if ( reader.nextFieldId() != 1 ) {
            throw new AbortException();
        }

        TypedValue tv;

        // The tag picks the reader method. For example, tag 6 reads a long and yields a
        // long-valued TypedValue.
        switch( reader.readTag() ) {
            case 2:
                tv = TypedValue.ofBoolean(reader.readBoolean());
                break;
            case 3: 
                tv = TypedValue.ofByte(reader.readByte());
                break;
            case 4: 
                tv = TypedValue.ofShort(reader.readShort());
                break;
            case 5:
                tv = TypedValue.ofInt(reader.readInt()); 
                break;
            case 6:
                tv = TypedValue.ofLong(reader.readLong());
                break;
            case 7:
                tv = TypedValue.ofFloat(reader.readFloat());
                break;
            case 8:
                tv = TypedValue.ofDouble(reader.readDouble());
                break;
            case 9:
                tv = TypedValue.ofString(reader.readString());
                break;
            default:
                 throw new AbortException(); 
        } 

        return tv;

    }

    public void writeUnion(TypedValue tv, ValueWriter writer) {
    
        int tag = tv.getTag();
        Object value = tv.getValue();

        // The position is checked before the tag is written, so a mismatch writes nothing.
        if (writer.nextFieldId() != 1) {
            throw new AbortException();
        }
    
        writer.writeTag(tag);
        
        // Each cast requires the value's class to match the tag. Tag 5 needs an Integer, and a
        // Long there throws ClassCastException.
        switch( tag ) {
            case 2:
                writer.writeBoolean((Boolean)value);
                break;
            case 3: 
                writer.writeByte((Byte)value);
                break;
            case 4: 
                writer.writeShort((Short)value);
                break;
            case 5:
                writer.writeInt((Integer)value); 
                break;
            case 6:
                writer.writeLong((Long)value);
                break;
            case 7:
                writer.writeFloat((Float)value);
                break;
            case 8:
                writer.writeDouble((Double)value);
                break;
            case 9:
                writer.writeString((String)value);
                break;
         
        }
            
    }

}
