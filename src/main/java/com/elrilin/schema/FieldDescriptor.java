/*
 * Describes one schema field: a numeric id, a trimmed name, a data type, two cardinality bits, an
 * optional default and, for STRUCT fields, a nested schema given directly or named by a key. Every
 * constructor delegates to the eight-argument one, which checks all arguments before any field is
 * assigned. The Header accessors read these values back, deriving min/max occurs and
 * required/repeated from the cardinality bits. A STRUCT field built without a definition can be
 * given one later, once, through setTypeDef.
 */
package com.elrilin.schema;

import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Node;
import app.protocol.ProtocolFactory;
import app.protocol.Schema;

/**
 * Base {@link Schema} component.
 * 
 */
@Deprecated
public class FieldDescriptor implements Header {

	/**
	 * Always between 1 and 16777215, the range of an unsigned 24-bit number, as the main
	 * constructor enforces.
	 */
	final int fieldId;

	/**
	 * Stored trimmed, so it is never null, empty or whitespace-only.
	 */
	final String name;

	final DataType type;

	/**
	 * Non-null only for STRUCT fields, and then only when typeDef was not passed at construction.
	 */
	final String typeKey;

	/**
	 * Volatile so that a definition stored by setTypeDef is visible to threads that later call
	 * describe.
	 */
	volatile Schema typeDef;

	/**
	 * Always 0 to 3; the bit meanings are explained in the main constructor.
	 */
	final int cardinality;

	final boolean packed;

	/**
	 * Null means no default, which is what hasDefault reports.
	 */
	final Object defaultValue;

	/**
	 * Builds a non-struct field with no default; only the main constructor can set packed to true.
	 */
	public FieldDescriptor(int id, String name, DataType type, int cardinality) {
		this(id, name, type, null, null, cardinality, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type, Schema typeDef,
			int cardinality) {
		this(id, name, type, null, typeDef, cardinality, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type, Schema typeDef,
			boolean required) {
		// required true gives cardinality 1 and false gives 0.
		this(id, name, type, null, typeDef, required ? 1 : 0, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type,
			String datatypeKey, int cardinality) {
		this(id, name, type, datatypeKey, null, cardinality, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type,
			String datatypeKey, Schema datatypeDef, int cardinality,
			boolean packed, Object defaultValue) {

		// For example, 0 and 16777216 are both rejected, while 1 and 16777215 pass.
		if (id <= 0 || id > 16777215)
			throw new IllegalArgumentException("fieldId");
		// The assignment inside the condition replaces the parameter with its trimmed form, which
		// is the value stored below, so "  a " is kept as "a".
		if (name == null || (name = name.trim()).length() == 0)
			throw new IllegalArgumentException("name");
		if (type == null)
			throw new IllegalArgumentException("datatype");
		// A STRUCT field needs exactly one of key and definition, and every other type must have
		// neither.
		if (type == DataType.STRUCT) {
			if (datatypeKey == null && datatypeDef == null
					|| datatypeKey != null && datatypeDef != null)
				throw new IllegalArgumentException(
						"one (and only one) of datatypeKey or datatypeDef must be specified");
		} else if (datatypeKey != null || datatypeDef != null)
			throw new IllegalArgumentException(
					"datatypeId or datatypeDef not permitted");
		// Cardinality uses two bits. Bit 0 drives isRequired and getMinOccurs; bit 1 drives
		// isRepeated and getMaxOccurs. For example, 3 is required and repeated with limit
		// Integer.MAX_VALUE, while 0 has limit 1.
		if (cardinality < 0
				|| cardinality > 3)
			throw new IllegalArgumentException("cardinality");
		// The default must map through DataType.fromValue to the field's own type, so a default
		// whose mapped type differs is refused.
		if (defaultValue != null && (DataType.fromValue(defaultValue) != type))
			throw new IllegalArgumentException("defaultValue");

		this.fieldId = id;
		this.name = name;
		this.type = type;
		this.typeKey = datatypeKey;
		this.typeDef = datatypeDef;
		this.cardinality = cardinality;
		this.packed = packed;
		this.defaultValue = defaultValue;
	}

	public FieldDescriptor(int id, String name, DataType type,
			String datatypeKey, boolean required) {
		this(id, name, type, datatypeKey, null, required ? 1 : 0, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type, boolean required) {
		this(id, name, type, null, null, required ? 1 : 0, false, null);
	}

	public FieldDescriptor(int id, String name, DataType type, boolean required,
			Object defaultValue) {
		this(id, name, type, null, null, required ? 1 : 0, false, defaultValue);
	}

	/**
	 * Reads the volatile field once into a local, so a concurrent setTypeDef cannot change the
	 * value between the check and the return; non-struct fields return null.
	 */
	@Override
	public Schema describe(final ProtocolFactory factory) {
		Schema typeDef = this.typeDef;
		if (typeDef == null) {
			if (typeKey != null) {
				throw new UnsupportedOperationException("broken code here");
			}
		}
		return typeDef;
	}

	/**
	 * Allowed only for STRUCT fields whose definition is still null. Passing null leaves it unset,
	 * so a later call can still succeed.
	 */
	public void setTypeDef(Schema typeDef) {
		if (type != DataType.STRUCT || this.typeDef != null)
			throw new IllegalStateException();
		this.typeDef = typeDef;
	}

	/////////////////////////////
	// HEADER IMPLEMENTATION
	/////////////////////////////

	@Override
	public boolean isValid() {
		return packed;
	}

	@Override
	public int getId() {
		return fieldId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DataType getType() {
		return type;
	}

	@Override
	public Node getNode() {
		return null;
	}

	@Override
	public int getCardinality() {
		return cardinality;
	}

	@Override
	public int getMinOccurs() {
		return ((cardinality & 1) == 0) ? 0
				: 1;
	}

	@Override
	public int getMaxOccurs() {
		return ((cardinality & 2) == 0) ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isRequired() {
		return (cardinality & 1) != 0;
	}

	@Override
	public boolean isRepeated() {
		return (cardinality & 2) != 0;
	}

	@Override
	public Object getValue() {
		return defaultValue;
	}

	@Override
	public boolean hasDefault() {
		return defaultValue != null;
	}

	@Override
	public String toString() {
		// Produces "[id,name,type,cardinality]", leaving out the default, packed and the nested
		// schema.
		return new StringBuilder().append('[').append(fieldId).append(',')
				.append(name).append(',').append(type).append(',')
				.append(cardinality).append(']').toString();
	}

}
