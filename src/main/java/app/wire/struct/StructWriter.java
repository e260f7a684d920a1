/*
 * Encodes a struct's values into a CodedBuffer trait by trait, following the order and occurrence
 * limits of a Schema. A caller positions the writer with nextFieldId, moveToField or writeTag,
 * then calls the write method that matches the trait's DataType. Each write puts a varint before
 * its payload: the field id shifted left by three, with a low code that tells how the payload is
 * laid out. Whole numbers that fit in a signed byte shrink to one byte, values equal to the
 * default are skipped unless required or tag-selected, and nested structs get a fresh StructWriter
 * over the same buffer followed by a zero terminator. Any failure in a write or move invalidates
 * the writer and is rethrown as a CoreException, so every later call fails too.
 */
package app.wire.struct;

import app.errors.CacheMissException;
import app.errors.CoreException;
import app.errors.StateException;
import app.errors.ValueException;
import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.ProtocolFactory;
import app.protocol.Schema;
import app.protocol.ValueWriter;
import app.protocol.Writable;
import app.util.ByteCodec;
import app.util.CodedBuffer;

import java.util.Date;
import java.util.List;

/**
 * Writes the traits of a struct to the destination buffer using a compact
 * encoding that stores small values in a single byte.
 */
public class StructWriter implements ValueWriter {
	/**
	 * state is a bit set: 0 means writable, STATE_DONE alone means past the last trait, and
	 * invalidate sets both bits.
	 */
	private static final int STATE_INVALID = 1;
	private static final int STATE_DONE = 2;

	/**
	 * Working values of the selected trait, set by selectTrait and read by every write method;
	 * currentFieldId stays 0 until a trait is selected.
	 */
	private int currentFieldId;
	private Header currentTrait;
	private DataType currentType;
	private int writeCount;
	private int maxCount;
	/**
	 * Only kept for traits with maxOccurs 1; for repeated traits it is null, so the numeric
	 * writers compare against 0 instead.
	 */
	private Object defaultValue;
	/** The trait was selected by writeTag, so its value is written even when it is 0 or false. */
	private boolean tagSelected;

	private final Schema schema;
	private final ProtocolFactory factory;
	private CodedBuffer buffer;
	private final List<Header> traits;
	private final int traitCount;
	/**
	 * Starts at -1, so nextFieldId first selects index 0 and the forward scans always begin at
	 * traitIndex + 1.
	 */
	private int traitIndex;
	private int state;

	public StructWriter(Schema schema, ProtocolFactory factory, CodedBuffer buffer) {
		this.schema = schema;
		this.factory = factory;
		this.buffer = buffer;
		this.traits = schema.getFields();
		this.traitCount = this.traits.size();
		// With no traits the writer starts done, so nextFieldId returns 0 at once and any write
		// fails with the past-end message.
		if (traitCount > 0) {
			traitIndex = -1;
		} else {
			state = STATE_DONE;
		}
	}

	private static StateException minOccursError(Header trait) {
		return new StateException("constraint minOccurs (" + trait.getMinOccurs() + ") not satisfied for trait " + trait);
	}

	private CoreException wrapException(Exception ex) {
		return new CoreException(ex);
	}

	/**
	 * Checks run in a fixed order: a finished or invalid writer fails first, then a type mismatch,
	 * then a full trait. With maxCount 2 and writeCount 2 the write is refused before any byte
	 * reaches the buffer.
	 */
	private void checkType(DataType type) {
		if (state != 0) {
			throw stateException();
		}
		if (type != currentType) {
			throw valueError("Can't write type " + type + " to " + currentType);
		}
		if (writeCount >= maxCount) {
			throw maxOccursError(traits.get(traitIndex));
		}
	}

	private static StateException maxOccursError(Header trait) {
		return new StateException("constraint maxOccurs (" + trait.getMaxOccurs() + ") exceeded for trait " + trait);
	}

	private static ValueException stateError(String text) {
		return new ValueException(text);
	}

