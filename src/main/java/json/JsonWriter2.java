/*
 * Streams JSON to an OutputStream, serving as both a JsonWriter and an OutputStream. A per-depth
 * flag byte stack records whether the next item is the first and whether the scope is an array, so
 * beforeValue and writeName can choose commas and pretty-print indentation; openObject and
 * openArray push a scope, closeObject and closeArray pop it. Numbers and literals go as bytes
 * straight to out, while strings and names pass through an OutputStreamWriter that is flushed
 * after each run so its chars and the escape bytes written directly to out stay in order.
 * Primitive arrays are written in one go without entering the stack. Each open must be paired with
 * a close, and each object value preceded by a name.
 */
package json;

import app.util.ByteCodec;
import app.util.Codecs;
import app.util.InternedString;
import app.util.TextCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public final class JsonWriter2 extends OutputStream implements JsonWriter {
	public static final String UTF_8 = "UTF-8";
	/**
	 * 0xF_FFFF_FFFF_FFFF is 2^52 − 1 = 4503599627370495; writeLong prints integers within ±this
	 * bound as decimal digits and anything beyond as quoted base64.
	 */
	public static final long MAX_EXACT_LONG = 0xF_FFFF_FFFF_FFFFL;
	public static final long MIN_EXACT_LONG = -MAX_EXACT_LONG;
	/**
	 * Sizes the per-depth flag stack (256 levels) and, doubled, the reusable 512-char buffer.
	 */
	private static final int SCRATCH_SIZE = 0x100;
	/**
	 * Set when a scope is opened and cleared by its first name or value, so only later items get a
	 * leading comma.
	 */
	private static final byte FLAG_FIRST_ITEM = 1;
	private static final byte FLAG_IN_OBJECT = 2;
	/**
	 * Marks array scopes: beforeValue writes commas and pretty newlines only where this is set,
	 * while object scopes get them from writeName.
	 */
	private static final byte FLAG_ARRAY_ITEM = 4;
	/**
	 * Upper bound on the spaces newline writes per line, whatever indentStep times depth comes to.
	 */
	private static final int MAX_INDENT_SPACES = 0x80;
	/**
	 * Length of the per-thread digit buffer: 20 bytes hold the 19 digits of Long.MAX_VALUE and
	 * also the Long.BYTES bytes filled for the base64 form.
	 */
	private static final int MAX_LONG_DIGITS = 20;
	private static final byte[] SPACES;
	/**
	 * Per-thread scratch arrays avoid allocating per number or string; each thread gets its own,
	 * so writers on different threads never share them.
	 */
	private static final ThreadLocal<byte[]> BYTE_BUFFER;
	private static final ThreadLocal<char[]> CHAR_BUFFER;
	private static final byte[] ESCAPED_QUOTE;
	private static final byte[] ESCAPED_SLASH;
	private static final byte[] ESCAPED_BACKSPACE;
	private static final byte[] ESCAPED_TAB;
	private static final byte[] ESCAPED_NEWLINE;
	private static final byte[] ESCAPED_FORMFEED;
	private static final byte[] ESCAPED_RETURN;
	private static final byte[] QUOTE_COLON;
	private static final byte[] QUOTE_COLON_SPACE;
	private static final byte[] TRUE_BYTES;
	private static final byte[] FALSE_BYTES;
	private static final byte[] NULL_BYTES;
	private static final byte[] HEX_DIGITS;
	
	static {
		SPACES = new byte[MAX_INDENT_SPACES];
		{
			final byte[] SPACES = JsonWriter2.SPACES;
			
			for (int i = MAX_INDENT_SPACES; --i >= 0;)
				SPACES[i] = ' ';
		}
		
		BYTE_BUFFER = new ThreadLocal<>();
		CHAR_BUFFER = new ThreadLocal<>();
		ESCAPED_QUOTE = "\\\"".getBytes();
		ESCAPED_SLASH = "\\/".getBytes();
		ESCAPED_BACKSPACE = "\\b".getBytes();
		ESCAPED_TAB = "\\t".getBytes();
		ESCAPED_NEWLINE = "\\n".getBytes();
		ESCAPED_FORMFEED = "\\f".getBytes();
		ESCAPED_RETURN = "\\r".getBytes();
		QUOTE_COLON = "\":".getBytes();
		QUOTE_COLON_SPACE = "\": ".getBytes();
		// Booleans are written as the digits 1 and 0, not as true and false.
		TRUE_BYTES = new byte[] {'1'};
		FALSE_BYTES = new byte[] {'0'};
		NULL_BYTES = "null".getBytes();
		HEX_DIGITS = "0123456789ABCDEF".getBytes();
	}
	
	/* The underlying output stream */
	protected final OutputStream out;
	
	/* Character encoding name */
	protected final String encoding;
	
	/* Writer for character output */
	protected final OutputStreamWriter writer;
	
	/*
	 * 0..SCRATCH_SIZE: per-depth status flags (open state, first-item, array-item).
	 */
	private final byte[] stack = new byte[SCRATCH_SIZE];
	
	/*
	 * Pretty printing flag and number of spaces per indent level
	 */
	protected boolean pretty;
	/**
	 * Defaults to 0, in which case pretty output has newlines but no leading spaces.
	 */
	protected int indentStep;
	
	/* Current nesting depth: 0 at top level, 1 inside first object/array, etc. */
	protected int depth;
	
	/**
	 * Character output goes through writer, built over the same stream as out, so text and raw
	 * bytes land in one stream.
	 */
	public JsonWriter2(final OutputStream out) {
		this.out = out;
		this.encoding = UTF_8;
		this.writer = TextCodec.writer(out);
	}
	
	/**
	 * Writes the pending plain run src[i..i0) through writer and flushes it before writing the
	 * escape bytes straight to out; without the flush the escape could reach out ahead of chars
	 * still buffered in writer. Returns i0 + 1, the start of the next run, which skips the escaped
	 * char; a null escape simply drops it.
	 */
	private int flushEscape(
		final Writer writer,
		final char[] src,
		final int i,
		final int i0,
		final byte[] escape
	) throws IOException {
		if (i0 > i) {
			writer.write(src, i, i0 - i);
			writer.flush();
		}
		
		if (escape != null)
			write(escape);
		
		return i0 + 1;
	}
	
	/**
	 * Pops the scope before indenting, so the closing bracket sits at the depth of the line that
	 * opened it; the popped flag byte stays in place and is overwritten by the next open at that
	 * depth.
	 */
	private void writeClosing(final byte closeByte) throws IOException {
		depth--;
		
		if (pretty)
			indentNewline();
		
		write(closeByte);
	}
	
	/**
	 * Integral doubles go through writeLong, so 3.0 prints as 3 and 1e16 (past MAX_EXACT_LONG)
	 * becomes quoted base64; NaN and infinities print as 0; anything else uses Double.toString,
	 * e.g. 0.5 gives 0.5 and 1e-7 gives 1.0E-7.
	 */
	private static void writeDouble(final double d, final OutputStream out) throws IOException {
		final long l = (long) d;
		
		if (d == l) {
			writeLong(l, out);
		} else if (d != d || Double.isInfinite(d)) {
			out.write('0');
		} else {
			out.write(Double.toString(d).getBytes());
		}
	}
	
	/**
	 * Same scheme as writeDouble, with an int cast and Float.toString.
	 */
	private static void writeFloat(final float f, final OutputStream out) throws IOException {
		final int i = (int) f;
		
		if (f == i) {
			writeInt(i, out);
		} else if (f != f || Float.isInfinite(f)) {
			out.write('0');
		} else {
			out.write(Float.toString(f).getBytes());
		}
	}
	
	private static void writeInt(int i, final OutputStream out) throws IOException {
		// -Integer.MIN_VALUE overflows an int, so that one value goes through the long path.
		if (i == Integer.MIN_VALUE) {
			writeLong(i, out);
			return;
		}
		if (i < 0) {
			out.write('-');
			i = -i;
		}
		
		// A single digit is written directly; otherwise ByteCodec.formatInt is used so that the
		// digits run from the returned index up to MAX_LONG_DIGITS, which is the span written out.
		if (i < 10) {
			out.write(i + '0');
		} else {
			byte[] bs = byteBuffer();
			i = ByteCodec.formatInt(i, MAX_LONG_DIGITS, bs);
			out.write(bs, i, MAX_LONG_DIGITS - i);
		}
	}
	
	private static void writeLong(long l, final OutputStream out) throws IOException {
		// The range check comes before the sign is split off: the base64 form carries the signed
		// value itself, and -Long.MIN_VALUE would overflow.
		if (l < MIN_EXACT_LONG || l > MAX_EXACT_LONG) {
			byte[] bs = byteBuffer();
			ByteCodec.writeLong(l, bs, 0);
			writeBase64(bs, 0, Long.BYTES, out);
			return;
		}
		if (l < 0) {
			out.write('-');
			l = -l;
		}
		
		if (l < 10) {
			out.write((int) l + '0');
		} else {
			byte[] bs = byteBuffer();
			int i = ByteCodec.formatLong(l, MAX_LONG_DIGITS, bs);
			out.write(bs, i, MAX_LONG_DIGITS - i);
		}
	}
	
	/**
	 * Copies the string into a char buffer and walks it, keeping in i the start of the run not yet
	 * written; each char needing an escape flushes that run and emits its escape, e.g. a/b becomes
	 * a, \/, b. Quote, slash and the five named control chars get short escapes.
	 */
	private void writeEscaped(final Writer out, final String t) throws IOException {
		final int l = t.length();
		int i = 0;
		final char[] src = charBuffer(l);
		t.getChars(0, l, src, 0);
		
		for (int i1 = 0; i1 < l; i1++) {
			final char c = src[i1];
			
			switch (c) {
			case '/':  i = flushEscape(out, src, i, i1, ESCAPED_SLASH);
			break;
			case '\"': i = flushEscape(out, src, i, i1, ESCAPED_QUOTE);
			break;
			case '\b'://0x08
				i = flushEscape(out, src, i, i1, ESCAPED_BACKSPACE);
			break;
			case '\f'://0x0C
				i = flushEscape(out, src, i, i1, ESCAPED_FORMFEED);
			break;
			case '\t'://0x09
				i = flushEscape(out, src, i, i1, ESCAPED_TAB);
			break;
			case '\n'://0x0A
				i = flushEscape(out, src, i, i1, ESCAPED_NEWLINE);
			break;
			case '\r'://0x0D
				i = flushEscape(out, src, i, i1, ESCAPED_RETURN);
			break;
			default:
				if ((c >= 0x00 && c <= 0x1F) //control chars
					|| (c >= 0x7F && c <= 0x9F) //extended control chars
					|| (c >= 0x2000 && c <= 0x20FF) //U+2000..U+20FF punctuation and symbol blocks
				) {
					final byte[] hexDigits = HEX_DIGITS;
					i = flushEscape(out, src, i, i1, new byte[] {
						'\\', 'u', hexDigits[c >> 12 & 0xF], hexDigits[c >> 8 & 0xF],
						hexDigits[c >> 4 & 0xF], hexDigits[c & 0xF]
					});
				}
			}
		}
		
		// Writes the tail after the last escape, or the whole string when nothing needed escaping.
		if (i < l) {
			out.write(src, i, l - i);
			out.flush();
		}
	}
	
	/**
	 * Encodes l bytes of src from index i with Codecs.encodeBase64UrlBytes into a fresh array
	 * sized by Codecs.base64EncodedSize and writes it between double quotes.
	 */
	private static void writeBase64(
		final byte[] src,
		final int i,
		final int l,
		final OutputStream out
	) throws IOException {
		final int i1 = Codecs.base64EncodedSize(l);
		final byte[] dst = new byte[i1];
		Codecs.encodeBase64UrlBytes(src, i, l, dst, 0);
		out.write('\"');
		out.write(dst, 0, i1);
		out.write('\"');
	}
	
	static void print(final Object o) {
		System.out.println(o);
	}
	
	/**
	 * Strings up to 512 chars share one per-thread array, longer ones get a fresh array of exact
	 * size. The shared array is handed out again on the next call in the same thread, so a caller
	 * must finish with it before calling again.
	 */
	private static final char[] charBuffer(final int l) {
		char[] dst;
		
		if (l > SCRATCH_SIZE * 2) {
			dst = new char[l];
		} else {
			dst = CHAR_BUFFER.get();
			if (dst == null)
				CHAR_BUFFER.set(dst = new char[SCRATCH_SIZE * 2]);
		}
		
		return dst;
	}
	
	private static byte[] byteBuffer() {
		byte[] dst = BYTE_BUFFER.get();
		if (dst == null)
			BYTE_BUFFER.set(dst = new byte[MAX_LONG_DIGITS]);
		
		return dst;
	}
	
	/*
	 * Prepares the context for writing a value:
	 *  - Clears FLAG_FIRST_ITEM on the current scope.
	 *  - Emits a comma separator if this isn't the first item of an array.
	 *  - If pretty printing is enabled and we're inside an array item, writes a
	 *    newline + indentation.
	 */
	
	private void beforeValue() throws IOException {
		// At top level stack[0] is 0, so consecutive top-level values get neither comma nor
		// newline; inside an object the preceding writeName has already cleared the first flag, so
		// nothing is written here.
		final byte b = stack[depth];
		
		if ((b & FLAG_FIRST_ITEM) != 0) {
			stack[depth] = (byte) (b & ~FLAG_FIRST_ITEM);
		} else if ((b & FLAG_ARRAY_ITEM) != 0) {
			write(',');
		}
		if (pretty && (b & FLAG_ARRAY_ITEM) != 0)
			indentNewline();
	}
	
	@Override
	public JsonWriter value(final double d) throws IOException {
		return writeDoubleValue(d);
	}
	
	@Override
	public JsonWriter value(final float f) throws IOException {
		return writeFloatValue(f);
	}
	
	@Override
	public JsonWriter value(final long l) throws IOException {
		return writeLongValue(l);
	}
	
	@Override
	public JsonWriter value(final InternedString str) throws IOException {
		return writeRawValue(str);
	}
	
	@Override
	public JsonWriter value(final Object obj) throws IOException {
		return writeValueObject(obj);
	}
	
	@Override
	public JsonWriter value(final String str) throws IOException {
		return stringValue(str);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public JsonWriter value(final List list) throws IOException {
		return writeList(list);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public JsonWriter value(final Map map) throws IOException {
		return writeMap(map);
	}
	
	@Override
	public JsonWriter value(final byte[] bytes) throws IOException {
		return writeBytesValue(bytes);
	}
	
	@Override
	public JsonWriter array(final double[] array, final int i, final int l, final boolean withLength)
		throws IOException {
		return writeDoubleArray(array, i, l, withLength);
	}
	
	@Override
	public JsonWriter array(final double[] array, final boolean withLength) throws IOException {
		return writeDoubleArray(array, withLength);
	}
	
	@Override
	public JsonWriter array(final float[] array, final int i, final int l, final boolean withLength)
		throws IOException {
		return writeFloatArray(array, i, l, withLength);
	}
	
	@Override
	public JsonWriter array(final float[] array, final boolean f) throws IOException {
		return writeFloatArray(array, f);
	}
	
	@Override
	public JsonWriter array(final int[] array, final int i, final int l, final boolean withLength)
		throws IOException {
		return writeIntArray(array, i, l, withLength);
	}
	
	@Override
	public JsonWriter array(final int[] array, final boolean withLength) throws IOException {
		return writeIntArray(array, withLength);
	}
	
	@Override
	public JsonWriter array(final long[] array, final int i, final int l, final boolean withLength)
		throws IOException {
		return writeLongArray(array, i, l, withLength);
	}
	
	@Override
	public JsonWriter array(final long[] array, final boolean withLength) throws IOException {
		return writeLongArray(array, withLength);
	}
	
	@Override
	public JsonWriter array(final short[] array, final int i, final int l, final boolean withLength)
		throws IOException {
		return writeShortArray(array, i, l, withLength);
	}
	
	@Override
	public JsonWriter array(final short[] array, final boolean withLength) throws IOException {
		return writeShortArray(array, withLength);
	}
	
	/**
	 * Rejects a range outside the array with IllegalArgumentException before writing anything; the
	 * bytes appear as one quoted base64 string value.
	 */
	public JsonWriter2 writeRawBytes(final byte[] bytes, final int i, final int l)
		throws IOException {
		if (i < 0 || l < 0 || i + l > bytes.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		writeBase64(bytes, i, l, out);
		
		return this;
	}
	
	@Override
	public String getEncoding() {
		return encoding;
	}
	
	@Override
	public void setIndent(final int indent) {
		indentStep = indent;
	}
	
	@Override
	public void setPretty(final boolean enabled) {
		pretty = enabled;
	}
	
	@Override
	public JsonWriter value(final int i) throws IOException {
		return writeIntValue(i);
	}
	
	@Override
	public JsonWriter name(final String str) throws IOException {
		return writeName(str);
	}
	
	@Override
	public JsonWriter value(final boolean b) throws IOException {
		return writeBooleanValue(b);
	}
	
	public JsonWriter2 writeDoubleValue(final double d) throws IOException {
		beforeValue();
		writeDouble(d, out);
		
		return this;
	}
	
	public JsonWriter2 writeFloatValue(final float f) throws IOException {
		beforeValue();
		writeFloat(f, out);
		
		return this;
	}
	
	public JsonWriter2 writeLongValue(final long l) throws IOException {
		beforeValue();
		writeLong(l, out);
		
		return this;
	}
	
	/**
	 * The interned string's text is written between quotes without escaping, so any quote or
	 * control char in it reaches the output unchanged.
	 */
	public JsonWriter2 writeRawValue(final InternedString str) throws IOException {
		beforeValue();
		write('"');
		
		final String contentString = str.toString();
		final int l = contentString.length();
		final char[] contentChars = charBuffer(l);
		contentString.getChars(0, l, contentChars, 0);
		writer.write(contentChars, 0, l);
		writer.flush();
		write('"');
		
		return this;
	}
	
	/**
	 * A null list writes the null literal; otherwise each element is dispatched through
	 * writeValueObject inside an array scope, so pretty mode puts each element on its own line.
	 */
	public JsonWriter2 writeList(final List<?> list) throws IOException {
		JsonWriter2 ret = this;
		
		if (list == null) {
			ret = writeNullLiteral();
		} else {
			openArray();
			
			for (final Object v : list)
				writeValueObject(v);
			
			closeArray();
		}
		
		return ret;
	}
	
	/**
	 * Keys are taken as Strings and each entry becomes a name and value inside an object scope, in
	 * the map's iteration order.
	 */
	public JsonWriter2 writeMap(final Map<String, ?> map) throws IOException {
		JsonWriter2 ret = this;
		
		if (map == null) {
			ret = writeNullLiteral();
		} else {
			openObject();
			
			for (final Map.Entry<String, ?> e : map.entrySet()) {
				writeName(e.getKey());
				writeValueObject(e.getValue());
			}
			
			closeObject();
		}
		
		return ret;
	}
	
	public JsonWriter2 writeBytesValue(final byte[] bytes) throws IOException {
		return writeRawBytes(bytes, 0, bytes.length);
	}
	
	/**
	 * Writes the slice array[i..i+l) as one flat array straight to out, with no scope pushed and
	 * no pretty newlines between elements. With withLength the count comes first, e.g. {1.5, 2.0}
	 * gives [2,1.5,2]; an empty slice gives [0], or [] without the count.
	 */
	public JsonWriter2 writeDoubleArray(
		final double[] array,
		final int i,
		final int l,
		final boolean withLength
	) throws IOException {
		if (i < 0 || l < 0 || i + l > array.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		write('[');
		
		final OutputStream out = this.out;
		
		if (withLength) {
			writeInt(l, out);
			if (l > 0)
				out.write(',');
		}
		
		// i2 is the last index, so a comma follows every element but the last; with l = 0, i2 = i
		// − 1 and the loop never runs.
		for (int i1 = i, i2 = i + l - 1; i1 <= i2; i1++) {
			writeDouble(array[i1], out);
			
			if (i1 < i2)
				out.write(',');
		}
		
		write(']');
		
		return this;
	}
	
	public JsonWriter2 writeDoubleArray(final double[] array, final boolean withLength)
		throws IOException {
		return writeDoubleArray(array, 0, array.length, withLength);
	}
	
	/**
	 * Same layout as writeDoubleArray, with writeFloat per element.
	 */
	public JsonWriter2 writeFloatArray(
		final float[] array,
		final int i,
		final int l,
		final boolean withLength
	) throws IOException {
		if (i < 0 || l < 0 || i + l > array.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		write('[');
		
		final OutputStream out = this.out;
		
		if (withLength) {
			writeInt(l, out);
			if (l > 0)
				out.write(',');
		}
		
		for (int i1 = i, i2 = i + l - 1; i1 <= i2; i1++) {
			writeFloat(array[i1], out);
			
			if (i1 < i2)
				out.write(',');
		}
		
		write(']');
		
		return this;
	}
	
	public JsonWriter2 writeFloatArray(final float[] array, final boolean withLength)
		throws IOException {
		return writeFloatArray(array, 0, array.length, withLength);
	}
	
	/**
	 * Same layout as writeDoubleArray, with writeInt per element.
	 */
	public JsonWriter2 writeIntArray(
		final int[] array,
		final int i,
		final int l,
		final boolean withLength
	) throws IOException {
		if (i < 0 || l < 0 || i + l > array.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		write('[');
		
		final OutputStream out = this.out;
		
		if (withLength) {
			writeInt(l, out);
			if (l > 0)
				out.write(',');
		}
		
		for (int i1 = i, i2 = i + l - 1; i1 <= i2; i1++) {
			writeInt(array[i1], out);
			
			if (i1 < i2)
				out.write(',');
		}
		
		write(']');
		
		return this;
	}
	
	public JsonWriter2 writeIntArray(final int[] array, final boolean withLength)
		throws IOException {
		return writeIntArray(array, 0, array.length, withLength);
	}
	
	/**
	 * Same layout, with writeLong per element, so values beyond ±MAX_EXACT_LONG appear as quoted
	 * base64 inside the array.
	 */
	public JsonWriter2 writeLongArray(
		final long[] array,
		final int i,
		final int l,
		final boolean withLength
	) throws IOException {
		if (i < 0 || l < 0 || i + l > array.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		write('[');
		
		final OutputStream out = this.out;
		
		if (withLength) {
			writeInt(l, out);
			if (l > 0)
				out.write(',');
		}
		
		for (int i1 = i, i2 = i + l - 1; i1 <= i2; i1++) {
			writeLong(array[i1], out);
			
			if (i1 < i2)
				out.write(',');
		}
		
		write(']');
		
		return this;
	}
	
	public JsonWriter2 writeLongArray(final long[] array, final boolean withLength)
		throws IOException {
		return writeLongArray(array, 0, array.length, withLength);
	}
	
	/**
	 * Shorts widen to int and go through writeInt; otherwise the layout matches writeDoubleArray.
	 */
	public JsonWriter2 writeShortArray(
		final short[] array,
		final int i,
		final int l,
		final boolean withLength
	) throws IOException {
		if (i < 0 || l < 0 || i + l > array.length)
			throw new IllegalArgumentException();
		
		beforeValue();
		write('[');
		
		final OutputStream out = this.out;
		
		if (withLength) {
			writeInt(l, out);
			if (l > 0)
				out.write(',');
		}
		
		for (int i1 = i, i2 = i + l - 1; i1 <= i2; i1++) {
			writeInt(array[i1], out);
			
			if (i1 < i2)
				out.write(',');
		}
		
		write(']');
		
		return this;
	}
	
	public JsonWriter2 writeShortArray(final short[] array, final boolean withLength)
		throws IOException {
		return writeShortArray(array, 0, array.length, withLength);
	}
	
	@Override
	public boolean isPretty() {
		return pretty;
	}
	
	@Override
	public int getIndent() {
		return indentStep;
	}
	
	public JsonWriter2 writeIntValue(final int i) throws IOException {
		beforeValue();
		writeInt(i, out);
		
		return this;
	}
	
	/**
	 * Dispatches on runtime type: Integer, Short and Byte as int; Long, Double and Float to their
	 * own writers; any other Number, such as BigDecimal, as its quoted toString. Boolean gives 1
	 * or 0, Map and List recurse, byte[] becomes base64, and int, long, float, double and short
	 * arrays are written without a length prefix. Other arrays and all other objects are written
	 * as their quoted toString.
	 */
	@SuppressWarnings("unchecked")
	public JsonWriter2 writeValueObject(final Object obj) throws IOException {
		return obj == null ? writeNullLiteral()
			: obj instanceof String ? stringValue((String) obj)
			: obj instanceof Number
				? obj instanceof Integer || obj instanceof Short || obj instanceof Byte
					? writeIntValue(((Number) obj).intValue())
					: obj instanceof Long ? writeLongValue(((Number) obj).longValue())
						: obj instanceof Double ? writeDoubleValue((Double) obj)
							: obj instanceof Float ? writeFloatValue((Float) obj)
								: stringValue(obj.toString())
			: obj instanceof Boolean ? writeBooleanValue((Boolean) obj)
				: obj instanceof Map<?, ?> ? writeMap((Map<String, ?>) obj)
					: obj instanceof List<?> ? writeList((List<?>) obj)
						: obj.getClass().isArray()
							? obj instanceof byte[] ? writeBytesValue((byte[]) obj)
								: obj instanceof int[] ? writeIntArray((int[]) obj, false)
									: obj instanceof long[] ? writeLongArray((long[]) obj, false)
										: obj instanceof float[] ? writeFloatArray((float[]) obj, false)
											: obj instanceof double[] ? writeDoubleArray((double[]) obj, false)
												: obj instanceof short[] ? writeShortArray((short[]) obj, false)
													: stringValue(obj.toString())
							: stringValue(obj.toString());
	}
	
	/**
	 * Unlike beforeValue this writes the comma whenever the first flag is clear, since names only
	 * occur in objects; in pretty mode every name starts a new line and the colon is followed by a
	 * space. The name is escaped like string values.
	 */
	public JsonWriter2 writeName(final String name) throws IOException {
		final byte b = stack[depth];
		
		if ((b & FLAG_FIRST_ITEM) != 0)
			stack[depth] = (byte) (b & ~FLAG_FIRST_ITEM);
		else
			write(',');
		
		final boolean pretty = this.pretty;
		
		if (pretty)
			indentNewline();
		
		write('"');
		writeEscaped(writer, name);
		write(pretty ? QUOTE_COLON_SPACE : QUOTE_COLON);
		
		return this;
	}
	
	public JsonWriter2 writeBooleanValue(final boolean b) throws IOException {
		beforeValue();
		write(b ? TRUE_BYTES : FALSE_BYTES);
		
		return this;
	}
	
	/**
	 * Closes only out; writer is flushed after every use, so no chars are left pending in it.
	 */
	@Override
	public void close() throws IOException {
		out.close();
	}
	
	@Override
	public JsonWriter beginArray() throws IOException {
		return openArray();
	}
	
	/**
	 * A null string writes the null literal, not an empty string.
	 */
	public JsonWriter2 stringValue(final String str) throws IOException {
		JsonWriter2 ret = this;
		
		if (str == null) {
			ret = writeNullLiteral();
		} else {
			beforeValue();
			write('"');
			writeEscaped(writer, str);
			write('"');
		}
		
		return ret;
	}
	
	/**
	 * Writes a newline and indentStep × depth spaces capped at MAX_INDENT_SPACES, e.g. step 4
	 * gives 12 spaces at depth 3 and 128 instead of 160 at depth 40; depth 0 gets only the
	 * newline.
	 */
	protected void newline(final int depth) throws IOException {
		OutputStream out = this.out;
		
		out.write('\n');
		
		if (depth > 0)
			out.write(SPACES, 0, Math.min(indentStep * depth, MAX_INDENT_SPACES));
	}
	
	@Override
	public JsonWriter endArray() throws IOException {
		return closeArray();
	}
	
	@Override
	public JsonWriter beginObject() throws IOException {
		return openObject();
	}
	
	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
	@Override
	public JsonWriter endObject() throws IOException {
		return closeObject();
	}
	
	@Override
	public JsonWriter nullValue() throws IOException {
		return writeNullLiteral();
	}
	
	/**
	 * beforeValue runs against the enclosing scope first, so the comma and indent for this object
	 * are decided there; then the new scope is pushed as a first-item object scope. The stack has
	 * 256 entries, so depth can reach at most 255.
	 */
	public JsonWriter2 openObject() throws IOException {
		beforeValue();
		stack[++depth] = FLAG_FIRST_ITEM | FLAG_IN_OBJECT;
		write('{');
		
		return this;
	}
	
	public JsonWriter2 closeObject() throws IOException {
		writeClosing((byte) '}');
		
		return this;
	}
	
	/**
	 * Same as openObject but pushes an array scope, so its items get commas and pretty newlines
	 * from beforeValue.
	 */
	public JsonWriter2 openArray() throws IOException {
		beforeValue();
		stack[++depth] = FLAG_FIRST_ITEM | FLAG_ARRAY_ITEM;
		write('[');
		
		return this;
	}
	
	public JsonWriter2 closeArray() throws IOException {
		writeClosing((byte) ']');
		
		return this;
	}
	
	public JsonWriter2 writeNullLiteral() throws IOException {
		beforeValue();
		write(NULL_BYTES);
		
		return this;
	}
	
	protected void indentNewline() throws IOException {
		newline(depth);
	}
	
	/**
	 * These OutputStream methods pass bytes straight to out without touching the scope stack, so
	 * bytes written this way get no commas or indentation.
	 */
	@Override
	public void write(final int b) throws IOException {
		out.write(b);
	}

	@Override
	public void write(final byte[] bytes) throws IOException {
		out.write(bytes);
	}

	@Override
	public void write(final byte[] bytes, final int i, final int l) throws IOException {
		out.write(bytes, i, l);
	}
}
