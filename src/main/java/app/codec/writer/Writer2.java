package app.codec.writer;

public interface Writer2 {

	// Note: a null or empty string or byte array is written as an empty field ID that consists only of the field number and has no data.
	// Zero values of other types are still written as zero.

	// Message methods \\

	void writeStartGroup(int field);

	/**
	 * Writes the given message as a group under the given field.
	 * 
	 * @param field   The field number to write.
	 * @param value   The message data to write.
	 */	
	void writeMessage(int field, Writable value);

	/**
	 * This closes the group most recently opened by writeStartGroup.
	 */
	void writeEndGroup();

	void writeEmptyField(int field);

	// Primitives methods \\

	void writeByte(int field, byte value);

	void writeShort(int field, short value);

	void writeInt(int field, int value);

	void writeLong(int field, long value);

	void writeFloat(int field, float value);

	void writeDouble(int field, double value);

	void writeBoolean(int field, boolean value);

	void writeString(int field, String str);

	// Primitive arrays methods \\

	void writeBytes(int field, byte[] values, int offset, int length);

	/**
	 * offset and length select values[offset] through values[offset + length - 1].
	 */
	void writeShorts(int field, short[] values, int offset, int length);

	void writeInts(int field, int[] values, int offset, int length);

	void writeLongs(int field, long[] values, int offset, int length);

	void writeFloats(int field, float[] values, int offset, int length);

	void writeDoubles(int field, double[] values, int offset, int length);

}
