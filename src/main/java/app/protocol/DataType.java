/*
 * Enumerates the protocol's value types, each with a numeric code and a variable-length flag that
 * is set on BINARY and the primitive array types. fromCode maps a code back to its constant,
 * fromValue picks a constant from a runtime object's class, and matches checks an object against a
 * constant. The is* predicates classify constants, and defaultValue supplies zero or false for the
 * numeric and boolean types.
 */
package app.protocol;

import app.errors.InternalException;
import java.util.Date;

/**
 * <p>
 * Value types of the protocol. Each constant carries a numeric code and a
 * flag that marks the array-like (variable-length) types.
 * </p>
 *
 */
@SuppressWarnings({ "UnnecessaryUnboxing" })
public enum DataType {

  VOID(0x00),
  BOOLEAN(0x01),
  BYTE(0x02),
  I16(0x03),
  I32(0x04),
  I64(0x05),
  FLOAT(0x06),
  DOUBLE(0x07),
  STRING(0x08),
  STRUCT(0x09),
  DATE(0x0A),
  BINARY(0x0B, true),
  BOOLEAN_ARRAY(0x0C, true),
  I16_ARRAY(0x0D, true),
  I32_ARRAY(0x0E, true),
  I64_ARRAY(0x0F, true),
  FLOAT_ARRAY(0x10, true),
  DOUBLE_ARRAY(0x11, true),
  TAG(0x12),
  TYPED_STRUCT(0x13);

  // These are boxed once, so defaultValue hands out the same instance on every call instead of
  // boxing anew.
  private static final Byte byteDefault = (byte) 0x00;
  private static final Short shortDefault = (short) 0x00;
  private static final Integer intDefault = 0x00;
  private static final Long longDefault = 0x00L;
  private static final Float floatDefault = 0.0f;
  private static final Double doubleDefault = 0.0d;

