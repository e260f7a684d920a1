/*
 * Pairs a value with a DataType, and the type's matches check must accept the value when the
 * object is built. Factory methods cover each primitive kind or infer the type from a boxed
 * object. getTag maps the type to one of the numbers 2 to 9, in line with the TAG constants. The
 * getters convert the stored value by casting it to Number, Boolean or String.
 */
package app.wire.struct;

import static app.protocol.DataType.BOOLEAN;
import static app.protocol.DataType.BYTE;
import static app.protocol.DataType.DOUBLE;
import static app.protocol.DataType.FLOAT;
import static app.protocol.DataType.I16;
import static app.protocol.DataType.I32;
import static app.protocol.DataType.I64;
import static app.protocol.DataType.STRING;

import app.errors.ImpossibleException;
import app.protocol.DataType;

public class TypedValue {
	/**
	 * The numbers getTag returns are 2 BOOLEAN, 3 BYTE, 4 I16, 5 I32, 6 I64, 7 FLOAT, 8 DOUBLE and
	 * 9 STRING; getTag never returns TAG_1.
	 */
	public static final int TAG_1 = 1;
	public static final int TAG_2 = 2;
	public static final int TAG_3 = 3;
	public static final int TAG_4 = 4;
	public static final int TAG_5 = 5;
	public static final int TAG_6 = 6;
	public static final int TAG_7 = 7;
	public static final int TAG_8 = 8;
	public static final int TAG_9 = 9;
	private final DataType type;
	private final Object value;

	public static TypedValue ofByte(byte v) {
		return new TypedValue(BYTE, v);
	}

	public static TypedValue ofDouble(double v) {
		return new TypedValue(DOUBLE, v);
	}

	public static TypedValue ofFloat(float v) {
		return new TypedValue(FLOAT, v);
	}

	public static TypedValue ofInt(int v) {
		return new TypedValue(I32, v);
	}

	public static TypedValue ofLong(long v) {
		return new TypedValue(I64, v);
	}

	/**
	 * Only the exact boxed classes listed are accepted. Null, any other class, or a Number of
	 * another class such as BigDecimal leaves type null or hits the null check, and the call
	 * throws.
	 */
	public static TypedValue of(Object value) {
		DataType type = null;

		if (value instanceof String) {
			type = STRING;
		} else if (value instanceof Number) {
			if (value instanceof Integer) {
				type = I32;
			} else if (value instanceof Double) {
				type = DOUBLE;
			} else if (value instanceof Float) {
				type = FLOAT;
			} else if (value instanceof Long) {
				type = I64;
			} else if (value instanceof Short) {
				type = I16;
			} else if (value instanceof Byte) {
				type = BYTE;
			}
		} else if (value instanceof Boolean) {
			type = BOOLEAN;
		}

		if ((type == null) || (value == null)) {
			throw new IllegalArgumentException();
		}

		return new TypedValue(type, value);
	}

	public static TypedValue ofString(String v) {
		return new TypedValue(STRING, v);
	}

	public static TypedValue ofShort(short v) {
		return new TypedValue(I16, v);
	}

	public static TypedValue ofBoolean(boolean v) {
		return new TypedValue(BOOLEAN, v);
	}

	public TypedValue(DataType type, Object value) {
		// Whether null or a mismatched object is rejected depends entirely on matches for the
		// given type.
		if (type.matches(value) == false) {
			throw new IllegalArgumentException("value");
		}

		this.type = type;
		this.value = value;
	}

	public DataType getType() {
		return type;
	}

	public int getTag() {
		int tag;
		// Any DataType constant not listed here reaches the default branch and throws
		// ImpossibleException.
		switch (type) {
		case BOOLEAN:
			tag = 2;
			break;
		case BYTE:
			tag = 3;
			break;
		case DOUBLE:
			tag = 8;
			break;
		case FLOAT:
			tag = 7;
			break;
		case I16:
			tag = 4;
			break;
		case I32:
			tag = 5;
			break;
		case I64:
			tag = 6;
			break;
		case STRING:
			tag = 9;
			break;
		default:
			throw new ImpossibleException();
		}

		return tag;
	}

	public Object getValue() {
		return value;
	}

	public boolean isNull() {
		return value == null;
	}

	public boolean getBoolean() {
		// A null value reads as false; a value that is not a Boolean makes the cast throw
		// ClassCastException.
		return value == null ? false : ((Boolean) value).booleanValue();
	}

	public byte getByte() {
		// Narrowing goes through Number, so an I32 of 300 read as a byte gives 44, and a DOUBLE of
		// 2.9 read by getInt gives 2.
		return value == null ? 0 : ((Number) value).byteValue();
	}

	public short getShort() {
		return value == null ? 0 : ((Number) value).shortValue();
	}

	public int getInt() {
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong() {
		return value == null ? 0 : ((Number) value).longValue();
	}

	public float getFloat() {
		return value == null ? 0f : ((Number) value).floatValue();
	}

	public double getDouble() {
		return value == null ? 0 : ((Number) value).doubleValue();
	}

	public String getString() {
		// Returns null for a null value, and any non-String value throws ClassCastException.
		return (String) value;
	}

	@Override
	public String toString() {
		// A null value renders as an empty string.
		return value == null ? "" : value.toString();
	}

}
