package app.codec.writer;

import app.util.DoubleArrayList;
import app.util.FloatList;
import app.util.IntList;
import app.util.LongList;
import app.util.ShortArrayList;

/**
 * In StreamReader every read consumes the next token, so calls must follow the order in which
 * fields were written.
 */
public interface Reader2 {

	int readFieldNumber();

	// Message reading functions \\

	<T> T readMessage(Class<T> cls);

	/**
	 * Skips the next object, this will be a primitive value or a single full message if reading is in valid state.
	 */
	void skip();

	// Basic types reading functions \\

	boolean readBoolean();

	byte readByte();

	short readShort();

	int readInt();

	long readLong();

	float readFloat();

	double readDouble();

	String readString();

	// Primitive array reading functions \\

	byte[] readBytes();

	short[] readShorts();

	int[] readInts();

	long[] readLongs();

	float[] readFloats();

	double[] readDoubles();

	// Primitive arrays wrapped in lists \\

	ShortArrayList readShortArray();

	IntList readIntArray();

	LongList readLongArray();

	FloatList readFloatArray();

	DoubleArrayList readDoubleArray();

	boolean hasMessage();
}