  /** Returns the DataType whose hex code matches {@code v}. */
  public final static DataType fromCode(int v) {
    // Codes run from 0x00 to 0x13 without gaps; any other value, including a negative one, throws
    // IllegalArgumentException.
    switch (v) {
    case 0x00:
      return VOID;
    case 0x01:
      return BOOLEAN;
    case 0x02:
      return BYTE;
    case 0x03:
      return I16;
    case 0x04:
      return I32;
    case 0x05:
      return I64;
    case 0x06:
      return FLOAT;
    case 0x07:
      return DOUBLE;
    case 0x08:
      return STRING;
    case 0x09:
      return STRUCT;
    case 0x0A:
      return DATE;
    case 0x0B:
      return BINARY;
    case 0x0C:
      return BOOLEAN_ARRAY;
    case 0x0D:
      return I16_ARRAY;
    case 0x0E:
      return I32_ARRAY;
    case 0x0F:
      return I64_ARRAY;
    case 0x10:
      return FLOAT_ARRAY;
    case 0x11:
      return DOUBLE_ARRAY;
    case 0x12:
      return TAG;
    case 0x13:
      return TYPED_STRUCT;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Derives the most appropriate DataType from a runtime object's class.
   * Strings, boxed primitives, dates and primitive arrays map to their own
   * types; everything else falls back to STRUCT.
   */
  public final static DataType fromValue(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    if (o instanceof String) {
      return STRING;
    }
    if (o instanceof Number) {
      try {
        // Each boxed numeric wrapper has a public static TYPE field holding its primitive class,
        // and a null receiver works because the field is static. Number subclasses without such a
        // field, such as BigInteger, throw here, land in the empty catch and fall through to
        // STRUCT.
        Class<?> z = (Class<?>) o.getClass().getField("TYPE").get(null);
        if (z.isPrimitive()) {
          String n = z.getName();
          // The first letter of the primitive name picks the type, so Short.TYPE, named short,
          // gives I16. 'b' covers both byte and boolean, so the second letter decides: Byte gives
          // BYTE.
          switch (n.charAt(0)) {
          case 's':
            return I16;
          case 'i':
            return I32;
          case 'l':
            return I64;
          case 'f':
            return FLOAT;
          case 'd':
            return DOUBLE;
          case 'b':
            return n.charAt(1) == 'y' ? BYTE : BOOLEAN;
          default:
          }
        }
      } catch (Exception e) {
      }
    } else if (o instanceof Boolean) {
      return BOOLEAN;
    } else if (o instanceof Date) {
      return DATE;
    } else if (o.getClass().isArray()) {
      Class<?> z = o.getClass().getComponentType();
      if (z.isPrimitive()) {
        String n = z.getName();
        switch (n.charAt(0)) {
        case 's':
          return I16_ARRAY;
        case 'i':
          return I32_ARRAY;
        case 'l':
          return I64_ARRAY;
        case 'f':
          return FLOAT_ARRAY;
        case 'd':
          return DOUBLE_ARRAY;
        case 'b':
          return n.charAt(1) == 'y' ? BINARY : BOOLEAN_ARRAY;
        default:
        }
      }
    }
    return STRUCT;
  }

  final int code;
  final boolean variableLength;

  private DataType(int c) {
    this(c, false);
  }

  private DataType(int c, boolean v) {
    code = c;
    variableLength = v;
  }

  public int getCode() {
    return code;
  }

  // TAG accepts Integer just as I32 does, so a matching object does not identify a single type.
  // STRUCT and TYPED_STRUCT accept anything Readable or Writable, and VOID accepts nothing.
  public boolean matches(Object o) {
    switch (this) {
    case VOID:
      return false;
    case BOOLEAN:
      return o instanceof Boolean;
    case BYTE:
      return o instanceof Byte;
    case I16:
      return o instanceof Short;
    case I32:
      return o instanceof Integer;
    case I64:
      return o instanceof Long;
    case FLOAT:
      return o instanceof Float;
    case DOUBLE:
      return o instanceof Double;
    case STRING:
      return o instanceof String;
    case DATE:
      return o instanceof Date;
    case BINARY:
      return o instanceof byte[];
    case TAG:
      return o instanceof Integer;
    case BOOLEAN_ARRAY:
      return o instanceof boolean[];
    case I16_ARRAY:
      return o instanceof short[];
    case I32_ARRAY:
      return o instanceof int[];
    case I64_ARRAY:
      return o instanceof long[];
    case FLOAT_ARRAY:
      return o instanceof float[];
    case DOUBLE_ARRAY:
      return o instanceof double[];
    case STRUCT:
    case TYPED_STRUCT:
      return o instanceof Readable || o instanceof Writable;
    default:
      throw new InternalException("Datatype not handled: " + this);
    }
  }

  public boolean isVariableLength() {
    return variableLength;
  }

  // Scalar excludes the variable-length types, STRUCT and VOID, so TYPED_STRUCT and TAG count as
  // scalar.
  public boolean isScalar() {
    return !variableLength && this != STRUCT && this != VOID;
  }

  // Containers are the variable-length types plus STRUCT; TYPED_STRUCT is not counted.
  public boolean isContainer() {
    return variableLength || this == STRUCT;
  }

  public boolean isString() {
    return this == STRING;
  }

  // TAG counts as numeric but, as isInteger shows, not as an integer.
  public boolean isNumeric() {
    switch (this) {
    case TAG:
    case BYTE:
    case I16:
    case I32:
    case I64:
    case FLOAT:
    case DOUBLE:
      return true;
    default:
      return false;
    }
  }

  public boolean isFloating() {
    return this == DOUBLE || this == FLOAT;
  }

  public boolean isInteger() {
    return this == I32 || this == I64 || this == I16 || this == BYTE;
  }

  // Returns null for STRING, DATE, TAG, the arrays and the structs, so callers must handle a
  // missing default.
  public Object defaultValue() {
    switch (this) {
    case I32:
      return intDefault;
    case BYTE:
      return byteDefault;
    case I16:
      return shortDefault;
    case I64:
      return longDefault;
    case FLOAT:
      return floatDefault;
    case DOUBLE:
      return doubleDefault;
    case BOOLEAN:
      return Boolean.FALSE;
    default:
      return null;
    }
  }
}
