/*
 * Builds the shared wire metadata for the internal value types once, when the class initializes.
 * It creates thirteen position nodes, slot0 to slot12, from one Identifier anchor, along with six
 * struct schemas and six codec singletons, each codec keyed by one of those nodes. The codecs in
 * this package look up a factory codec under the same node keys, for example slot9 in MapCodec,
 * and fall back to the singletons here. RegistryReset.cleanup nulls every field.
 */
package app.wire.struct;

import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.Schema;

/**
 * Pre-computed schemas for the internal value types, with their codec singletons.
 */
public final class SchemaRegistry {

    static {
        // instantiated only for its constructor's side effects
        new RegistryReset();
        
        // The anchor must exist before any slot, since each SimplePosition below is built from it
        // together with an index from 0 to 12.
        anchor = new Identifier(3);

        slot0 = new SimplePosition(SchemaRegistry.anchor, 0);
        slot1 = new SimplePosition(SchemaRegistry.anchor, 1);
        slot2 = new SimplePosition(SchemaRegistry.anchor, 2);
        slot3 = new SimplePosition(SchemaRegistry.anchor, 3);
        slot4 = new SimplePosition(SchemaRegistry.anchor, 4);
        slot5 = new SimplePosition(SchemaRegistry.anchor, 5);
        slot6 = new SimplePosition(SchemaRegistry.anchor, 6);
        slot7 = new SimplePosition(SchemaRegistry.anchor, 7);
        slot8 = new SimplePosition(SchemaRegistry.anchor, 8);
        slot9 = new SimplePosition(SchemaRegistry.anchor, 9);
        slot10 = new SimplePosition(SchemaRegistry.anchor, 10);
        slot11 = new SimplePosition(SchemaRegistry.anchor, 11);
        slot12 = new SimplePosition(SchemaRegistry.anchor, 12);

        // --- Schemas (Descriptor) ---

        SchemaRegistry.tagSchema = new StructDescriptor(
            new FieldDef(1, "tag", DataType.TAG, true),
            new FieldDef(2, "v_bool", DataType.BOOLEAN, false),
            new FieldDef(3, "v_byte", DataType.BYTE, false),
            new FieldDef(4, "v_i16", DataType.I16, false),
            new FieldDef(5, "v_i32", DataType.I32, false),
            new FieldDef(6, "v_i64", DataType.I64, false),
            new FieldDef(7, "v_flt", DataType.FLOAT, false),
            new FieldDef(8, "v_doub", DataType.DOUBLE, false),
            new FieldDef(9, "v_str", DataType.STRING, false)
        );

        // The tag union is keyed by slot10. Its field numbers 2 to 9 are the tags UnionCodec
        // switches on; for example, tag 5 carries an I32.
        SchemaRegistry.tagCodec = new UnionCodec(SchemaRegistry.slot10, SchemaRegistry.tagSchema, TypedValue.class);

        SchemaRegistry.nameSchema = new StructDescriptor(
            new FieldDef(1, "name", DataType.STRING, true),
            new FieldDef(2, "v_bool", DataType.BOOLEAN, false),
            new FieldDef(3, "v_byte", DataType.BYTE, false),
            new FieldDef(4, "v_i16", DataType.I16, false),
            new FieldDef(5, "v_i32", DataType.I32, false),
            new FieldDef(6, "v_i64", DataType.I64, false),
            new FieldDef(7, "v_flt", DataType.FLOAT, false),
            new FieldDef(8, "v_doub", DataType.DOUBLE, false),
            new FieldDef(9, "v_str", DataType.STRING, false),
            new FieldDef(10, "v_date", DataType.DATE, false)
        );

        // nameSchema repeats the tag layout, with a name at 1 in place of the tag and a date added
        // at 10. NamedValueCodec handles it under the key slot9.
        SchemaRegistry.nameCodec = new NamedValueCodec(SchemaRegistry.slot9, SchemaRegistry.nameSchema, NamedValue.class);

        // nameValSchema refers to nameSchema only through slot9, the key nameCodec was just given.
        // MapCodec looks up the same key for its entries.
        SchemaRegistry.nameValSchema = new StructDescriptor(
            new FieldDef(1, "name_val", DataType.STRUCT, SchemaRegistry.slot9, 2)
        );

        SchemaRegistry.mapCodec = new MapCodec(SchemaRegistry.slot11, SchemaRegistry.nameValSchema, NamedValueMap.class);
        
        // fieldDefSchema must come after tagSchema, which it embeds directly as the default_val
        // struct at position 8. Its positions 1 to 8 are the cases in FieldDefCodec.
        SchemaRegistry.fieldDefSchema = new StructDescriptor(
            new FieldDef(1, "id", DataType.I32, true),
            new FieldDef(2, "name", DataType.STRING, true),
            new FieldDef(3, "datatype", DataType.I32, true),
            new FieldDef(4, "type_id", DataType.STRUCT, SchemaRegistry.slot5, false), 
            new FieldDef(5, "type_def", DataType.STRUCT, SchemaRegistry.slot3, false), 
            new FieldDef(6, "cardinality", DataType.I32, false, 0),
            new FieldDef(7, "deprecated", DataType.BOOLEAN, false),
            new FieldDef(8, "default_val", DataType.STRUCT, SchemaRegistry.tagSchema, false)
        );

        SchemaRegistry.fieldDefCodec = new FieldDefCodec(SchemaRegistry.slot2, SchemaRegistry.fieldDefSchema, Header.class);

        // fieldHolderSchema embeds the fieldDefSchema object, so this order matters too. Its codec
        // is keyed by slot7, the node FieldDefCodec queries for the nested field list.
        SchemaRegistry.fieldHolderSchema = new StructDescriptor(
            new FieldDef(1, "field_def", DataType.STRUCT, SchemaRegistry.fieldDefSchema, 2)
        );

        SchemaRegistry.fieldHolderCodec = new ListCodec(SchemaRegistry.slot7, SchemaRegistry.fieldHolderSchema, Schema.class);

        SchemaRegistry.pathSchema = new StructDescriptor(
            new FieldDef(1, "uri_id", DataType.I64, false),
            new FieldDef(2, "path_id", DataType.I64, true),
            new FieldDef(3, "frag_id", DataType.I64, false)
        );

        // pathCodec is keyed by slot1, the node FieldDefCodec queries for path values before
        // falling back to this singleton.
        SchemaRegistry.pathCodec = new StampCodec(SchemaRegistry.slot1, SchemaRegistry.pathSchema, Node.class);
    }
  
