/*
 * Encodes a NamedValueMap as a struct whose position 1 repeats once per entry. Each entry is a
 * NamedValue handled by the codec the factory registers under slot9, or by the built-in nameCodec
 * when none is registered.
 */
package app.wire.struct;

import app.protocol.Codec;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

final class MapCodec extends AbstractTypeCodec {
    MapCodec(Node key, Schema schema, Class<?> cls) {
        super(key, schema, cls);
    }

    @Override
    public Object read(ValueReader reader) {
        return readMap(reader);
    }
    
    @Override
    public void write(Object value, ValueWriter writer) {
        writeMap((NamedValueMap) value, writer);
    }

    public NamedValueMap readMap(ValueReader reader) {
       
        // The codec is looked up once per call, before the loop, so every entry in this struct
        // goes through the same codec.
        Codec<NamedValue> c = reader.getFactory().codecFor(SchemaRegistry.slot9, NamedValue.class);
        if (c == null) {
            c = SchemaRegistry.nameCodec;
        }

        var map = new NamedValueMap(8, 1.0f);
        while(true) {        
            int position = reader.nextFieldId();
            if (position <= 0) {
                break;
            }
            switch( position ) { 
                case 1:
                    var named = reader.readAs(c);
                    // Each position-1 occurrence adds one entry keyed by the name the value
                    // carries, so the key is never written separately.
                    map.put(named.getName(), named);
                    break;
            }
                                
        }                

        return map;

    }

    public void writeMap(NamedValueMap map,  ValueWriter writer) {
    
        Codec<NamedValue> c = writer.getFactory().codecFor(SchemaRegistry.slot9, NamedValue.class);
        if (c == null) {
            c = SchemaRegistry.nameCodec;
        }

        while(true) {
            int position = writer.nextFieldId();
            if (position <= 0) {
                break;
            }
            switch( position ) { 
                case 1:
                    // All entries go out under the single position 1, in the map's iteration
                    // order. Other positions write nothing.
                    for (var entry : map.values()) {
                        writer.writeValue(entry, c);
                    }
                    break;
            }
                                
        }     

    }

}
