/*
 * Decodes values from a tokenizer built over an InputStream or a Reader, taking one token per
 * next() call and reading its payload with getInt, getLong, getDouble or getString. Read methods
 * consume tokens in sequence, so fields must be read in the order they were written, with
 * readFieldNumber before each value and skip for unwanted ones. Numeric readers accept any numeric
 * token and cast it; token 4 gives zero or false, and tokens 1 and 4 give null for strings, bytes,
 * arrays and messages. A primitive array is a collection whose first element is its element count.
 */
package app.codec.writer;

import app.errors.AbortException;
import app.util.ByteCodec;
import app.util.Codecs;
import app.util.DoubleArrayList;
import app.util.FloatList;
import app.util.IntList;
import app.util.LongList;
import app.util.ShortArrayList;
import json.JsonEventSource;
import json.JsonStreamParser;

import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;

/**
 * Reader implementation that decodes a stream of serialized data from a {@link InputStream}.
 * <p>
 * Token codes: 0 end of stream, 1 and 4 absent values, 2 true, 3 false, 5 int, 6 long, 7 double, 8 string,
 * 10 collection start, 11 collection end.
 */
public class StreamReader implements Reader2 {

    /**
     * The single token source shared by every read method; each next() call advances it for all of
     * them.
     */
    private final JsonEventSource tokenizer;

	public StreamReader(InputStream in) {
		tokenizer = new JsonStreamParser(in);
	}
	
	public StreamReader(Reader in) {
		tokenizer = new JsonStreamParser(in);
	}

	/**
	 * Returned rather than thrown, so call sites write throw malformedError() and the compiler
	 * treats that branch as ending.
	 */
	private static AbortException malformedError() {
		return new AbortException("malformed stream");
	}

	private static AbortException endOfStreamError() {
		return new AbortException("unexpected end of stream");
	}

	// Decodes a base64 string into a long
	private static long hashString(String s) {
		// Applied when a string token (8) stands where a long is expected, both in readLong and
		// for each element of readLongs; the long is read from index 0 of the decoded bytes.
		return ByteCodec.readLong(Codecs.decodeBase64((CharSequence) s), 0);
	}

	// Reads the start of an array and its element count, -1 if the array is absent
	private static int readCount(JsonEventSource tokenizer) {		
		// The count is the first token inside the collection, so [3, a, b, c] gives 3 and leaves
		// the tokenizer before a. A negative count is malformed.
		int count = -1;
		switch(tokenizer.next()) {
			case 0:
				throw endOfStreamError();
			case 1:
			case 4:
				break;
			case 10:
				switch(tokenizer.next()) {
				case 5:
					count = tokenizer.getInt();
					if(count < 0)
						throw malformedError();
					break;
				// Long and double counts must survive the int cast unchanged: 3.0 gives 3, while
				// 2.5 or a long of 2^31 fail the round-trip check and are malformed.
				case 6:
					long l = tokenizer.getLong();
					count = (int) l;
					if(l != count || count < 0)
						throw malformedError();
					break;
				case 7:
					double d = tokenizer.getDouble();
					count = (int) d;
					if(d != count || count < 0)
						throw malformedError();
					break;
				case 0:
					throw endOfStreamError();
				default:
					throw malformedError();
				}
				break;
			default:
				throw malformedError();
		}
		return count;
	}

	// Returns the next array length when filling count elements, grown from the current length
	private static int capacity(int length, int count) {
		// The doubling is done in long so a large length cannot overflow; it is floored at 1024
		// and capped at count. For count 3000 the first array holds 1024, grows to 2048 at index
		// 1024, then to 3000 at index 2048. The cap means the finished array length always equals
		// count, and a huge announced count allocates nothing large until its elements actually
		// arrive.
		return (int) Math.min(count, Math.max(length * 2L, 1024L));
	}