    private SchemaRegistry() {} // prevent instantiation

    /**
     * Each getter reads its volatile field directly, so it returns null once RegistryReset.cleanup
     * has run.
     */
    public static Schema getNameValSchema() { return SchemaRegistry.nameValSchema; }
    public static Schema getNameSchema() { return SchemaRegistry.nameSchema; }
    public static Schema getTagSchema() { return SchemaRegistry.tagSchema; }
    public static Schema getPathSchema() { return SchemaRegistry.pathSchema; }
    public static Schema getFieldDefSchema() {return SchemaRegistry.fieldDefSchema; }
    public static Schema getFieldHolderSchema() {return SchemaRegistry.fieldHolderSchema; }


    public static Codec<Node> getPathCodec() {return SchemaRegistry.pathCodec; }
    public static Codec<Header> getFieldDefCodec() {return SchemaRegistry.fieldDefCodec; }
    public static Codec<Schema> getFieldHolderCodec() { return SchemaRegistry.fieldHolderCodec; }
    public static Codec<TypedValue> getTagCodec() { return SchemaRegistry.tagCodec; }
    public static Codec<NamedValue> getNameCodec() {return SchemaRegistry.nameCodec; }
    public static Codec<NamedValueMap> getMapCodec() { return SchemaRegistry.mapCodec; }
 
    public static Node getSlot0() { return slot0; }
    public static Identifier getAnchor() { return anchor; }
    public static Node getSlot1() { return SchemaRegistry.slot1; }
    public static Node getSlot2() { return SchemaRegistry.slot2; }
    public static Node getSlot3() { return SchemaRegistry.slot3; }
    public static Node getSlot4() { return SchemaRegistry.slot4; }
    public static Node getSlot5() { return SchemaRegistry.slot5; }
    public static Node getSlot6() { return SchemaRegistry.slot6; }
    public static Node getSlot7() { return SchemaRegistry.slot7; }
    public static Node getSlot8() { return SchemaRegistry.slot8; }
    public static Node getSlot9() { return SchemaRegistry.slot9; }
    public static Node getSlot10() { return SchemaRegistry.slot10; }
    public static Node getSlot11() { return SchemaRegistry.slot11; }
    public static Node getSlot12() { return SchemaRegistry.slot12; }

    /**
     * The fields are volatile, so a value written by the static initializer or by RegistryReset is
     * seen by every thread that reads it afterwards.
     */
    static volatile Identifier anchor;

    static volatile Node slot0;
    static volatile Node slot1;
    static volatile Node slot2;
    static volatile Node slot3;
    static volatile Node slot4;
    static volatile Node slot5;
    static volatile Node slot6;
    static volatile Node slot7;
    static volatile Node slot8;
    static volatile Node slot9;
    static volatile Node slot10;
    static volatile Node slot11;
    static volatile Node slot12;
    
    static volatile Schema tagSchema;
    static volatile Codec<TypedValue> tagCodec;
    static volatile Schema nameSchema;
    static volatile Codec<NamedValue> nameCodec;
    static volatile Schema nameValSchema;
    static volatile Codec<NamedValueMap> mapCodec; // codec for the name-val schema
    static volatile Schema fieldDefSchema;
    static volatile Codec<Header> fieldDefCodec; // codec for the fieldDef schema
    static volatile Schema fieldHolderSchema;

    static volatile Codec<Schema> fieldHolderCodec; // codec for the fieldDef holder schema

    static volatile Schema pathSchema;
    static volatile Codec<Node> pathCodec; // codec for the path schema

}
