/*
 * Reads one struct's fields, in increasing id order, from a shared JsonEventSource, checking each
 * value against the field types of a Schema and filling in schema defaults for ids the stream
 * leaves out. Callers position the reader with hasField or nextFieldId and then call the matching
 * read method once. streamHasField and nextField pull a field-id token and a value token from the
 * stream, while state, fieldId and wireType remember the field read so far. Nested structs go to a
 * new CompactReader over the same stream, which is drained to its closing token and invalidated
 * before the parent continues. Malformed tokens, type mismatches and out-of-place reads invalidate
 * the reader, dropping the stream so later calls fail.
 */
package app.codec.compact;

import app.errors.AbortException;
import app.errors.CacheMissException;
import app.errors.StateException;
import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.ProtocolFactory;
import app.protocol.Readable;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.util.BufferFullException;
import app.util.ByteCodec;
import app.util.Codecs;
import json.JsonEventSource;

import java.util.Arrays;
import java.util.Date;

public class CompactReader implements ValueReader {
	/**
	 * FIELD_READY means a field id and its value token have been read but the value not yet
	 * consumed; END_OF_STRUCT means the closing token 11 was seen; INVALID is ORed in by
	 * invalidate on top of either.
	 */
	private static final int STATE_FIELD_READY = 0b001;
	private static final int STATE_END_OF_STRUCT = 0b010;
	private static final int STATE_INVALID = 0b100;

	private int state;
	/**
	 * Id of the last stream field read, 0 before any; later stream ids may not be smaller.
	 */
	private int fieldId;
	/**
	 * Token kind that followed the field id; the read methods switch on it to decide how to fetch
	 * the payload from input.
	 */
	private int wireType;
	private Schema schema;
	private ProtocolFactory context;
	/**
	 * Shared with nested readers and with the reader that created this one; set to null by
	 * invalidate.
	 */
	private JsonEventSource input;
	/**
	 * As in the wire StructReader, a field with a default that the stream leaves out reads as that
	 * default. While the reader sits on one, defaultField holds it and a stream field already read
	 * ahead (STATE_FIELD_READY) waits. Defaults up to id passed are behind the reader.
	 */
	private Header defaultField;
	/**
	 * Highest id asked about or moved past; defaults with ids up to it are not offered again, and
	 * it becomes Integer.MAX_VALUE once nextFieldId reaches the struct's end.
	 */
	private int passed;

	public CompactReader(Schema schema, ProtocolFactory context, JsonEventSource input, boolean consumeObjectBegin) {
		this.schema = schema;
		this.context = context;
		this.input = input;

		// Passing false means the caller already consumed the opening token 10, as readAs and
		// readFrom do for nested structs.
		if (consumeObjectBegin)
			if (input.next() != 10)
				throw malformedError();
	}

	// Assumes method has just read OBJECT_BEGIN

	private void skipStruct() {
		// Skips to the 11 that matches a 10 already read, recursing on each nested 10 so an inner
		// closing token doesn't end the skip early; token 0 ends the data and is an error.
		JsonEventSource t = input;
		for (;;) {
			int i = t.next();
			if (i == 11)
				return;
			if (i == 0)
				throw unexpectedEndError();
			if (i == 10)
				skipStruct();
		}
	}

	private void skipToEnd() {
		// Asking for the largest possible id makes streamHasField skip every remaining field,
		// nested values included, until the closing token sets STATE_END_OF_STRUCT.
		hasField(Integer.MAX_VALUE);
	}

	// -1 for a null array, otherwise the element count that follows the opening token
	private int readArrayLength() {
		// Wire types 1 and 4 give a null array; wire type 10 must be followed by 4 (empty) or a
		// non-negative int count, and any other shape, such as a count of -2, is malformed.
		switch (wireType) {
			case 4:
			case 1:
				return -1;
			case 10:
				JsonEventSource t = input;
				int i = t.next();
				if (i == 4)
					return 0;
				if (i == 5) {
					i = t.getInt();
					if (i >= 0)
						return i;
				}
				// no break, fall through
			default:
				throw malformedError();
		}
	}

	// Arrays start small and grow as elements actually arrive, up to the declared length
	private static int initialCapacity(int length) {
		// A count of 5 gets 5 slots but a count of 1000000 gets 1024, so a declared count alone
		// can't force a large allocation.
		return Math.min(length, 1024);
	}