	/**
	 * Returns 0 when the stream ends or the current collection closes, which marks the end of a
	 * message's fields; the closing token is consumed. Otherwise the number must be a positive
	 * int: 7.0 gives 7, while 0, negatives or fractional doubles are malformed, so 0 is never
	 * mistaken for a real field.
	 */
	@Override
	public int readFieldNumber() {
		int result;
		switch(tokenizer.next()) {
		case 5:
			result = tokenizer.getInt();
			break;
		case 6:
			long l = tokenizer.getLong();
			result = (int) l;
			if(l != result)
				throw malformedError();
			break;
		case 7:
			double d = tokenizer.getDouble();
			result = (int) d;
			if(d != result)
				throw malformedError();
			break;
		case 0:
		case 11:
			return 0;
		default:
			throw malformedError();
		}
		if(result <= 0)
			throw malformedError();
		return result;
	}

	/**
	 * hasMessage consumes the collection start; cls then needs a public constructor taking
	 * (Reader2, boolean), which is called with this reader and true and reads the message body
	 * itself. A missing constructor, or any exception it throws, is rethrown as AbortException; an
	 * absent token returns null.
	 */
	@Override
	public <T> T readMessage(Class<T> cls) {
		T message = null;
		if (hasMessage())
			try {
				message = cls.getConstructor(Reader2.class, Boolean.TYPE).newInstance(this, true);
			} catch (Exception e) {
				throw new AbortException(e);
			}
		return message;
	}

	/**
	 * Looks for a message only when the field number is 1; for any other number null is returned
	 * and the value after it stays unread. At 0 (end of stream or collection) the &&
	 * short-circuits, so hasMessage is not called.
	 */
	public <T> T readOptionalMessage(Class<T> cls) {
		T message = null;
		if (readFieldNumber() == 1 && hasMessage()) {
			try {
				message = cls.getConstructor(Reader2.class, Boolean.TYPE).newInstance(this, true);
			} catch (Exception e) {
				throw new AbortException(e);
			}
		}
		return message;
	}
	
	/**
	 * Continues only while inside a collection, so a primitive costs one token and a collection is
	 * read through to its matching end. For [5, [1, 2], 3] nesting goes 1, 2, 1, 0 and the loop
	 * stops after the outer end. A collection end with nothing open drives nesting to -1 and is
	 * malformed.
	 */
	@Override
	public void skip() {
		int nesting = 0;
		do {
		switch(tokenizer.next()) {
		case 0:
			throw endOfStreamError();
		case 10:
			nesting++;
			break;
		case 11:
			if(--nesting < 0)
				throw malformedError();
			break;
		default:
		}
		} while (nesting > 0);
	}

	// Primitive methods \\

	@Override
	public boolean readBoolean() {
		boolean value;
		// True comes from token 2 or an int token equal to 1, and tokens 3 and 4 give false; any
		// other int, including 0, is malformed.
		switch(tokenizer.next()) {
			case 2:
				value = true;
				break;
			case 3:
			case 4:
				value = false;
				break;
			case 5:
				if (tokenizer.getInt() != 1)
					throw malformedError();
				value = true;
				break;
			default:
				throw malformedError();
		}
		return value;
	}

