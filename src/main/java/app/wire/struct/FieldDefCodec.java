/*
 * Converts field definitions between the wire and Header objects, following the eight positions
 * SchemaRegistry declares in fieldDefSchema. The reader or writer drives both directions. Each
 * nextFieldId call names the next position, the matching case reads or writes that one value, and
 * a result of zero or less ends the struct. Nested values go through other codecs: the path
 * through a factory codec under slot1 or pathCodec, the nested field list through slot7 or
 * fieldHolderCodec, and the default value through tagCodec.
 */
package app.wire.struct;

import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;
import app.protocol.Writable;

final class FieldDefCodec extends AbstractTypeCodec {
    FieldDefCodec(Node key, Schema schema, Class<?> cls) {
        super(key, schema, cls);
    }

    @Override
    public Object read(ValueReader reader) {
        return readFieldDef(reader);
    }
    
    @Override
    public void write(Object value, ValueWriter writer) {
        writeFieldDef((Header) value, writer);
    }

    /**
     * Every local starts at the value a FieldDef gets when its position never arrives: 0 for id
     * and cardinality, false for deprecated, and null for the rest. Positions outside 1 to 8 reach
     * the default branch and read nothing.
     */
    public Header readFieldDef(ValueReader reader) {
       
        int id = 0;
        String name = null;
        DataType type = null;
        Node path = null;
        Schema fields = null;
        int card = 0;
        boolean deprecated = false;
        Object value = null;

        while(true) {

            int position = reader.nextFieldId();
            if (position <= 0) {
                break;
            }

            switch( position ) {
                case 1:
                    id = reader.readInt();
                    break;
                case 2:
                    name = reader.readString();
                    break;
                case 3: 
                    // The wire carries the type as its integer code, and fromCode maps it back,
                    // mirroring getCode in writeFieldDef.
                    type = DataType.fromCode(reader.readInt());
                    break;
                case 4:
                    // A codec registered with the reader's factory under slot1 takes precedence
                    // over the built-in one, so a factory can change how paths decode.
                    var pathc = reader.getFactory().codecFor(SchemaRegistry.slot1, Node.class);
                    if(pathc == null) {
                        pathc = SchemaRegistry.pathCodec;
                    }

                    path =  reader.readAs(pathc);
                    break;
                case 5:
                    var fieldst = reader.getFactory().codecFor(SchemaRegistry.slot7, Schema.class);
                    if(fieldst == null) {
                        fieldst = SchemaRegistry.fieldHolderCodec;
                    }

                    fields =  reader.readAs(fieldst);
                    break;
                case 6:
                    card = reader.readInt();
                    break;
                case 7:
                    deprecated = reader.readBoolean();
                    break;
                case 8:
                    // Only the payload of the decoded TypedValue is kept. Its tag is dropped, and
                    // the field's type comes from position 3 instead.
                    value = ((TypedValue) reader.readAs(SchemaRegistry.tagCodec)).getValue();
                    break;
                default:
                    break;
            }
                                
        }                

        return new FieldDef(id, name, type, path, fields, card, deprecated, value);

    }

    /**
     * Writes fields until nextFieldId returns 0 or less. Optional fields with a null source are
     * skipped entirely.
     */
    public void writeFieldDef(Header header,  ValueWriter writer) {

        while(true) { 

            int position = writer.nextFieldId();
            if (position <= 0) {
                break;
            }
    
            switch( position ){          

                case 1:
                    writer.writeInt(header.getId());
                    break; 

                case 2:
                    writer.writeString(header.getName());
                    break; 

                case 3:
                    writer.writeInt(header.getType().getCode());
                    break; 

                case 4:
                    Node path = header.getNode();

                    if (path != null) {
                    
                        // The write side looks up the same slot1 key as readFieldDef, so one
                        // factory codec registered there serves both directions.
                        var pathc = writer.getFactory().codecFor(SchemaRegistry.slot1, Node.class);
                        if(pathc == null) {
                            // without a registered codec, a writable node writes itself
                            if ( path instanceof Writable ) {
                                writer.writeObject((Writable)path);
                            } else {
                                pathc = SchemaRegistry.pathCodec; // otherwise use the built-in path codec
                                writer.writeValue(path, pathc);
                            }
                            
                        } else {
                            writer.writeValue(path, pathc);
                        }
                    }
                    break;

                case 5:
                    // describe(null) supplies the nested field list, and a null result leaves
                    // position 5 out of the output.
                    Schema fields = header.describe(null);
                    if(fields != null) {
                        writer.writeValue(fields, SchemaRegistry.fieldHolderCodec);
                    }

                    break;
                
                case 6:
                    // getCardinality() fills the cardinality field.
                    writer.writeInt(header.getCardinality());
                    break; 

                case 7:
                    writer.writeBoolean(header.isValid());
                    break; 

                case 8:
                    Object value = header.getValue();
                
                    // A null default leaves position 8 out, and readFieldDef then keeps value at
                    // null.
                    if(value != null) {
                        // wrap the value together with the field's type
                        TypedValue tv = new TypedValue(header.getType(), value);
                        writer.writeValue(tv, SchemaRegistry.tagCodec);
                    }
                    break; 
            }

        }

    }

}