	private static int grownCapacity(int current, int length) {
		// Doubling in long arithmetic can't overflow, and the cap makes the final array exactly
		// length long: for length 3000, capacity goes 1024, 2048, 3000.
		return (int)Math.min(length, current * 2L);
	}

	private StateException stateError(String message) {
		invalidate();
		return new StateException(message);
	}

	private void checkType(DataType type) {
		// Reading needs the reader parked on an unconsumed stream field; while a default is
		// pending only the scalar read methods, which check defaultField first, can succeed.
		if (state != STATE_FIELD_READY || defaultField != null) {
			// Invalid is tested first because its bit may sit on top of either other state.
			if ((state & STATE_INVALID) != 0)
				throw invalidStateError();
			if ((state & STATE_END_OF_STRUCT) != 0)
				throw endOfDataError();
			throw notAtFieldError();
		}
		DataType t = schema.fieldAt(fieldId).getType();
		if (t != type)
			throw typeError("Can't read type " + t + " as type " + type);
		// Marks the value consumed: a second read of the same field finds state 0 and fails with
		// notAtFieldError, which also invalidates the reader.
		state = 0;
	}

	private CacheMissException typeError(String message) {
		invalidate();
		return new CacheMissException(message);
	}

	private long readLongFromString(String value) {
		// The decoded bytes from offset 0 are turned into the long by ByteCodec.
		return ByteCodec.readLong(Codecs.decodeBase64(value), 0);
	}

	private void invalidate() {
		state |= STATE_INVALID;
		// With input null, a codec still holding a finished nested reader can't read from the
		// shared stream.
		this.input = null;
	}

	// Errors

	private AbortException malformedError() {
		invalidate();
		return new AbortException("Malformed stream");
	}

	private AbortException unexpectedEndError() {
		invalidate();
		return new AbortException("Unexpected end of data");
	}

	private StateException invalidStateError() {
		return stateError("StructInput instance is no longer valid");
	}

	private StateException notAtFieldError() {
		return stateError("StructInput not positioned at field");
	}

	private StateException endOfDataError() {
		return stateError("StructInput at end of data");
	}

	// Basic inputs

	@Override
	public int readInto(byte[] b, int offset) {
		// offset must index into b, so an empty array is always rejected; this runs before
		// checkType and leaves the field unconsumed.
		if (offset < 0 || offset >= b.length)
			throw new IllegalArgumentException();

		checkType(DataType.BINARY);
		switch (wireType) {
			case 1:
			case 4:
				return 0;
			case 8: {
				String value = input.getString();
				int size = value.length();
				int bytes = Codecs.base64DecodedSize(size);
				int free = b.length - offset;
				// The size is checked before decoding, so b is left unchanged on overflow, but
				// checkType has already cleared the state and the field can't be read again.
				if (bytes > free)
					throw new BufferFullException();
				Codecs.decodeBase64(value, 0, size, b, offset);
				return bytes;
			}
			default:
				throw malformedError();
		}
	}

	// Compound inputs

	@Override
	public Schema getSchema() {
		return schema;
	}

	@Override
	public <T> T readAs(Codec<T> codec) {
		checkType(DataType.STRUCT);
		switch (wireType) {
			case 1:
			case 4:
				return null;
			case 10: {
				// The field's own description wins over the codec's schema; the new reader shares
				// input and skips the opening-token check because that token was already read as
				// this field's wire type.
				Schema nestedSchema = schema.fieldAt(fieldId).describe(context);
				if (nestedSchema == null)
					nestedSchema = codec.getSchema();
				CompactReader reader = new CompactReader(nestedSchema, context, input, false);
				T result = codec.read(reader);
				// Draining the nested struct through its closing token leaves the shared stream
				// just after it, whatever the codec left unread; invalidating then stops further
				// use of the nested reader.
				reader.skipToEnd();
				reader.invalidate();
				return result;
			}
			default:
				throw malformedError();
		}
	}

