/*
 * Encodes messages into an in-memory EncodedPayload by passing every field to a JsonWriter2
 * encoder as the field id followed by its value. A group or message is opened with openArray after
 * its field id and closed with closeArray, so each writeStartGroup needs a matching writeEndGroup.
 * writeMessage and writeRootMessage make that pairing around the message's own writeTo callback.
 * Each IOException from the encoder is rethrown as AbortException, which must be unchecked because
 * the Writer2 methods declare no checked exceptions.
 */
package app.codec.writer;

import app.errors.AbortException;
import app.util.EncodedPayload;
import json.JsonWriter2;

import java.io.IOException;

public class BufferingWriter implements Writer2 {

	/**
	 * Initial size that the no-argument constructor hands to EncodedPayload.
	 */
	public static final int DEFAULT_CAPACITY = 8192;

	private final EncodedPayload buffer;
	private final JsonWriter2 encoder;
	private byte[] scratch;

	public BufferingWriter() {
		this(DEFAULT_CAPACITY);
	}

	public BufferingWriter(int capacity) {
		buffer = new EncodedPayload(capacity);
		encoder = new JsonWriter2(buffer);
	}

	/**
	 * Writes into a buffer supplied by the caller; when reuse is true, buffer.reset() runs before
	 * the encoder is attached, otherwise the encoder is attached to the buffer as given.
	 */
	public BufferingWriter(EncodedPayload buffer, boolean reuse) {
		this.buffer = buffer;
		if (reuse)
			buffer.reset();
		encoder = new JsonWriter2(buffer);
	}

	private byte[] scratchBytes() {
		byte[] s = scratch;
		if (s == null)
			s = scratch = new byte[8];
		return s;
	}

	/**
	 * The encoder writes into this same object, so the encoded output is read from it once writing
	 * has finished.
	 */
	public EncodedPayload getBuffer() {
		return buffer;
	}

	@Override
	public void writeStartGroup(int fieldId) {
		try {
			encoder.writeIntValue(fieldId).openArray();
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	/**
	 * Bytes, shorts and ints all go through writeIntValue, so the same number gives the same
	 * encoding whichever of these methods wrote it.
	 */
	@Override
	public void writeByte(int fieldId, byte value) {
		try {
			encoder.writeIntValue(fieldId).writeIntValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeDouble(int fieldId, double value) {
		try {
			encoder.writeIntValue(fieldId).writeDoubleValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeFloat(int fieldId, float value) {
		try {
			encoder.writeIntValue(fieldId).writeFloatValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeInt(int fieldId, int value) {
		try {
			encoder.writeIntValue(fieldId).writeIntValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeLong(int fieldId, long value) {
		try {
			encoder.writeIntValue(fieldId).writeLongValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	/**
	 * writeEndGroup runs only if writeTo returns normally; an exception thrown from writeTo leaves
	 * the group open in the buffer.
	 */
	@Override
	public void writeMessage(int fieldId, Writable value) {
		writeStartGroup(fieldId);
				value.writeTo(this);		
		writeEndGroup();
	}

	@Override
	public void writeString(int fieldId, String str) {
		// Null and empty strings both go to writeEmptyField, so both come out as the id followed
		// by 0, the same output as writeInt(fieldId, 0).
		if (str == null || str.length() == 0)
			writeEmptyField(fieldId);
		else {
			try {
				encoder.
				writeIntValue(fieldId).
				stringValue(str);					
			} catch (IOException e) {
				throw new AbortException(e);
			}
		}
	}

	@Override
	public void writeShort(int fieldId, short value) {
		try {
			encoder.writeIntValue(fieldId).writeIntValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeBoolean(int fieldId, boolean value) {
		try {
			encoder.writeIntValue(fieldId).writeBooleanValue(value);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeBytes(int fieldId, byte[] array, int offset, int length) {
		// Only a zero length takes the empty-field path; any other range is passed to
		// writeRawBytes exactly as given.
		if (length == 0)
			writeEmptyField(fieldId);
		else {
			try {
				encoder.
				writeIntValue(fieldId).
				writeRawBytes(array, offset, length);
			} catch (IOException e) {
				throw new AbortException(e);
			}
		}
	}

	/**
	 * Each array type passes its range to the encoder with the same true flag, and an empty range
	 * is not turned into an empty field as it is in writeBytes.
	 */
	@Override
	public void writeDoubles(int fieldId, double[] array, int offset, int length) {
		try {
			encoder.
			writeIntValue(fieldId).
			writeDoubleArray(array, offset, length, true);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeFloats(int fieldId, float[] array, int offset, int length) {
		try {
			encoder.
			writeIntValue(fieldId).
			writeFloatArray(array, offset, length, true);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeInts(int fieldId, int[] array, int offset, int length) {
		try {
			encoder.
			writeIntValue(fieldId).
			writeIntArray(array, offset, length, true);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeLongs(int fieldId, long[] array, int offset, int length) {
		try {
			encoder.
			writeIntValue(fieldId).
			writeLongArray(array, offset, length, true);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeShorts(int fieldId, short[] array, int offset, int length) {
		try {
			encoder.
			writeIntValue(fieldId).
			writeShortArray(array, offset, length, true);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	/**
	 * Opens the outer array with no field id in front of it, unlike writeMessage, and closes it
	 * inside the same try block.
	 */
	public void writeRootMessage(Writable value) {
			try {
				encoder.openArray();
				value.writeTo(this);
				encoder.closeArray();
			} catch (IOException e) {
				throw new AbortException(e);
			}		
	}

	@Override
	public void writeEndGroup() {
		try {
			encoder.closeArray();
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}

	@Override
	public void writeEmptyField(int id) {
		try {
			encoder.
			writeIntValue(id).
			writeIntValue(0);
		} catch (IOException e) {
			throw new AbortException(e);
		}
	}
}
