/*
 * Holds field values by field id for one schema, checks them against the field definitions on set,
 * and moves them through a ValueReader or ValueWriter. Values sit in a chained hash table whose
 * bucket count is fixed in the constructor. setField and readFrom create nodes, while getField and
 * writeTo only look them up. In readFrom and writeTo the reader or writer chooses the order of
 * field ids, and a TAG field's value names the next id to visit. encodeMap and decodeMap carry a
 * Java Map as a struct whose repeated field 1 holds node structs, each with the key in field 1 and
 * the value in field 2.
 */
package app.wire.struct;

import app.errors.CacheMissException;
import app.errors.ValueException;
import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Node;
import app.protocol.ProtocolFactory;
import app.protocol.Readable;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;
import app.protocol.Writable;
import app.util.ArrayBackedBuffer;
import app.util.CodedBuffer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of field values keyed by field id, held in a chained hash table sized once from the
 * schema. A field whose definition isRepeated holds a List of values. Any other field
 * holds one value.
 */
public class HashStruct implements Readable, Writable
{
    /**
     * Largest bucket count used. A schema with more fields than this gets exactly this many
     * buckets, so several fields share each chain.
     */
    private final static int TABLE_LIMIT = 512;

    private final Schema schema;
    /**
     * Length is always a power of two, either 8 doubled or TABLE_LIMIT, so a field id picks its
     * bucket with fieldId & (length - 1). Each bucket heads a chain of HashNode linked through
     * next.
     */
    private final HashNode[] buckets;

    public HashStruct(Schema schema)
    {
        this.schema = schema;

        int count = schema.getFields().size();
        // Start at 8 and double until the field count is covered. For example, 0 or 5 fields give
        // 8, 20 give 32, 512 give 512, and 600 go straight to 512.
        int bucketCount = count > TABLE_LIMIT ? TABLE_LIMIT : 8;

        // power-of-two bucket count, capped at TABLE_LIMIT
        if (count <= TABLE_LIMIT) {
            while (bucketCount < count) {
                bucketCount <<= 1;
            }
        }

        this.buckets = new HashNode[bucketCount];
    }