	@Override
	public void readFrom(Readable s) {
		checkType(DataType.STRUCT);
		switch (wireType) {
			case 1:
			case 4:
				return;
			case 10: {
				Schema nestedSchema = schema.fieldAt(fieldId).describe(context);
				if (nestedSchema == null)
					nestedSchema = s.getSchema();
				CompactReader reader = new CompactReader(nestedSchema, context, input, false);
				s.readFrom(reader);
				reader.skipToEnd();
				reader.invalidate();
				return;
			}
			default:
				throw malformedError();
		}
	}

	@Override
	public boolean hasField(int id) {
		// A pending default with the same id is still the current field.
		if (defaultField != null && defaultField.getId() == id)
			return true;
		// A stream field read ahead of the default is not passed unless it lies before id.
		boolean found = defaultField != null && state == STATE_FIELD_READY && fieldId >= id
				? fieldId == id : streamHasField(id);
		defaultField = null;
		// Defaults at or below passed are behind the reader: after moving to id 5, a default for 3
		// is not reported by hasField(3).
		if (!found && id > passed)
			for (Header h : schema.getDefaultedFields())
				if (h.getId() == id)
					defaultField = h;
		passed = Math.max(passed, id);
		return found || defaultField != null;
	}

	private boolean streamHasField(int id) {
		// Field ids start at 1.
		if (id <= 0)
			throw new IllegalArgumentException();

		// A read-ahead field is either the one asked for or dropped here; an unread nested value
		// (wire type 10) must be skipped so the next token is a field id.
		if (state == STATE_FIELD_READY) {
			if (fieldId == id)
				return true;
			if (wireType == 10)
				skipStruct();
			state = 0;
		}

		if (state != 0) {
			if ((state & STATE_INVALID) != 0)
				throw invalidStateError();
			return false;
		}

		// At least one new field is read even when id is not above the current one. E.g. after
		// field 3, hasField(5) skips a field 4, meets field 6, stops with 6 ready and returns
		// false, so hasField(6) then succeeds without reading.
		int endField = Math.max(fieldId + 1, id);
		JsonEventSource t = input;
		int currentField = fieldId;
		int wt = wireType;
		while (currentField < endField) {
			int i = t.next();
			if (i == 5) {
				int field = t.getInt();
				// Ids must be positive and may not go down; a repeated id is accepted.
				if (field <= 0)
					throw malformedError();
				if (field < currentField)
					throw malformedError();
				// The value token comes right after the id and its payload is fetched later, so
				// only nested values (10) need skipping.
				wt = t.next();
				switch (wt) {
					case 0:
						throw unexpectedEndError();
					case 9:
					case 11:
					case 12:
					case 13:
						throw malformedError();
				}
				// A field at or past endField keeps its nested value unread for the caller.
				if (field < endField && wt == 10)
					skipStruct();
				currentField = field;
				continue;
			}
			if (i == 11) {
				// No more fields; later calls see this state and return false without reading.
				state = STATE_END_OF_STRUCT;
				return false;
			}
			invalidate();
			throw i == 0 ? unexpectedEndError() : malformedError();
		}
		fieldId = currentField;
		wireType = wt;
		state = STATE_FIELD_READY;
		return currentField == id;
	}

	// Utility

	@Override
	public ProtocolFactory getFactory() {
		return context;
	}

	@Override
	public int nextFieldId() {
		// When a default was served while a stream field waited, that waiting field is the
		// candidate instead of a fresh read.
		int field = defaultField != null && state == STATE_FIELD_READY ? fieldId : nextField();
		defaultField = null;
		// A default between the last position and the stream's next field (or its end) comes
		// first; a field that is in the stream takes the stream's value.
		for (Header h : schema.getDefaultedFields())
			if (h.getId() > passed && (h.getId() < field || field == 0)) {
				// E.g. with a default for field 2 and stream fields 1 and 3: after field 1 this
				// reads 3 but returns 2, and the next call returns the waiting 3.
				defaultField = h;
				return passed = h.getId();
			}
		// At the end passed jumps to Integer.MAX_VALUE, so no default is offered twice and each
		// later call returns 0.
		passed = field == 0 ? Integer.MAX_VALUE : field;
		return field;
	}

	// The default of the field the reader sits on, read as the given type
	private Object defaultValue(DataType type) {
		// Reading a default leaves defaultField set, so the same default can be read again until
		// the reader moves.
		if (defaultField.getType() != type)
			throw typeError("Can't read type " + defaultField.getType() + " as type " + type);
		return defaultField.getValue();
	}

