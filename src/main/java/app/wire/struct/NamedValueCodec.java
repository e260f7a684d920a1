/*
 * Decodes a NamedValue from the nameSchema layout. Position 1 holds the name, and positions 2 to
 * 10 each hold one value of a fixed primitive, string or date type. Encoding is left to the
 * NamedValue itself through writeTo, so the form it writes is set outside this class.
 */
package app.wire.struct;

import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

final class NamedValueCodec extends AbstractTypeCodec {
    NamedValueCodec(Node key, Schema schema, Class<?> cls) {
        super(key, schema, cls);   
    }

    @Override
    public Object read(ValueReader reader) {
        return readNamed(reader);
    }
    
    @Override
    public void write(Object value, ValueWriter writer) {
        writeNamed((NamedValue) value, writer);
    }

    public NamedValue readNamed(ValueReader reader) {

        NamedValue named = null;
        String name = null;

        // Reads fields until nextFieldId returns 0 or less. The name from field 1 applies only to
        // value fields read after it, so a value that arrives first gets a null name. With several
        // value fields the last one wins, and with none the method returns null.
        while(true) {

            int position = reader.nextFieldId();
            if (position <= 0) {
                break;
            }

            switch( position ) {
                // Positions 2 to 10 follow nameSchema's field numbers. For example, position 5
                // reads an int and builds an int-valued entry under the name read so far.
                case 2:
                    named = NamedValue.ofBoolean(name, reader.readBoolean());
                    break;
                case 3: 
                    named = NamedValue.ofByte(name, reader.readByte());
                    break;
                case 4: 
                    named = NamedValue.ofShort(name, reader.readShort());
                    break;
                case 5:
                    named = NamedValue.ofInt(name, reader.readInt()); 
                    break;
                case 6:
                    named = NamedValue.ofLong(name, reader.readLong());
                    break;
                case 7:
                    named = NamedValue.ofFloat(name, reader.readFloat());
                    break;
                case 8:
                    named = NamedValue.ofDouble(name, reader.readDouble());
                    break;
                case 9:
                    named = NamedValue.ofString(name, reader.readString());
                    break;
                case 10:
                    // Position 10 is the date field. nameSchema has it, but the tag union that
                    // UnionCodec reads does not.
                    named = NamedValue.ofDate(name, reader.readDate());
                    break;
                case 1:
                    name = reader.readString();
                    break;
                default:
                    break;
            }             
        }                

        return named;

    }

    public void writeNamed(NamedValue named, ValueWriter writer) {
    
        // No nextFieldId loop runs here. The NamedValue writes its own fields through the given
        // writer.
        named.writeTo(writer);       
    }

}