	private static CacheMissException valueError(String text) {
		return new CacheMissException(text);
	}

	/**
	 * Makes the trait at index current and returns its id. writeCount starts at minus
	 * getMinOccurs() and maxCount is that plus getMaxOccurs(). With flags 1 and limit 3,
	 * writeCount starts at -1 and maxCount is 2. One write brings it to 0, which satisfies the
	 * minimum. After three writes it is 2, and the next write fails the maxCount check.
	 */
	private int selectTrait(int index) {
		List<Header> traitList = this.traits;
		traitIndex = index;
		Header trait = traitList.get(index);
		currentTrait = trait;
		currentType = trait.getType();
		int limit = trait.getMaxOccurs();
		writeCount = -trait.getMinOccurs();
		maxCount = writeCount + limit;
		defaultValue = (limit == 1) ? trait.getValue() : null;
		currentFieldId = trait.getId();
		tagSelected = false;
		return currentFieldId;
	}

	private Header currentTrait() {
		return traits.get(traitIndex);
	}

	/**
	 * OR-ing both bits keeps state non-zero for good, and stateException then reports the invalid
	 * message rather than past-end. With the buffer dropped, a nested writer that is still
	 * referenced can no longer reach the parent's output.
	 */
	private void invalidate() {
		state |= STATE_INVALID | STATE_DONE;
		buffer = null;
	}

