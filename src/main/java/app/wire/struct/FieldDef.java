/*
 * Describes one field of a schema: its numeric id, trimmed name, data type, how often it may
 * occur, an optional default and, for STRUCT fields, where its nested schema comes from. Every
 * shorter constructor delegates to the eight-argument one, passing null or false for what it
 * leaves out, so all argument checks live in one place. A nested schema given only as a Node is
 * resolved lazily by describe through a ProtocolFactory and cached in the volatile datatypeDef.
 * setDatatypeDef may fill that field once, by hand, if nothing has filled it yet.
 */
package app.wire.struct;

import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Node;
import app.protocol.ProtocolFactory;
import app.protocol.Resolution;
import app.protocol.Schema;

public class FieldDef implements Header
{
    final int fieldId;
    final String name;
    final DataType datatype;
    /**
     * Names the nested schema of a STRUCT field so describe can resolve it later. It is null for
     * every non-STRUCT field and whenever datatypeDef was given instead.
     */
    final Node datatypeId;
    /**
     * Nested schema of a STRUCT field. It is either given up front or filled by the first
     * successful describe or setDatatypeDef call. Volatile, so a schema cached by one thread is
     * seen by others.
     */
    volatile Schema datatypeDef;
    /**
     * Two bit flags with a range of 0 to 3. Value 1 marks the field required and value 2 marks it
     * repeated, so 3 means at least one occurrence with no upper bound.
     */
    final int cardinality;
    final boolean packed;
    final Object defaultValue;

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            int cardinality)
    {
        this(fieldId, name, datatype, null, null, cardinality, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            Schema datatypeDef,
            int cardinality)
    {
        this(fieldId, name, datatype, null, datatypeDef, cardinality, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            Schema datatypeDef,
            boolean required)
    {
        // A required flag becomes cardinality 1 and its absence 0. Fields built through the
        // boolean constructors are therefore never repeated.
        this(fieldId, name, datatype, null, datatypeDef, required ? 1 : 0, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            Node datatypeId,
            int cardinality)
    {
        this(fieldId, name, datatype, datatypeId, null, cardinality, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            Node datatypeId,
            boolean required)
    {
        this(fieldId, name, datatype, datatypeId, null, required ? 1 : 0, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            boolean required)
    {
        this(fieldId, name, datatype, null, null, required ? 1 : 0, false, null);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            boolean required,
            Object defaultValue)
    {
        this(fieldId, name, datatype, null, null, required ? 1 : 0, false, defaultValue);
    }

    public FieldDef(
            int fieldId,
            String name,
            DataType datatype,
            Node datatypeId,
            Schema datatypeDef,
            int cardinality,
            boolean packed,
            Object defaultValue)
    {
        // Ids must be positive and fit in 24 bits: 1 through 16777215 (0xFFFFFF) pass, while 0 and
        // 16777216 fail.
        if (fieldId <= 0 || fieldId > 0xFFFFFF) {
            throw new IllegalArgumentException("fieldId");
        }

        // A name made only of whitespace is rejected. The stored name is the trimmed form, so " id
        // " is kept as "id".
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("name");
        }

        if (datatype == null) {
            throw new IllegalArgumentException("datatype");
        }

        boolean isStructType = (datatype == DataType.STRUCT);

        // A STRUCT field needs exactly one source for its nested schema: an id to resolve or a
        // schema in hand. This check rejects neither, the next one rejects both, and the third
        // forbids either on any other type.
        if (isStructType && (datatypeId == null && datatypeDef == null)) {
            throw new IllegalArgumentException("one (and only one) of datatypeId or datatypeDef must be specified");
        }

        if (isStructType && (datatypeId != null && datatypeDef != null)) {
            throw new IllegalArgumentException("one (and only one) of datatypeId or datatypeDef must be specified");
        }

        if (!isStructType && (datatypeId != null || datatypeDef != null)) {
            throw new IllegalArgumentException("datatypeId or datatypeDef not permitted");
        }

        if (cardinality < 0 || cardinality > 3) {
            throw new IllegalArgumentException("cardinality");
        }

        // A default must map back to the declared type through DataType.fromValue, so a default of
        // the wrong kind fails at construction instead of at first use.
        if (defaultValue != null && DataType.fromValue(defaultValue) != datatype) {
            throw new IllegalArgumentException("defaultValue");
        }

        this.fieldId = fieldId;
        this.name = name.trim();
        this.datatype = datatype;
        this.datatypeId = datatypeId;
        this.datatypeDef = datatypeDef;
        this.cardinality = cardinality;
        this.packed = packed;
        this.defaultValue = defaultValue;
    }

    @Override
    public Schema describe(ProtocolFactory protocolResolver)
    {
        // The volatile field is read once into a local, so the null test and the return see the
        // same value even if another thread fills it meanwhile.
        Schema schema = this.datatypeDef;

        if (schema == null) {

            // With no resolver or no datatypeId there is nothing to resolve, and null is returned.
            // A null Resolution is not cached, so a later call tries again.
            if (protocolResolver != null && this.datatypeId != null) {
                Resolution resolution = protocolResolver.resolve(datatypeId);
                if (resolution != null) {
                    schema = resolution.getSchema();
                    // Caching lets later calls skip the resolver. Two threads calling at once may
                    // each resolve and store, and the last store stays.
                    this.datatypeDef = schema;
                }
            }
        }

        return schema;
    }

    public void setDatatypeDef(Schema datatypeDef)
    {
        // Only a STRUCT field whose nested schema is still unknown accepts one. A second call, a
        // non-STRUCT field, or a schema already cached by describe all throw
        // IllegalStateException.
        if (this.datatype == DataType.STRUCT && this.datatypeDef == null) {
            this.datatypeDef = datatypeDef;
        }
        else {
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean isValid()
    {
        return this.packed;
    }

    @Override
    public int getId()
    {
        return this.fieldId;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public DataType getType()
    {
        return this.datatype;
    }

    @Override
    public Node getNode()
    {
        return this.datatypeId;
    }

    @Override
    public int getCardinality()
    {
        return cardinality;
    }

    @Override
    public int getMinOccurs()
    {
        // The value-1 bit sets the lower bound: cardinality 1 or 3 gives 1, and 0 or 2 gives 0.
        return ((cardinality & 1) == 0) ? 0 : 1;
    }

    @Override
    public int getMaxOccurs()
    {
        // The value-2 bit sets the upper bound: cardinality 2 or 3 gives Integer.MAX_VALUE to mean
        // no limit, and 0 or 1 gives 1.
        return ((cardinality & 2) == 0) ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isRequired()
    {
        return (this.cardinality & 1) != 0;
    }

    @Override
    public boolean isRepeated()
    {
        return (this.cardinality & 2) != 0;
    }

    @Override
    public Object getValue()
    {
        return defaultValue;
    }

    @Override
    public boolean hasDefault()
    {
        // A default is present exactly when the stored value is non-null, and the constructors
        // without a defaultValue argument store null.
        return defaultValue != null;
    }

    @Override
    public String toString()
    {
        return "[" + this.fieldId + "," + this.name + "," + this.datatype + "," + this.cardinality + "]";
    }
}