	private int nextField() {
		// Unlike streamHasField, this takes whatever field comes next, after dropping any
		// read-ahead field.
		if (state == STATE_FIELD_READY) {
			if (wireType == 10)
				skipStruct();
			state = 0;
		}

		int field = 0;
		if (state == 0) {
			JsonEventSource t = input;
			int i = t.next();
			if (i == 5) {
				field = t.getInt();
				if (field <= 0)
					throw malformedError();
				if (field < fieldId)
					throw malformedError();
				fieldId = field;
				int wt = t.next();
				switch (wt) {
					case 0:
						throw unexpectedEndError();
					case 9:
					case 11:
					case 12:
					case 13:
						throw malformedError();
				}
				wireType = wt;
				// state is 0 here, so this sets exactly STATE_FIELD_READY.
				state |= STATE_FIELD_READY;
				return field;
			}
			if (i == 11) {
				state = STATE_END_OF_STRUCT;
				return 0;
			}
			invalidate();
			throw i == 0 ? unexpectedEndError() : malformedError();
		}

		if ((state & STATE_INVALID) != 0)
			throw invalidStateError();
		return 0;
	}

	@Override
	public int readTag() {
		checkType(DataType.TAG);
		// A tag's int names another field, which must then be present in the stream or as a
		// default; hasField moves the reader onto it so the caller reads it next.
		if (wireType != 5)
			throw malformedError();
		int field = input.getInt();
		if (!hasField(field))
			throw malformedError();
		return field;
	}

	@Override
	public boolean readBoolean() {
		if (defaultField != null)
			return (Boolean)defaultValue(DataType.BOOLEAN);
		checkType(DataType.BOOLEAN);
		// Token 3 or 4 gives false, but an int counts only as 1 for true; 0 or any other int is
		// malformed.
		switch (wireType) {
			case 2:
				return true;
			case 3:
			case 4:
				return false;
			case 5:
				if (input.getInt() == 1)
					return true;
				// no break, fall through
			default:
				throw malformedError();
		}
	}

	// Primitives

	@Override
	public boolean[] readBooleans() {
		checkType(DataType.BOOLEAN_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		boolean[] result = new boolean[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 2:
					result[i] = true;
					break;
				case 3:
				case 4:
					result[i] = false;
					break;
				case 5:
					if (t.getInt() == 1) {
						result[i] = true;
						break;
					}
					// no break, fall through
				default:
					throw malformedError();
			}
		}

		// Elements follow the count directly and token 11 must come right after the last one, so
		// extra elements are malformed.
		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public byte readByte() {
		if (defaultField != null)
			return (Byte)defaultValue(DataType.BYTE);
		checkType(DataType.BYTE);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				// The cast keeps the low 8 bits, so 300 reads as 44.
				return (byte)input.getInt();
			default:
				throw malformedError();
		}
	}

	@Override
	public byte[] readByteArray() {
		checkType(DataType.BINARY);
		switch (wireType) {
			case 1:
			case 4:
				return null;
			case 8:
				return Codecs.decodeBase64(input.getString());
			default:
				throw malformedError();
		}
	}