	private void writeDefault() {
		Header trait = currentTrait();
		int limit = trait.getMaxOccurs();

		// only traits that may occur more than once record an empty entry
		if (limit > 1) {
			// The empty entry is code 0x02 with one zero byte. A single-occurrence trait gets
			// nothing, but callers still count the write, so a null can satisfy a required trait.
			buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)0);
		}
	}

	private static ValueException invalidState() {
		return stateError("StructOutput no longer valid");
	}

	private static ValueException pastEndState() {
		return stateError("StructOutput position past end of defined traits");
	}

	private ValueException stateException() {
		return (this.state & STATE_INVALID) != 0 ? invalidState() : pastEndState();
	}

	@Override
	public Schema getSchema() {
		return this.schema;
	}

	@Override
	public void writeByte(byte value) {
		try {
			checkType(DataType.BYTE);
			// A required trait, or the member chosen by writeTag, is always written. Otherwise the
			// value is skipped when it equals the trait default, or equals 0 when there is none.
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Byte)defaultValue)) {
				// Code 0x02 marks a one-byte payload; the other numeric writers reuse it whenever
				// their value fits in a signed byte.
				buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte(value);
			}
			// The count rises even when the value was skipped, so an omitted default still counts
			// toward getMinOccurs().
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeDouble(double value) {
		try {
			checkType(DataType.DOUBLE);
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Double)defaultValue)) {
				// Narrowing to byte and comparing back chooses the short form only for whole
				// numbers in -128..127. For example 3.0 becomes byte 3 and matches, while 3.5
				// gives 3 and 300.0 gives 44, so both take the 8-byte 0x04 form. NaN never
				// compares equal, so it is always written in full.
				byte small = (byte)value;
				if (small == value) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte(small);
				} else {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x04).writeDouble(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeFloat(float value) {
		try {
			checkType(DataType.FLOAT);
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Float)defaultValue)) {
				// Same one-byte test as writeDouble; any other float goes out as 4 bytes under
				// code 0x03.
				byte small = (byte)value;
				if (small == value) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte(small);
				} else {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x03).writeFloat(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void moveToField(int fieldId) {
		try {
			int count;
			int index;
			int id;

			if (state != 0) {
				throw stateException();
			}
			else if (fieldId > this.currentFieldId) {
				// The current trait's minimum must be met before the writer leaves it.
				if (this.writeCount < 0) {
					throw minOccursError(traits.get(traitIndex));
				}
				// With trait ids 1, 3, 5 and fieldId 5, trait 3 is skipped if it is optional and
				// trait 5 is selected. With fieldId 4, trait 3 is skipped, trait 5 stops the scan
				// and the not-defined error follows.
				List<Header> traitList = this.traits;
				index = traitIndex + 1;
				count = this.traitCount;
				// The traits must be sorted by ascending id. The scan stops at the first id past
				// fieldId, and every trait it skips must have zero getMinOccurs().
				while (index < count) {
					Header trait = traitList.get(index);
					id = trait.getId();
					if (id < fieldId) {
						if (trait.getMinOccurs() > 0) {
							throw minOccursError(trait);
						}
						index++;
					} else if (id == fieldId) {
						selectTrait(index);
						return;
					} else break;
				}

				throw stateError("specified fieldId not defined");
			}
			else if (fieldId != this.currentFieldId || this.writeCount != -traits.get(traitIndex).getMinOccurs()) {
				throw stateError("StructOutput position past requested fieldId");
			}
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeLong(long value) {
		try {
			checkType(DataType.I64);
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Long)defaultValue)) {
				if (value <= 127 && value >= -128) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)value);
				}
				else if (ByteCodec.varint64Size(value) > 7) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x04).writeFixed64(value);
				}
				else {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x05).writeVarint64(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeObject(Writable writeable) {
		try {
			checkType(DataType.STRUCT);
			if (writeable == null) {
				writeDefault();
			}
			else {
				// Code 0x01 opens a nested struct. The child writer shares this buffer, so its
				// fields follow the opening tag directly, and the zero varint after them closes
				// the block.
				buffer.writeVarint32(this.currentFieldId << 3 | 0x01);
				StructWriter subWriter = new StructWriter(writeable.getSchema(), this.factory, buffer);
				try {
					writeable.writeTo(subWriter);
					// endStruct checks the child's remaining required traits before the terminator
					// is added.
					subWriter.endStruct();
				} finally {
					// The child is invalidated even on failure. If writeTo throws, no terminator
					// is written and the parent is invalidated as well.
					subWriter.invalidate();
				}
				buffer.writeVarint32(0x00); // Terminator
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public <T> void writeValue(T message, Codec<T> codec) {
		try {
			checkType(DataType.STRUCT);
			// A codec is required even for a null message; a null codec fails after the type check
			// and invalidates the writer.
			if (codec == null) {
				throw new IllegalArgumentException("null");
			}
			if (message == null) {
				writeDefault();
			}
			else {
				buffer.writeVarint32(this.currentFieldId << 3 | 0x01);
				// Same nesting as writeObject, but the codec supplies both the schema and the
				// write logic.
				StructWriter subWriter = new StructWriter(codec.getSchema(), this.factory, buffer);
				try {
					codec.write(message, subWriter);
					subWriter.endStruct();
				} finally {
					subWriter.invalidate();
				}
				buffer.writeVarint32(0x00); // Terminator
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeString(String value) {
		try {
			checkType(DataType.STRING);
			if (value == null) {
				writeDefault();
			} else if (tagSelected || currentTrait.isRequired() || defaultValue == null || !defaultValue.equals(value)) {
				buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeString(value);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeDate(Date value) {
		try {
			checkType(DataType.DATE);
			if (value == null) {
				writeDefault();
			} else if (tagSelected || currentTrait.isRequired() || defaultValue == null || !defaultValue.equals(value)) {
				// The date is stored as its millisecond time in 8 fixed bytes under 0x04, the same
				// layout as a large long.
				buffer.writeVarint32(this.currentFieldId << 3 | 0x04).writeFixed64(value.getTime());
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeShort(short value) {
		try {
			checkType(DataType.I16);
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Short)defaultValue)) {
				if (value <= 127 && value >= -128) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)value);
				} else {
					// No fixed-width branch here: a short such as 1000 always goes out as a varint
					// under 0x05.
					buffer.writeVarint32(this.currentFieldId << 3 | 0x05).writeVarint32(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeBoolean(boolean value) {
		try {
			checkType(DataType.BOOLEAN);
			// With no default only true is written, so false costs no bytes unless the trait is
			// required or tag-selected.
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? value : value != (Boolean)defaultValue)) {
				buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)(value ? 1 : 0));
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeBytes(byte[] data) {
		// A null array goes through writeDefault. A non-null one, even an empty one, is always
		// written by the range overload, with no default comparison.
		if (data != null) {
			writeBytes(data, 0, data.length);
		} else {
			try {
				checkType(DataType.BINARY);
				writeDefault();
				this.writeCount++;
			} catch (Exception ex) {
				this.invalidate();
				throw wrapException(ex);
			}
		}
	}

	@Override
	public void writeBytes(byte[] data, int offset, int count) {
		try {
			// The range is checked before state and type, but either failure invalidates the
			// writer the same way; a null array fails here too.
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.BINARY);
			// Layout is code 0x06, the count as a varint, then the raw bytes. For example offset 2
			// and count 3 of a 10-byte array write length 3, then bytes 2 to 4.
			buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count).writeRawRange(data, offset, count);
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeDoubles(double[] data) {
		try {
			checkType(DataType.DOUBLE_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// The length prefix is a byte count, not an element count: each double takes 8
				// bytes, so 5 doubles give a prefix of 40.
				CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length << 3);
				for (double value : data) {
					coder.writeDouble(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeDoubles(double[] data, int offset, int count) {
		try {
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.DOUBLE_ARRAY);
			// Same layout as the whole-array form, taking count elements starting at offset.
			CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count << 3);
			int max = offset + count;
			while (offset < max) {
				coder.writeDouble(data[offset++]);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeFloats(float[] data) {
		try {
			checkType(DataType.FLOAT_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// Each float takes 4 bytes, so 3 floats give a prefix of 12.
				CodedBuffer coder = this.buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length << 2);
				for (float value : data) {
					coder.writeFloat(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeFloats(float[] data, int offset, int count) {
		try {
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.FLOAT_ARRAY);
			// Same layout as the whole-array float form, reading count elements from offset.
			CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count << 2);
			int max = offset + count;
			while (offset < max) {
				coder.writeFloat(data[offset++]);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeInts(int[] data) {
		try {
			checkType(DataType.I32_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// Array elements are written at fixed 4-byte width, unlike writeInt, which matches
				// the length << 2 prefix.
				CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length << 2);
				for (int value : data) {
					coder.writeInt(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeInts(int[] data, int offset, int count) {
		try {
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.I32_ARRAY);
			CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count << 2);
			int max = offset + count;
			while (offset < max) {
				coder.writeInt(data[offset++]);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeLongs(long[] data) {
		try {
			checkType(DataType.I64_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// writeFixed64 gives 8 bytes per element, which matches the length << 3 prefix.
				CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length << 3);
				for (long value : data) {
					coder.writeFixed64(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeLongs(long[] data, int offset, int count) {
		try {
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.I64_ARRAY);
			CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count << 3);
			int max = offset + count;
			while (offset < max) {
				coder.writeFixed64(data[offset++]);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeShorts(short[] data) {
		try {
			checkType(DataType.I16_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// Two bytes per short, so 4 shorts give a prefix of 8.
				CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length << 1);
				for (short value : data) {
					coder.writeShort(value);
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeShorts(short[] data, int offset, int count) {
		try {
			if (offset < 0 || count < 0 || count + offset > data.length) {
				throw new IllegalArgumentException();
			}
			checkType(DataType.I16_ARRAY);
			CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(count << 1);
			int max = offset + count;
			while (offset < max) {
				coder.writeShort(data[offset++]);
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeBooleans(boolean[] data) {
		try {
			checkType(DataType.BOOLEAN_ARRAY);
			if (data == null) {
				writeDefault();
			} else {
				// One byte per value, so the prefix equals the element count.
				CodedBuffer coder = buffer.writeVarint32(this.currentFieldId << 3 | 0x06).writeVarint32(data.length);
				for (boolean value : data) {
					coder.writeByte((byte)(value ? 1 : 0));
				}
			}
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public ProtocolFactory getFactory() {
		return this.factory;
	}

	@Override
	public void writeTag(int tag) {
		try {
			checkType(DataType.TAG);

			List<Header> traitList = this.traits;
			int index = traitIndex + 1;
			int count = this.traitCount;
			while (index < count) {
				int id = traitList.get(index).getId();
				if (id == tag) {
					// Encoded with the same size rules as setPosition, but under the tag trait's
					// own field id, before selectTrait moves to the chosen one.
					if (tag <= 127) {
						buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)tag);
					} else if (ByteCodec.varint32Size(tag) > 3) {
						buffer.writeVarint32(this.currentFieldId << 3 | 0x03).writeInt(tag);
					} else {
						buffer.writeVarint32(this.currentFieldId << 3 | 0x05).writeVarint32(tag);
					}
					// selectTrait resets the counters, so the tag trait's own write is never
					// counted; tagSelected is set afterwards because selectTrait clears it.
					selectTrait(index);
					tagSelected = true;
					return;
				} else if (id > tag) {
					break;
				}
				index++;
			}

			throw stateError("invalid tag field specified");
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void beginStruct() {
		if (this.state != 0) {
			throw (state & STATE_INVALID) != 0 ? invalidState() : pastEndState();
		}
		if (this.writeCount != -traits.get(traitIndex).getMinOccurs()) {
			throw stateError("append() must be called before write(s) for trait id");
		}
	}

	@Override
	public void endStruct() {
		// Only an open writer is checked; a second call once done, or a call after invalidation,
		// does nothing.
		if (this.state == 0) {
			if (this.writeCount < 0) {
				throw minOccursError(traits.get(traitIndex));
			}
			// Traits after the current one were never written, so any of them with getMinOccurs()
			// above 0 fails here.
			for (int i = traitIndex + 1; i < traitCount; i++) {
				if (traits.get(i).getMinOccurs() > 0) {
					throw minOccursError(traits.get(i));
				}
			}
			this.state = STATE_DONE;
		}
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public void writeInt(int value) {
		setPosition(value);
	}

	@Override
	public void setPosition(int value) {
		try {
			checkType(DataType.I32);
			if (tagSelected || currentTrait.isRequired() || (defaultValue == null ? (value != 0) : value != (Integer)defaultValue)) {
				// Three sizes: -128..127 take one byte under 0x02. A value whose varint would need
				// more than 3 bytes takes 4 fixed bytes under 0x03, which is no larger. The rest
				// use a varint under 0x05.
				if (value <= 127 && value >= -128) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x02).writeByte((byte)value);
				} else if (ByteCodec.varint32Size(value) > 3) {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x03).writeInt(value);
				} else {
					buffer.writeVarint32(this.currentFieldId << 3 | 0x05).writeVarint32(value);
				}
			}
			++this.writeCount;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}
	
	@Override
	public int nextFieldId() {
		try {
			int result = 0;
			if (this.state == 0) {
				if (this.writeCount < 0) {
					throw minOccursError(traits.get(traitIndex));
				}
				int newIndex = traitIndex + 1;
				if (newIndex < traitCount) {
					result = selectTrait(newIndex);
				} else {
					this.state = STATE_DONE;
				}
			} else if (state != STATE_DONE) {
				throw invalidState();
			}

			return result;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void writeNull() {
		try {
			if (this.state != 0) {
				throw stateException();
			}
			if (this.writeCount >= maxCount) {
				throw maxOccursError(traits.get(traitIndex));
			}
			writeDefault();
			this.writeCount++;
		} catch (Exception ex) {
			this.invalidate();
			throw wrapException(ex);
		}
	}

	@Override
	public void endMessage() {
	}
}