    /**
     * Walks the chain in the key's bucket and returns the node whose hash equals the key, or null;
     * it never adds a node. With 8 buckets, field ids 3 and 11 both land in bucket 3 and are told
     * apart by hash.
     */
    private HashNode findNode(int key, final HashNode[] table)
    {
        final int mask = table.length - 1;
        HashNode node = table[key & mask];

        while (node != null) {
            if (node.hash == key) {
                return node;
            }
            node = node.next;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public static ArrayBackedBuffer encodeMap(Map<?, ?> map, Schema schema, ProtocolFactory factory)
    {
        // The map schema's field 1 must be a repeated STRUCT. Its nested schema, resolved here
        // through the factory, holds the key as field 1 and the value as field 2. setField checks
        // every key and value against those definitions and throws on a mismatch.
        HashStruct mapStruct = new HashStruct(schema);

        Schema nodeSchema = schema.fieldAt(1).describe(factory);
        List<HashStruct> nodeList = new ArrayList<HashStruct>(map.size());

        for (Map.Entry<?, ?> e : map.entrySet()) {
            final HashStruct nodeStruct = new HashStruct(nodeSchema);
            nodeStruct.setField(1, e.getKey());
            nodeStruct.setField(2, e.getValue());
            nodeList.add(nodeStruct);
        }

        // An empty map gives an empty list, which setField stores as null without creating a node.
        // writeTo then finds no node and emits nothing for field 1.
        mapStruct.setField(1, nodeList);

        ArrayBackedBuffer sink = new ArrayBackedBuffer(1024, true);

        // writeTo asks the StructWriter for each field id in turn and writes the values into sink,
        // so the writer fixes the order on the wire.
        final ValueWriter writer = new StructWriter(schema, factory, sink);
        mapStruct.writeTo(writer);

        sink.flip();

        return sink;
    }

    /**
     * True is passed when a single value meets a repeating trait, and false when a List meets a
     * non-repeating one.
     */
    private static ValueException cardinalityError(int traitId, boolean repeated)
    {
        String message = repeated ?
                "Can't map simple value to repeating (List) trait" :
                "Can't map List value to non-repeating trait"
                ;
        message += " (traitId = " + traitId + ")";
        return error(message);
    }

    private static CacheMissException valueTypeError(Header fieldDef, DataType valueType)
    {
        return new CacheMissException(
                "Can't map " + valueType +
                        " value to " + fieldDef.getType() +
                        " trait (traitId = " + fieldDef.getId() + ")"
        );
    }

    public static Map<?, ?> decodeMap(CodedBuffer codedBuffer, Schema schema, ProtocolFactory factory)
    {
        // The whole struct is read before conversion. Field 1 then holds a List of node structs,
        // or null when the input held none, which gives an empty map.
        ValueReader reader = new StructReader(schema, factory, codedBuffer);

        HashStruct mapStruct = new HashStruct(schema);
        mapStruct.readFrom(reader);

        Map<Object, Object> result = new HashMap<Object, Object>();

        List<?> nodeList = (List<?>)mapStruct.getField(1);

        if (nodeList != null) {
            // Each element is cast to HashStruct, which readFrom builds for a STRUCT field whose
            // Node has no Codec registered. Entries are put in list order, so for a repeated key
            // the last value wins, as HashMap.put replaces.
            for (Object o : nodeList) {
                HashStruct nodeStruct = (HashStruct)o;
                result.put(nodeStruct.getField(1), nodeStruct.getField(2));
            }
        }

        return result;
    }

    public static void exampleMap(String[] args)
    {
        Map<Object, Object> source;

        source = new HashMap<Object, Object>();
        source.put(1, "One");
        source.put(2, "Two");
    }

    @SuppressWarnings("unchecked")
    private HashNode getOrCreateNode(int key, HashNode[] table)
    {
        // Same bucket choice as findNode. The chain is searched first so an existing node is
        // reused, and a field never gets two nodes.
        final int mask = table.length - 1;
        int slot = key & mask;

        HashNode node = table[slot];

        while (node != null) {
            if (node.hash == key) {
                return node;
            }
            node = node.next;
        }

        // A missing key gets a new node pushed onto the head of its bucket's chain. Its value
        // stays null until the caller sets it.
        node = new HashNode(key, table[slot]);
        table[slot] = node;

        return node;
    }

    /**
     * Builds the exception without throwing it, so callers write throw error(...) and the compiler
     * sees the branch end.
     */
    private static ValueException error(String message)
    {
        return new ValueException(message);
    }

    private HashNode findFieldNode(int fieldId)
    {
        return this.findNode(fieldId, this.buckets);
    }

    private HashNode getOrCreateFieldNode(int fieldId)
    {
        return this.getOrCreateNode(fieldId, this.buckets);
    }

    public HashStruct setField(int fieldId, Object value)
    {

        // Unknown ids throw. A null value for a known id only clears an existing node. A List or a
        // single value must match both the field's repeated flag and its type.
        Header fieldDef = schema.fieldAt(fieldId);

        if (fieldDef == null) {
            throw error("Unknown fieldId: " + fieldId);
        }

        if (value != null) {

            final DataType valueType = fieldDef.getType();
            final boolean repeated = fieldDef.isRepeated();

            if (value instanceof List) {

                if (!repeated) {
                    throw cardinalityError(fieldId, repeated);
                }

                List<?> sourceList = (List<?>)value;

                List<Object> targetList = null;

                if (!sourceList.isEmpty()) {

                    if (!valueType.matches(sourceList.get(0))) {
                        throw new CacheMissException(
                                "Invalid element type for traitId " +
                                        fieldId + ": " + sourceList.get(0).getClass()
                        );
                    }

                    // The list is copied, so later changes to the caller's list do not show in
                    // this struct.
                    targetList = new ArrayList<Object>(sourceList);
                }

                // An empty list leaves targetList null. The field is then cleared instead of
                // holding an empty List.
                value = targetList;

            }
            else {

                if (repeated) {
                    throw cardinalityError(fieldId, repeated);
                }

                if (!valueType.matches(value)) {
                    throw new CacheMissException(
                            "Invalid type for traitId " + fieldId + ": " + value.getClass()
                    );
                }
            }

            // A null value at this point only comes from an empty list. Looking the node up
            // instead of creating it avoids adding a node just to hold null.
            final HashNode node = (value == null) ?
                    this.findFieldNode(fieldId) :
                    this.getOrCreateFieldNode(fieldId);

            if (node != null) {
                node.value = value;
            }


        }
        else {
            // Clearing keeps the node with a null value. isFieldUnset and getField treat that the
            // same as no node, but writeTo still emits writeNull for it when the field is
            // repeated.
            final HashNode node = this.findFieldNode(fieldId);
            if (node != null) {
                node.value = null;
            }
        }

        return this;
    }

    public HashStruct setFieldByName(String name, Object value)
    {
        Header fieldDef = schema.fieldNamed(name);

        if (fieldDef == null) {
            throw error("Unknown field name: " + name);
        }

        // The name is turned into an id and then gets the same checks as setField.
        return setField(fieldDef.getId(), value);
    }

    @Override
    public Schema getSchema()
    {
        return schema;
    }

    public Object getFieldByName(String name)
    {
        Header fieldDef = schema.fieldNamed(name);
        // Unlike setFieldByName, an unknown name returns null instead of throwing, the same result
        // as a known field with no value.
        return (fieldDef != null) ? getField(fieldDef.getId()) : null;
    }

    @Override
    public void readFrom(ValueReader reader)
    {

        // Earlier values are dropped first, so fields absent from the input end up unset instead
        // of keeping old data.
        clearFields();

        final Schema schema = this.schema;
        final HashNode[] nodeTable = this.buckets;

        int fieldId;
        // A TAG value names the union member the reader now sits on; that member is read next.
        int member = 0;


        // The loop ends on an id of zero or less. After a TAG field, member holds the tag just
        // read, and that id is used instead of asking the reader. For example, a tag read as 7
        // makes field 7 the next one read; member is reset at once, so only one id comes from it.
        while ((fieldId = member > 0 ? member : reader.nextFieldId()) > 0) {
            member = 0;

            // Ids that the schema does not know are passed over, and no value is read for them in
            // this loop.
            Header fieldDef = schema.fieldAt(fieldId);

            if (fieldDef != null) {

                // The node is made before the value is read, so a known field read from input
                // always has a node, even when its value ends up null.
                HashNode node = this.getOrCreateNode(fieldId, nodeTable);

                Object value;

                switch (fieldDef.getType()) {

                    case BINARY:
                        value = reader.readByteArray();
                        break;

                    case STRING:
                        value = reader.readString();
                        break;

                    case DATE:
                        value = reader.readDate();
                        break;

                    case I64:
                        value = reader.readLong();
                        break;

                    case STRUCT:

                        // check to see if we have a struct serializer
                        Codec<?> structSerializer;

                        // When the field has a Node and the factory holds a Codec for it, the
                        // Codec decodes the value. Otherwise, including fields that have only a
                        // datatypeDef, a nested HashStruct is built from the schema describe
                        // returns and filled by the reader.
                        Node datatypeId = fieldDef.getNode();

                        if (datatypeId == null) {
                            structSerializer = null;
                        }
                        else {
                            structSerializer = reader.getFactory().getCodec(datatypeId);
                        }

                        if (structSerializer != null) {
                            value = reader.readAs(structSerializer);
                        }
                        else {
                            HashStruct hashMap = new HashStruct(fieldDef.describe(reader.getFactory()));
                            reader.readFrom(hashMap);
                            value = hashMap;
                        }

                        break;

                    case I16:
                        value = reader.readShort();
                        break;
                    case I16_ARRAY:
                        value = reader.readShorts();
                        break;
                    case BOOLEAN:
                        value = reader.readBoolean();
                        break;
                    case BOOLEAN_ARRAY:
                        value = reader.readBooleans();
                        break;
                    case BYTE:
                        value = reader.readByte();
                        break;
                    case DOUBLE:
                        value = reader.readDouble();
                        break;
                    case DOUBLE_ARRAY:
                        value = reader.readDoubles();
                        break;
                    case FLOAT:
                        value = reader.readFloat();
                        break;
                    case FLOAT_ARRAY:
                        value = reader.readFloats();
                        break;
                    case I32:
                        value = reader.readInt();
                        break;
                    case I32_ARRAY:
                        value = reader.readInts();
                        break;
                    case I64_ARRAY:
                        value = reader.readLongs();
                        break;
                    case TAG:
                        // The tag is stored as this field's value and also kept in member to
                        // choose the next field id.
                        value = member = reader.readTag();
                        break;
                    default:
                        // Types with no case of their own store null.
                        value = null;
                }

                // A single field keeps the last value read. A repeated field appends each
                // occurrence to a List made on the first one, so three reads of field 4 give a
                // three-element list.
                if (!fieldDef.isRepeated()) {
                    node.value = value;
                }
                else {
                    @SuppressWarnings("unchecked")
                    List<Object> valueList = (List<Object>)node.value;
                    if (valueList == null) {
                        valueList = new ArrayList<Object>();
                        node.value = valueList;
                    }
                    valueList.add(value);
                }
            }
        }

    }

    @Override
    public void writeTo(ValueWriter writer)
    {
        final Schema schema = this.schema;
        final HashNode[] nodeTable = this.buckets;

        int fieldId;

        @SuppressWarnings("unchecked")
        List<Object> valueList;
        // writeTag selects the union member it names; that member is written next.
        int member = 0;

        // The writer chooses the field ids, as the reader does in readFrom. Ids with no node or no
        // schema entry are skipped without any writer call. After a TAG field is written, member
        // holds its value and becomes the next id, so the named member follows the tag directly.
        while ((fieldId = member > 0 ? member : writer.nextFieldId()) > 0) {
            member = 0;

            HashNode node = this.findNode(fieldId, nodeTable);
            if (node != null) {

                Header fieldDef = schema.fieldAt(fieldId);
                if (fieldDef != null) {

                    Object value = node.value;
                    // An unset repeating field emits one writer.writeNull(). An unset single
                    // field emits nothing.
                    if (value == null) {
                        if(fieldDef.isRepeated()) {
                            writer.writeNull();
                        }
                        continue;
                    }

                    // A List value is written element by element with the single-value method for
                    // the field type. Any other value is written once.
                    if (value instanceof List) {
                        valueList = (List<Object>)value;
                    }
                    else {
                        valueList = null;
                    }

                    // Each case casts the value or its elements to the Java class its writer
                    // method takes. A type with no case here writes nothing.
                    switch (fieldDef.getType()) {

                        case BINARY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeBytes((byte[])o);
                                }
                            }
                            else {
                                writer.writeBytes((byte[])value);
                            }

                            break;
                        }

                        case STRING: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeString((String)o);
                                }
                            }
                            else {
                                writer.writeString((String)value);
                            }
                            break;
                        }

                        case DATE: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeDate((Date)o);
                                }
                            }
                            else {
                                writer.writeDate((Date)value);
                            }
                            break;
                        }

                        case STRUCT: {

                            // check to see if we have a struct serializer

                            Node datatypeNode = fieldDef.getNode();

                            // A Codec registered for the field's Node takes precedence. Without
                            // one, the value must itself be Writable, or a ValueException is
                            // thrown naming the Node. That Node is null when the field had only a
                            // datatypeDef.
                            Codec<Object> serializer;
                            if (datatypeNode == null) {
                                serializer = null;
                            }
                            else {
                                @SuppressWarnings("unchecked")
                                Codec<Object> codec = (Codec<Object>) writer.getFactory().getCodec(datatypeNode);
                                serializer = codec;
                            }

                            // Each element gets the same choice, Codec or Writable, as a single
                            // value below.
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (serializer != null) {
                                        writer.writeValue(o, serializer);
                                    }
                                    else {
                                        if (o instanceof Writable) {
                                            writer.writeObject((Writable)o);
                                        }
                                        else {
                                            throw new ValueException(
                                                    "No StructSerializer registered for type " + datatypeNode);
                                        }
                                    }
                                }
                            }
                            else {
                                if (serializer != null) {
                                    writer.writeValue(value, serializer);
                                }
                                else {
                                    if (value instanceof Writable) {
                                        writer.writeObject((Writable)value);
                                    }
                                    else {
                                        throw new ValueException(
                                                "No StructSerializer registered for type " + datatypeNode);
                                    }
                                }
                            }

                            break;
                        }

                        case I16: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    // A null element is emitted as writer.writeNull() in place
                                    // of a value. The other scalar list cases below do the same.
                                    if (o != null) {
                                        writer.writeShort((Short)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeShort((Short)value);
                            }
                            break;
                        }

                        case I16_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    // Array-typed elements are passed on as they are, null
                                    // included, with no writeNull in their place.
                                    writer.writeShorts((short[])o);
                                }
                            }
                            else {
                                writer.writeShorts((short[])value);
                            }
                            break;
                        }

                        case BOOLEAN: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeBoolean((Boolean)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeBoolean((Boolean)value);
                            }
                            break;
                        }
                        case BOOLEAN_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeBooleans((boolean[])o);
                                }
                            }
                            else {
                                writer.writeBooleans((boolean[])value);
                            }
                            break;
                        }
                        case BYTE: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeByte((Byte)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeByte((Byte)value);
                            }
                            break;
                        }
                        case DOUBLE: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeDouble((Double)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeDouble((Double)value);
                            }
                            break;
                        }
                        case DOUBLE_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeDoubles((double[])o);
                                }
                            }
                            else {
                                writer.writeDoubles((double[])value);
                            }
                            break;
                        }
                        case FLOAT: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeFloat((Float)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeFloat((Float)value);
                            }
                            break;
                        }
                        case FLOAT_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeFloats((float[])o);
                                }
                            }
                            else {
                                writer.writeFloats((float[])value);
                            }
                            break;
                        }
                        case I32: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeInt((Integer)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeInt((Integer)value);
                            }
                            break;
                        }
                        case I32_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeInts((int[])o);
                                }
                            }
                            else {
                                writer.writeInts((int[])value);
                            }
                            break;
                        }
                        case I64: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    if (o != null) {
                                        writer.writeLong((Long)o);
                                    }
                                    else {
                                        writer.writeNull();
                                    }
                                }
                            }
                            else {
                                writer.writeLong((Long)value);
                            }
                            break;
                        }
                        case I64_ARRAY: {
                            if (valueList != null) {
                                for (Object o : valueList) {
                                    writer.writeLongs((long[])o);
                                }
                            }
                            else {
                                writer.writeLongs((long[])value);
                            }
                            break;
                        }
                        case TAG: {
                            // The written tag also becomes the next field id through member. The
                            // cast requires the stored value to be an Integer.
                            writer.writeTag(member = (Integer)value);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * True both when no node was ever made and when a node holds null, as after setField(id, null)
     * or setField with an empty list.
     */
    public boolean isFieldUnset(int fieldId)
    {
        HashNode node = this.findFieldNode(fieldId);
        return (node == null || node.value == null);
    }

    /**
     * A repeated field returns the stored List itself, so changes made to it change this struct.
     */
    public Object getField(int fieldId)
    {
        HashNode node = this.findFieldNode(fieldId);
        return (node != null) ? node.value : null;
    }

    public void clearFields()
    {
        final HashNode[] nodes = this.buckets;
        // Every chain is dropped by nulling each bucket. The table keeps its size, and later sets
        // create fresh nodes.
        for (int i = nodes.length; --i >= 0; ) {
            nodes[i] = null;
        }
    }
}