	@Override
	public short readShort() {
		if (defaultField != null)
			return (Short)defaultValue(DataType.I16);
		checkType(DataType.I16);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				// The cast keeps the low 16 bits, so 70000 reads as 4464; a double is first
				// truncated toward zero.
				return (short)input.getInt();
			case 7:
				return (short)input.getDouble();
			default:
				throw malformedError();
		}
	}

	@Override
	public short[] readShorts() {
		checkType(DataType.I16_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		short[] result = new short[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 4:
					result[i] = 0;
					break;
				case 5:
					result[i] = (short)t.getInt();
					break;
				case 7:
					result[i] = (short)t.getDouble();
					break;
				default:
					throw malformedError();
			}
		}

		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public int readInt() {
		if (defaultField != null)
			return (Integer)defaultValue(DataType.I32);
		checkType(DataType.I32);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				return input.getInt();
			case 6:
				// A long keeps its low 32 bits (4294967297 reads as 1), while a double truncates
				// and saturates (1e10 reads as Integer.MAX_VALUE).
				return (int)input.getLong();
			case 7:
				return (int)input.getDouble();
			default:
				throw malformedError();
		}
	}

	@Override
	public int[] readInts() {
		checkType(DataType.I32_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		int[] result = new int[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 4:
					result[i] = 0;
					break;
				case 5:
					result[i] = t.getInt();
					break;
				case 6:
					result[i] = (int)t.getLong();
					break;
				case 7:
					result[i] = (int)t.getDouble();
					break;
				default:
					throw malformedError();
			}
		}

		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public long readLong() {
		if (defaultField != null)
			return (Long)defaultValue(DataType.I64);
		checkType(DataType.I64);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				return input.getInt();
			case 6:
				return input.getLong();
			case 7:
				return (long)input.getDouble();
			case 8:
				// A string payload holds the long's bytes in base64, as in readLongFromString.
				return readLongFromString(input.getString());
			default:
				throw malformedError();
		}
	}

	@Override
	public long[] readLongs() {
		checkType(DataType.I64_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		long[] result = new long[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 4:
					result[i] = 0;
					break;
				case 5:
					result[i] = t.getInt();
					break;
				case 6:
					result[i] = t.getLong();
					break;
				case 7:
					result[i] = (long)t.getDouble();
					break;
				// Array elements may also be base64 strings, decoded the same way as in readLong.
				case 8:
					result[i] = readLongFromString(t.getString());
					break;
				default:
					throw malformedError();
			}
		}

		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public float readFloat() {
		if (defaultField != null)
			return (Float)defaultValue(DataType.FLOAT);
		checkType(DataType.FLOAT);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				// Int and long payloads are widened to float, which may round large values.
				return input.getInt();
			case 6:
				return input.getLong();
			case 7:
				return (float)input.getDouble();
			default:
				throw malformedError();
		}
	}

	@Override
	public float[] readFloats() {
		checkType(DataType.FLOAT_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		float[] result = new float[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 4:
					result[i] = 0;
					break;
				case 5:
					result[i] = t.getInt();
					break;
				case 6:
					result[i] = t.getLong();
					break;
				case 7:
					result[i] = (float)t.getDouble();
					break;
				default:
					throw malformedError();
			}
		}

		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public double readDouble() {
		if (defaultField != null)
			return (Double)defaultValue(DataType.DOUBLE);
		checkType(DataType.DOUBLE);
		switch (wireType) {
			case 4:
				return 0;
			case 5:
				return input.getInt();
			case 6:
				return input.getLong();
			case 7:
				return input.getDouble();
			default:
				throw malformedError();
		}
	}

	@Override
	public double[] readDoubles() {
		checkType(DataType.DOUBLE_ARRAY);

		int length = readArrayLength();
		if (length < 0)
			return null;

		JsonEventSource t = input;
		double[] result = new double[initialCapacity(length)];
		for (int i = 0; i < length; i++) {
			if (i == result.length)
				result = Arrays.copyOf(result, grownCapacity(i, length));
			switch (t.next()) {
				case 4:
					result[i] = 0;
					break;
				case 5:
					result[i] = t.getInt();
					break;
				case 6:
					result[i] = t.getLong();
					break;
				case 7:
					result[i] = t.getDouble();
					break;
				default:
					throw malformedError();
			}
		}

		if (t.next() != 11)
			throw malformedError();

		return result;
	}

	@Override
	public String readString() {
		if (defaultField != null)
			return (String)defaultValue(DataType.STRING);
		checkType(DataType.STRING);
		switch (wireType) {
			case 1:
			case 4:
				return null;
			case 8:
				return input.getString();
			default:
				throw malformedError();
		}
	}

	@Override
	public Date readDate() {
		if (defaultField != null)
			return (Date)defaultValue(DataType.DATE);
		checkType(DataType.DATE);
		long time = 0L;
		// Wire type 1 gives null but 4 gives Date(0), unlike readString where both give null;
		// numeric payloads are milliseconds handed to Date.
		switch (wireType) {
			case 1:
				return null;
			case 4:
				break;
			case 5:
				time = input.getInt();
				break;
			case 6:
				time = input.getLong();
				break;
			case 7:
				time = (long)input.getDouble();
				break;
			default:
				throw malformedError();
		}
		return new Date(time);
	}
}