	@Override
	public byte readByte() {
		byte value;
		// Only int tokens and token 4 are accepted; the cast keeps the low 8 bits, so 300 reads as
		// 44.
		switch(tokenizer.next()) {
		case 5:
			value = (byte) tokenizer.getInt();
			break;
		case 4:
			value = 0;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public short readShort() {
		short value;
		// The casts keep the low 16 bits, so 70000 reads as 4464, and a double such as 2.9 is
		// truncated to 2 first.
		switch(tokenizer.next()) {
		case 5:
			value = (short) tokenizer.getInt();
			break;
		case 7:
			value = (short) tokenizer.getDouble();
			break;
		case 4:
			value = 0;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public int readInt() {
		int value;
		// Long tokens keep their low 32 bits, and doubles are truncated toward zero, so 2.9 gives
		// 2 and -2.9 gives -2.
		switch(tokenizer.next()) {
		case 5:
			value = tokenizer.getInt();
			break;			
		case 6:
			value = (int) tokenizer.getLong();
			break;			
		case 7:
			value = (int) tokenizer.getDouble();
			break;			
		case 4:
			value = 0;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public long readLong() {
		long value;
		switch(tokenizer.next()) {
		case 5:
			value = tokenizer.getInt();
			break;			
		case 6:
			value = tokenizer.getLong();
			break;			
		case 7:
			value = (long) tokenizer.getDouble();
			break;			
		case 4:
			value = 0;
			break;
		case 8:
			value = hashString(tokenizer.getString());
			break;			
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public float readFloat() {
		float value;
		// Int and long tokens are widened to float, which can lose precision for large values.
		switch(tokenizer.next()) {
		case 5:
			value = tokenizer.getInt();
			break;			
		case 6:
			value = tokenizer.getLong();
			break;			
		case 7:
			value = (float) tokenizer.getDouble();
			break;			
		case 4:
			value = 0;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public double readDouble() {
		double value;
		switch(tokenizer.next()) {
		case 5:
			value = tokenizer.getInt();
			break;			
		case 6:
			value = tokenizer.getLong();
			break;			
		case 7:
			value = tokenizer.getDouble();
			break;			
		case 4:
			value = 0;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	@Override
	public String readString() {
		String value;
		// Tokens 1 and 4 both give null; an empty string token is returned as the empty string.
		switch(tokenizer.next()) {
		case 8:
			value = tokenizer.getString();			
			break;			
		case 4:
		case 1:
			value = null;
			break;
		default:
			throw malformedError();
		}
		return value;
	}

	// Primitive array methods \\

	@Override
	public byte[] readBytes() {
		byte[] value = null;
		// The bytes arrive as a single base64 string token; an empty string gives null rather than
		// an empty array, the same result as the absent tokens 1 and 4.
		switch(tokenizer.next()) {
			case 1:
			case 4:
				break;
			case 8:
				String base64 = tokenizer.getString();
				if(base64.length() != 0)
					value = Codecs.decodeBase64((CharSequence) base64);
				break;
			default:
				throw malformedError();
			}
		return value;
	}

	@Override
	public short[] readShorts() {
		JsonEventSource tokenizer = this.tokenizer;
		// readCount consumes the collection start and the count, and -1 (absent) returns null.
		// Elements are read one token each into an array grown by capacity, so [2, 7, 9] yields
		// {7, 9}; a count of 0 allocates an empty array and only checks for the closing token.
		int size = readCount(tokenizer);
		short[] values;
		if(size < 0)
			values = null;		
		else {
			values = new short[capacity(0, size)];			
			for(int i = 0; i < size; i++) {
				if(i == values.length)
					values = Arrays.copyOf(values, capacity(values.length, size));
				switch(tokenizer.next()) {
				case 5:
					values[i] = (short) tokenizer.getInt();
					break;			
				case 7:
					values[i] = (short) tokenizer.getDouble();
					break;			
				case 4:
					values[i] = 0;
					break;
				default:
					throw malformedError();
				}
			}
			// One more token is read after count elements; if it is not the collection end (an
			// extra element, for example), the input is malformed rather than skipped.
			if(tokenizer.next() != 11)
				throw malformedError();
		}
		return values;
	}

	@Override
	public int[] readInts() {
		JsonEventSource tokenizer = this.tokenizer;
		// Same layout and growth as readShorts, with long and double elements cast to int.
		int size = readCount(tokenizer);
		int[] values;
		if(size < 0)
			values = null;		
		else {
			values = new int[capacity(0, size)];			
			for(int i = 0; i < size; i++) {
				if(i == values.length)
					values = Arrays.copyOf(values, capacity(values.length, size));
				switch(tokenizer.next()) {
				case 5:
					values[i] = tokenizer.getInt();
					break;				
				case 6:
					values[i] = (int) tokenizer.getLong();
					break;				
				case 7:
					values[i] = (int) tokenizer.getDouble();
					break;			
				case 4:
					values[i] = 0;
					break;
				default:
					throw malformedError();
				}
			}
			if(tokenizer.next() != 11)
				throw malformedError();
		}
		return values;
	}

	@Override
	public long[] readLongs() {
		JsonEventSource tokenizer = this.tokenizer;
		// Same layout as readShorts; string elements are decoded by hashString as in readLong.
		int size = readCount(tokenizer);
		long[] values;
		if(size < 0)
			values = null;		
		else {
			values = new long[capacity(0, size)];			
			for(int i = 0; i < size; i++) {
				if(i == values.length)
					values = Arrays.copyOf(values, capacity(values.length, size));
				switch(tokenizer.next()) {
				case 5:
					values[i] = tokenizer.getInt();
					break;				
				case 6:
					values[i] = tokenizer.getLong();
					break;			
				case 7:
					values[i] = (long) tokenizer.getDouble();
					break;			
				case 4:
					values[i] = 0;
					break;
				case 8:
					values[i] = hashString(tokenizer.getString());
					break;			
				default:
					throw malformedError();
				}
			}
			if(tokenizer.next() != 11)
				throw malformedError();
		}
		return values;
	}

	@Override
	public float[] readFloats() {
		JsonEventSource tokenizer = this.tokenizer;
		int size = readCount(tokenizer);
		float[] values;
		if(size < 0)
			values = null;		
		else {
			values = new float[capacity(0, size)];			
			for(int i = 0; i < size; i++) {
				if(i == values.length)
					values = Arrays.copyOf(values, capacity(values.length, size));
				switch(tokenizer.next()) {
				case 5:
					values[i] = tokenizer.getInt();
					break;				
				case 6:
					values[i] = tokenizer.getLong();
					break;				
				case 7:
					values[i] = (float) tokenizer.getDouble();
					break;			
				case 4:
					values[i] = 0;
					break;
				default:
					throw malformedError();
				}
			}
			if(tokenizer.next() != 11)
				throw malformedError();
		}
		return values;
	}

	@Override
	public double[] readDoubles() {
		JsonEventSource tokenizer = this.tokenizer;
		int size = readCount(tokenizer);
		double[] values;
		if(size < 0)
			values = null;		
		else {
			values = new double[capacity(0, size)];			
			for(int i = 0; i < size; i++) {
				if(i == values.length)
					values = Arrays.copyOf(values, capacity(values.length, size));
				switch(tokenizer.next()) {
				case 5:
					values[i] = tokenizer.getInt();
					break;				
				case 6:
					values[i] = tokenizer.getLong();
					break;				
				case 7:
					values[i] = tokenizer.getDouble();
					break;			
				case 4:
					values[i] = 0;
					break;
				default:
					throw malformedError();
				}
			}
			if(tokenizer.next() != 11)
				throw malformedError();
		}
		return values;
	}

	// Primitive list methods \\
	
	@Override
	public ShortArrayList readShortArray() {
		// A null array from readShorts stays null; the array otherwise has exactly the announced
		// length, so the wrapped list holds no spare slots.
		short[] data = readShorts();
		return data != null ? ShortArrayList.wrap(data) : null;
	}

	@Override
	public IntList readIntArray() {
		int[] data = readInts();
		return data != null ? IntList.wrap(data) : null;
	}

	@Override
	public LongList readLongArray() {
		long[] data = readLongs();
		return data != null ? LongList.wrap(data) : null;
	}

	@Override
	public FloatList readFloatArray() {
		float[] data = readFloats();
		return data != null ? FloatList.wrap(data) : null;
	}

	@Override
	public DoubleArrayList readDoubleArray() {
		double[] data = readDoubles();
		return data != null ? DoubleArrayList.wrap(data) : null;
	}

	@Override
	public boolean hasMessage() {
		boolean result;
		// A collection start means a message body follows and the caller must read it; tokens 1
		// and 4 mean no message. End of stream is reported apart from other unexpected tokens.
		switch(tokenizer.next()) {
		case 10:
			result = true;
			break;
		case 4:
		case 1:
			result = false;
			break;
		case 0:
			throw endOfStreamError();
		default:
			throw malformedError();
		}
		return result;
	}
}
