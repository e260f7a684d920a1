/*
 * Pulls JSON tokens one at a time from a character stream. Each next() call skips whitespace,
 * switches on the first character and returns an int token code, leaving that token's payload
 * (string, name, int, long or double) in a field that the getters read. Input goes through an
 * 8192-char buffer that readChar, nextNonWhitespace and readString refill on demand, and
 * bufferOffset counts the characters of earlier fills so errors can report an absolute position. A
 * byte stack of array/object contexts and the nameExpected flag enforce nesting and name/value
 * order; afterValue runs after each completed value to consume a comma or push back a closing
 * bracket for the next call. When input ends the reader is closed and every later call returns
 * TOKEN_END.
 */
package json;

import app.errors.InternalException;
import app.util.TextCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

/**
 * All scanning state lives in mutable instance fields, so an instance parses one document from
 * start to end, and the getters report only the latest token of each kind.
 */
public class JsonStreamParser implements JsonEventSource {
    /**
     * Token codes returned by next() and matched by printTokensTo; TOKEN_END is returned once
     * input ends and on every call after that.
     */
    private static final int TOKEN_END = 0;
    private static final int TOKEN_NULL = 1;
    private static final int TOKEN_TRUE = 2;
    private static final int TOKEN_FALSE = 3;
    /**
     * Returned for a bare 0 or -0 with no fraction or exponent; getInt() then reads 0.
     */
    private static final int TOKEN_ZERO = 4;
    /**
     * Integer that fit the int accumulator in readNumber; read it with getInt().
     */
    private static final int TOKEN_INT = 5;
    /**
     * Integer that outgrew the accumulator and was parsed with Long.parseLong; read it with
     * getLong(), even when the value would fit in an int.
     */
    private static final int TOKEN_LONG = 6;
    /**
     * Any number with a fraction or exponent; read it with getDouble().
     */
    private static final int TOKEN_DOUBLE = 7;
    private static final int TOKEN_STRING = 8;
    /**
     * Object member name whose colon has already been consumed; read it with getName().
     */
    private static final int TOKEN_NAME = 9;
    private static final int TOKEN_ARRAY_START = 10;
    private static final int TOKEN_ARRAY_END = 11;
    private static final int TOKEN_OBJECT_START = 12;
    private static final int TOKEN_OBJECT_END = 13;

    /**
     * Context markers stored on the stack; slot 0 never holds either, so a closing bracket at top
     * level fails the context checks in next().
     */
    private static final byte ARRAY_CONTEXT = 1;
    private static final byte OBJECT_CONTEXT = 2;
    /**
     * (char)-1 is U+FFFF; readChar and nextNonWhitespace return it once the reader reports end of
     * input, and callers compare against it to detect the end.
     */
    private static final char EOF_CHAR = (char)-1;

    // String scanner states: plain characters, after a backslash, inside a \\u escape
    private static final int ZERO_STATE = 0;
    /**
     * Entered after a backslash; when the backslash was the last buffered char, the escape letter
     * is taken from index 0 of the refilled buffer.
     */
    private static final int ONE_STATE = 1;
    /**
     * Four hex digits are consumed one per loop pass, with the shift going 12, 8, 4, 0.
     */
    private static final int HEX_STATE = 2;

    // Number scanner states
    private static final int NUMBER_START = 1;
    /**
     * NUMBER_INT builds the value in an int; NUMBER_LONG only checks digits, and the text is
     * parsed at the end.
     */
    private static final int NUMBER_INT = 2;
    private static final int NUMBER_LONG = 3;
    /**
     * After a leading 0 only '.', 'e', 'E' or a terminating char may follow.
     */
    private static final int NUMBER_ZERO = 4;
    private static final int NUMBER_FRACTION = 5;
    /**
     * NUMBER_EXPONENT_SIGN takes one sign or digit after e/E; NUMBER_EXPONENT then takes digits
     * only.
     */
    private static final int NUMBER_EXPONENT_SIGN = 6;
    private static final int NUMBER_EXPONENT = 7;

    // Above this the integer accumulator switches to parsing as long
    private static final int MAX_BEFORE_MULTIPLY = 214748354;
    /**
     * Number text longer than 24 chars, sign included, is rejected; readNumber's scan buffer has
     * one extra slot for the terminating char.
     */
    private static final int MAX_NUMBER_LENGTH = 24;
    
    /**
     * Set to null by close().
     */
    private Reader reader;
    /**
     * Refilled in place from index 0; readString scans it directly rather than through readChar.
     */
    private char[] buffer = new char[8192];
    /**
     * Indexed from 1: stackSize is the index of the current top, and slot 0 stays 0.
     */
    private byte[] stack = new byte[256];
    /**
     * Each payload field below is overwritten only by tokens of its own kind, so a getter still
     * returns an older value after a token of another kind.
     */
    private String stringValue;
    private double doubleValue;
    /**
     * Set by both TOKEN_INT and TOKEN_ZERO.
     */
    private int intValue;
    private long longValue;
    private String name;
    /**
     * Index of the next unread char in buffer.
     */
    private int bufferPos;
    /**
     * Count of valid chars from the last read; a refill that returns -1 leaves it at -1 and sets
     * endOfInput.
     */
    private int bufferLimit;
    private boolean endOfInput;
    /**
     * True while the next string must be a member name: set on '{' and on a comma or '}' inside an
     * object, and cleared once a name and its colon are read.
     */
    private boolean nameExpected;
    /**
     * One-char pushback slot, read before the buffer by readChar and nextNonWhitespace.
     */
    private char peekedChar;
    private boolean hasPeekedChar;
    /**
     * Chars held by earlier buffer fills; getPosition adds bufferPos to it.
     */
    private int bufferOffset;
    /**
     * Current nesting depth; 0 means top level, where afterValue accepts only end of input.
     */
    private int stackSize;
    /**
     * Once set, next() returns TOKEN_END without reading.
     */
    private boolean closed;

    public JsonStreamParser(InputStream stream) {
        // The stream is wrapped by TextCodec.reader, and the first buffer fill then happens in the
        // Reader constructor.
        this(TextCodec.reader(stream));

        }
    
    public JsonStreamParser(Reader reader) {
        this.reader = reader;
        // Primes the buffer so the first next() has data; a failure on this read is wrapped
        // without a position, while later read failures go through ioError.
        try {
            this.bufferLimit = reader.read(this.buffer, 0, this.buffer.length);
            } catch (Exception e) {
            throw new JsonWriteException(e);
            }
        // A first read of zero chars marks end of input at once, so the first next() returns
        // TOKEN_END.
        if (this.bufferLimit == 0)
            this.endOfInput = true;
        }



    /**
     * Scans one number whose first char, a digit or '-', next() has already read. Every char read,
     * the terminator included, is appended to intBuf; on the first char that can't continue the
     * number, that char is pushed back, afterValue checks the separator, and the value is stored.
     * Inside an array, "-12," leaves intBuf as "-12," and returns TOKEN_INT with intValue -12.
     */
    private int readNumber(char next) {
        char[] intBuf = new char[MAX_NUMBER_LENGTH + 1];
        int bufLen = 0;
        boolean negative = false;
        // The minus is stored and the following char read at once, so NUMBER_START sees the first
        // digit; a minus followed by a non-digit fails there.
        if (next == '-') {
            intBuf[bufLen++] = next;
            negative = true;
            next = this.readChar();
            intBuf[bufLen++] = next;
            } else {
            intBuf[bufLen++] = next;
            }
        // Local accumulator for the magnitude, shadowing the field; the sign is applied only when
        // TOKEN_INT is returned.
        int intValue = 0;
        int state = NUMBER_START;
        while (true) {
            switch (state) {
                case NUMBER_START: {
                    if (next >= '1' && next <= '9') {
                        intValue = next - '0';
                        state = NUMBER_INT;
                        } else if (next == '0') {
                        state = NUMBER_ZERO;
                        } else {
                        throw this.unexpectedCharError(next);
                        }
                    break;
                    }
                case NUMBER_INT: {
                    switch (next) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            // Checking before multiplying keeps the int in range: the largest
                            // value that still multiplies is 214748353, giving at most 2147483539.
                            // At 214748354 the current digit is not added and the scan moves to
                            // NUMBER_LONG, so 2147483540 comes back as TOKEN_LONG.
                            if (intValue < MAX_BEFORE_MULTIPLY) {
                                intValue = (intValue * 10 + (next - '0'));
                                break;
                                }
                            state = NUMBER_LONG;
                            break;
                            }
                        case '.': {
                            state = NUMBER_FRACTION;
                            break;
                            }
                        case 'E':
                        case 'e': {
                            state = NUMBER_EXPONENT_SIGN;
                            break;
                            }
                        default: {
                            // The terminator goes back to the stream so afterValue can test it as
                            // a comma, closing bracket or end of input.
                            this.pushBack(next);
                            this.afterValue();
                            this.intValue = negative ? -intValue : intValue;
                            return TOKEN_INT;
                            }
                        }
                    break;
                    }
                // A leading zero may not be followed by another digit, so 01 fails.
                case NUMBER_ZERO: {
                    switch (next) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            throw this.unexpectedCharError(next);
                            }
                        case '.': {
                            state = NUMBER_FRACTION;
                            break;
                            }
                        case 'E':
                        case 'e': {
                            state = NUMBER_EXPONENT_SIGN;
                            break;
                            }
                        default: {
                            this.pushBack(next);
                            this.afterValue();
                            this.intValue = 0;
                            return TOKEN_ZERO;
                            }
                        }
                    break;
                    }
                // Digits are only checked here; the value comes from parsing the buffered text.
                case NUMBER_LONG: {
                    switch (next) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            break;
                            }
                        case '.': {
                            state = NUMBER_FRACTION;
                            break;
                            }
                        case 'E':
                        case 'e': {
                            state = NUMBER_EXPONENT_SIGN;
                            break;
                            }
                        default: {
                            this.pushBack(next);
                            this.afterValue();
                            try {
                                // bufLen - 1 drops the terminator stored last in intBuf; text
                                // beyond the long range makes parseLong fail and is reported as an
                                // invalid number.
                                this.longValue = Long.parseLong(new String(intBuf, 0, bufLen - 1));
                                return TOKEN_LONG;
                                } catch (NumberFormatException e) {
                                throw new JsonWriteException("Invalid numeric value: " + new String(intBuf, 0, bufLen - 1), e);
                                }
                            }
                        }
                    break;
                    }
                // Digits after the point are only checked; the whole text, point included, goes to
                // Double.parseDouble.
                case NUMBER_FRACTION: {
                    switch (next) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            break;
                            }
                        case 'E':
                        case 'e': {
                            state = NUMBER_EXPONENT_SIGN;
                            break;
                            }
                        default: {
                            this.pushBack(next);
                            this.afterValue();
                            try {
                                this.doubleValue = Double.parseDouble(new String(intBuf, 0, bufLen - 1));
                                return TOKEN_DOUBLE;
                                } catch (NumberFormatException e) {
                                throw new JsonWriteException("Invalid numeric value: " + new String(intBuf, 0, bufLen - 1), e);
                                }
                            }
                        }
                    break;
                    }
                // One sign or digit must follow e/E; text such as 1e+ still reaches
                // NUMBER_EXPONENT and is then rejected by parseDouble as an invalid number.
                case NUMBER_EXPONENT_SIGN: {
                    switch (next) {
                        case '+':
                        case '-':
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            state = NUMBER_EXPONENT;
                            break;
                            }
                        default: {
                            throw this.unexpectedCharError(next);
                            }
                        }
                    break;
                    }
                case NUMBER_EXPONENT: {
                    switch (next) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9': {
                            break;
                            }
                        default: {
                            this.pushBack(next);
                            this.afterValue();
                            try {
                                // The exponent form is parsed in full, so 1.5e3 yields 1500.0.
                                this.doubleValue = Double.parseDouble(new String(intBuf, 0, bufLen - 1));
                                return TOKEN_DOUBLE;
                                } catch (NumberFormatException e) {
                                throw new JsonWriteException("Invalid numeric value: " + new String(intBuf, 0, bufLen - 1), e);
                                }
                            }
                        }
                    break;
                    }
                default: {
                    // Only the states assigned above occur, so this is reached only if a new state
                    // is added without a case.
                    throw new InternalException("Unanticipated state: " + state);
                    }
                }
            // Runs after each accepted char and before the next read, so at most 24 number chars
            // are taken; the message shows those 24.
            if (bufLen > MAX_NUMBER_LENGTH) {
                String s = new String(intBuf, 0, MAX_NUMBER_LENGTH);
                throw new JsonWriteException("Invalid numeric value: " + s);
                }
            // The new char is stored before the switch sees it, which is why every exit path
            // leaves out the last slot.
            next = this.readChar();
            intBuf[bufLen++] = next;
            }
    }

    private final JsonWriteException ioError(Exception e) {
        // Wraps a read failure with the absolute position of the last consumed char.
        return new JsonWriteException("Error reading stream, last offset " + this.getPosition(), e);
        }

    /**
     * Drains a source, printing one line per token: the code, plus " = " and the payload for
     * names, strings, ints, longs and doubles; TOKEN_ZERO, the literals and the brackets print
     * only their code. The writer is flushed on TOKEN_END and left open.
     */
    public static void printTokensTo(JsonEventSource source, Writer out) {
        PrintWriter pout = new PrintWriter(out);
        while (true) {
            int token = source.next();
            if (token == TOKEN_END) {
                pout.flush();
                return;
                }
            switch (token) {
                case TOKEN_NAME:
                    pout.println(token + " = " + source.getName());
                    break;
                case TOKEN_STRING:
                    pout.println(token + " = " + source.getString());
                    break;
                case TOKEN_INT:
                    pout.println(token + " = " + source.getInt());
                    break;
                case TOKEN_LONG:
                    pout.println(token + " = " + source.getLong());
                    break;
                case TOKEN_DOUBLE:
                    pout.println(token + " = " + source.getDouble());
                    break;
                default:
                    pout.println(token);
                }
            }
    }

    /**
     * Doubles the length until at least readSize slots remain after currentPos, then copies the
     * first currentPos chars; with length 64, pos 60 and readSize 100, 128 leaves only 68, so 256
     * is used.
     */
    private static char[] growBuffer(char[] buffer, int currentPos, int readSize) {
        int newLength = buffer.length << 1;
        while (newLength - currentPos < readSize) {
            newLength <<= 1;
            }
        char[] newBuffer = new char[newLength];
        System.arraycopy(buffer, 0, newBuffer, 0, currentPos);
        return newBuffer;
        }

    public static void printTokens(JsonEventSource source) {
        // Same dump to standard output, through a writer from TextCodec.writer.
        JsonStreamParser.printTokensTo(source, TextCodec.writer(System.out));
        }

    /**
     * Only one char can wait here; a second push before it is read raises an error.
     */
    private void pushBack(char c) {
        if (this.hasPeekedChar)
            throw this.error("internal error");
        this.peekedChar = c;
        this.hasPeekedChar = true;
        }

    private final JsonWriteException unexpectedCharError(char next) {
        return this.error("Unexpected character '" + next + "'");
        }

    // Reads the rest of a string literal after the opening quote; plain runs are copied
    // straight from the buffer, escapes and buffer refills go through the accumulator.
    private String readString() {
        // Works on local copies of the buffer fields: bufferPos marks the start of the run not yet
        // copied into accum, and i is the scan position. The opening quote was consumed by next(),
        // so scanning starts at the buffer position. Errors raised mid-scan use this.bufferPos,
        // which still points just past the opening quote (or at 0 after a refill), so their
        // reported position is that of the quote or of the last char before the refill.
        char[] buffer = this.buffer;
        int bufferPos = this.bufferPos;
        int bufferLimit = this.bufferLimit;
        int accumPos = 0;
        // accum stays null until an escape or a refill; a string that closes within one buffer and
        // has no escapes is built straight from the buffer.
        char[] accum = null;
        int hexShiftIndex = 0;
        int hexValue = 0;
        int state = ZERO_STATE;
        int i = bufferPos;
        while (true) {
            if (i < bufferLimit) {
                int escapeIndex;
                switch (state) {
                    case ZERO_STATE: {
                        int next = i + 1;
                    switch (buffer[i]) {
                        case '\"': {
                            // The field moves past the closing quote, and count leaves the quote
                            // out of the copied run.
                            this.bufferPos = next;
                            if (accum == null)
                                return new String(buffer, bufferPos, next - bufferPos - 1);
                            if (next > bufferPos) {
                                int count = next - bufferPos - 1;
                                if (count > accum.length - accumPos) {
                                    accum = JsonStreamParser.growBuffer(accum, accumPos, count);
                                    }
                                System.arraycopy(buffer, bufferPos, accum, accumPos, count);
                                accumPos += count;
                                }
                            return new String(accum, 0, accumPos);
                            }
                        case '\\': {
                            // The run before the backslash moves into a new accum whose size is
                            // the smallest power of two from 64 up that exceeds the run, so a
                            // 64-char run gets 128.
                            if (accum == null) {
                                int accumLength = next - bufferPos - 1;
                                int accumSize = 64;
                                while (accumSize <= accumLength) {
                                    accumSize <<= 1;
                                    }
                                accum = new char[accumSize];
                                if (accumLength > 0) {
                                    System.arraycopy(buffer, bufferPos, accum, 0, accumLength);
                                    }
                                bufferPos = next;
                                accumPos = accumLength;
                                } else if (next > bufferPos) {
                                int count = next - bufferPos - 1;
                                if (count > accum.length - accumPos) {
                                    accum = JsonStreamParser.growBuffer(accum, accumPos, count);
                                    }
                                System.arraycopy(buffer, bufferPos, accum, accumPos, count);
                                accumPos += count;
                                bufferPos = next;
                                }
                            state = ONE_STATE;
                            // When the backslash was the last buffered char, control drops to the
                            // refill code with state ONE_STATE, and the escape letter is read at
                            // index 0 of the new buffer.
                            if (next >= bufferLimit) {
                                i = next;
                                continue;
                                }
                            // Otherwise the escape letter is the char right after the backslash.
                            escapeIndex = next;
                            break;
                            }
                        default: {
                            i = next;
                            continue;
                            }
                        }
                    break;
                    }
                    case ONE_STATE: {
                        // Reached only after a refill split a backslash from its letter.
                        escapeIndex = i;
                        break;
                        }
                    case HEX_STATE: {
                        bufferPos = i + 1;
                        char c = buffer[i];
                    switch (c) {
                        case '0': 
                        case '1': 
                        case '2': 
                        case '3': 
                        case '4': 
                        case '5': 
                        case '6': 
                        case '7': 
                        case '8': 
                        case '9': {
                            hexValue |= (c - '0' << hexShiftIndex);
                            break;
                            }
                        case 'A': 
                        case 'B': 
                        case 'C': 
                        case 'D': 
                        case 'E': 
                        case 'F': {
                            // c - 55 maps 'A'..'F' to 10..15, and c - 87 below does the same for
                            // 'a'..'f'.
                            hexValue |= (c - 55 << hexShiftIndex);
                            break;
                            }
                        case 'a': 
                        case 'b': 
                        case 'c': 
                        case 'd': 
                        case 'e': 
                        case 'f': {
                            hexValue |= (c - 87 << hexShiftIndex);
                            break;
                            }
                        default: {
                            throw this.error("Invalid hex char '" + c + "' in Unicode escape sequence");
                            }
                        }
                    // After the fourth digit, at shift 0, the code unit is appended and plain
                    // scanning resumes.
                    if (hexShiftIndex > 0) {
                        hexShiftIndex -= 4;
                        } else {
                        if (accumPos >= accum.length) {
                            accum = JsonStreamParser.growBuffer(accum, accumPos, 1);
                            }
                        accum[accumPos++] = (char)hexValue;
                        state = ZERO_STATE;
                        }
                    i = bufferPos;
                    continue;
                    }
                    default: {
                        throw new InternalException("Unanticipated state: " + state);
                        }
                    }
                // Reached only from a backslash, with escapeIndex on the escape letter.
                i = escapeIndex + 1;
                char c = buffer[escapeIndex];
                switch (c) {
                    case '\"': 
                    case '/': 
                    case '\\': {
                        break;
                        }
                    case 'b': {
                        c = '\b';
                        break;
                        }
                    case 'f': {
                        c = '\f';
                        break;
                        }
                    case 'n': {
                        c = '\n';
                        break;
                        }
                    case 'r': {
                        c = '\r';
                        break;
                        }
                    case 't': {
                        c = '\t';
                        break;
                        }
                    case 'u': {
                        // Starts a four-digit escape, high nibble first; bufferPos skips past the
                        // u.
                        hexShiftIndex = 12;
                        hexValue = 0;
                        state = HEX_STATE;
                        bufferPos = i;
                        continue;
                        }
                    default: {
                        // Any other letter after a backslash is rejected.
                        throw this.error("Unsupported escape sequence '\\" + c + '\'');
                        }
                    }
                // The decoded char is appended and the pending run restarts just after the escape
                // letter.
                if (accumPos >= accum.length) {
                    accum = JsonStreamParser.growBuffer(accum, accumPos, 1);
                    }
                accum[accumPos++] = c;
                state = ZERO_STATE;
                bufferPos = i;
                continue;
                }
            // Buffer exhausted: keep what was scanned and refill
            if (accum == null) {
                // The run scanned so far is saved before the buffer is overwritten; in the escape
                // and hex states bufferPos equals i, so nothing is copied.
                int accumLength = i - bufferPos;
                int accumSize = 64;
                while (accumSize <= accumLength) {
                    accumSize <<= 1;
                    }
                accum = new char[accumSize];
                if (accumLength > 0) {
                    System.arraycopy(buffer, bufferPos, accum, 0, accumLength);
                    }
                accumPos = accumLength;
                } else if (i > bufferPos) {
                int count = i - bufferPos;
                if (count > accum.length - accumPos) {
                    accum = JsonStreamParser.growBuffer(accum, accumPos, count);
                    }
                System.arraycopy(buffer, bufferPos, accum, accumPos, count);
                accumPos += count;
                }
            // bufferOffset grows by the finished fill so positions stay absolute; end of input
            // inside a string is always an error.
            this.bufferOffset += this.bufferLimit;
            this.bufferPos = 0;
            try {
                if ((this.bufferLimit = this.reader.read(buffer, 0, buffer.length)) < 0) {
                    this.endOfInput = true;
                    throw this.error("Unexpected end of input");
                    }
                } catch (IOException e) {
                throw this.ioError(e);
                }
            bufferLimit = this.bufferLimit;
            bufferPos = 0;
            i = 0;
            }
        }

    /**
     * Checks what follows a completed value. Inside a container a comma is consumed and, in an
     * object, re-arms nameExpected; ']' or '}' is pushed back so next() emits the closing token.
     * At top level only end of input is allowed, so a document holds a single value.
     */
    private void afterValue() {
        char ch = this.nextNonWhitespace();
        if (this.stackSize > 0) {
            switch (ch) {
                case ']': {
                    break;
                    }
                case '}': {
                    // next() accepts '}' only while nameExpected is set, so the flag is raised
                    // here for the pending close.
                    if (this.stack[this.stackSize] == OBJECT_CONTEXT) {
                        this.nameExpected = true;
                        }
                    break;
                    }
                case ',': {
                    if (this.stack[this.stackSize] == OBJECT_CONTEXT) {
                        this.nameExpected = true;
                        }
                    return;
                    }
                case EOF_CHAR: {
                    throw this.error("Unexpected end of input");
                    }
                default: {
                    throw this.unexpectedCharError(ch);
                    }
                }
            // Only ']' and '}' reach this line; next() reads them back and checks them against the
            // context.
            this.pushBack(ch);
            } else if (ch != EOF_CHAR) {
            throw this.unexpectedCharError(ch);
            }
    }

    /**
     * Returns the pending char first, else the next buffered char, refilling as needed; once the
     * reader returns -1 it sets endOfInput and returns EOF_CHAR from then on.
     */
    private char readChar() {
        char c = EOF_CHAR;
        if (this.hasPeekedChar) {
            this.hasPeekedChar = false;
            c = this.peekedChar;
            } else if (!this.endOfInput) {
            // Looping covers reads that return zero chars.
            while (this.bufferPos >= this.bufferLimit) {
                try {
                    // bufferOffset is advanced before the refill so getPosition stays absolute.
                    this.bufferOffset += this.bufferLimit;
                    this.bufferPos = 0;
                    if ((this.bufferLimit = this.reader.read(this.buffer, 0, this.buffer.length)) < 0) {
                        this.endOfInput = true;
                        return c;
                        }
                    } catch (IOException e) {
                    throw this.ioError(e);
                    }
                }
            c = this.buffer[this.bufferPos++];
            }
        return c;
    }

    /**
     * Skips space, tab, CR, LF, form feed and backspace. A pending char is returned if it is not
     * whitespace and otherwise dropped before the buffer scan continues; EOF_CHAR is returned at
     * end of input.
     */
    private char nextNonWhitespace() {
        char result = EOF_CHAR;
        if (this.hasPeekedChar) {
            this.hasPeekedChar = false;
            switch (this.peekedChar) {
                case '\b': 
                case '\t': 
                case '\n': 
                case '\f': 
                case '\r': 
                case ' ': {
                    break;
                    }
                default: {
                    return this.peekedChar;
                    }
                }
            }
        if (!this.endOfInput) {
            while (true) {
                if (this.bufferPos < this.bufferLimit) {
                    char c = this.buffer[this.bufferPos++];
                switch (c) {
                    case '\b': 
                    case '\t': 
                    case '\n': 
                    case '\f': 
                    case '\r': 
                    case ' ': {
                        continue;
                        }
                    default: {
                        return c;
                        }
                    }
                }
                try {
                    this.bufferOffset += this.bufferLimit;
                    this.bufferPos = 0;
                    if ((this.bufferLimit = this.reader.read(this.buffer, 0, this.buffer.length)) < 0) {
                        this.endOfInput = true;
                        return result;
                        }
                    } catch (IOException e) {
                    throw this.ioError(e);
                    }
                }
            }
        return result;
    }

    private final JsonWriteException error(String msg) {
        // Messages carry the absolute position of the last consumed char.
        return new JsonWriteException(msg + " at position " + this.getPosition());
        }

    /**
     * Increments first, so the top sits at stack[stackSize] and slot 0 is never written; the array
     * doubles when the new index reaches its length, so depth 256 grows it to 512.
     */
    private void pushContext(byte context) {
        if (++this.stackSize >= this.stack.length)
            this.stack = Arrays.copyOf(this.stack, this.stack.length << 1);
        this.stack[this.stackSize] = context;
        }

    private int getPosition() {
        // bufferPos points past the last consumed char, so subtracting one gives its zero-based
        // absolute offset; offset 8192 and pos 3 give 8194.
        return this.bufferOffset + this.bufferPos - 1;
        }

    /**
     * Closes the reader with any exception ignored, drops the buffer and sets closed so later
     * next() calls return TOKEN_END without reading.
     */
    private void close() {
        if (this.reader != null) {
            try {
                this.reader.close();
                } catch (Exception e) {}
            this.reader = null;
            }
        this.buffer = null;
        this.closed = true;
        }

    @Override
    public String getString() {
        return this.stringValue;
        }

    @Override
    public double getDouble() {
        return this.doubleValue;
        }

    @Override
    public int getInt() {
        return this.intValue;
        }

    @Override
    public long getLong() {
        return this.longValue;
        }

    @Override
    public String getName() {
        return this.name;
        }

    /**
     * Reads one token. Each value token (string, number, literal, closing bracket) ends with
     * afterValue, which consumes a following comma, so the next call starts at the next element.
     */
    @Override
    public int next() {
        if (this.closed)
            return TOKEN_END;
        char next = this.nextNonWhitespace();
        // End of input closes the parser; it is an error only while a container is still open.
        if (next == EOF_CHAR) {
            this.close();
            if (this.stackSize > 0)
                throw this.error("Unexpected end of input");
            return TOKEN_END;
            }
        switch (next) {
            case '\"': {
                String s = this.readString();
                // A string read while a name is expected must be followed by ':', which is
                // consumed here; the name token does not run afterValue.
                if (this.nameExpected) {
                    next = this.nextNonWhitespace();
                    if (next != ':')
                        throw this.error("Unexpected character '" + next + "' following name \"" + s + '\"');
                    this.nameExpected = false;
                    this.name = s;
                    return TOKEN_NAME;
                    }
                this.afterValue();
                this.stringValue = s;
                return TOKEN_STRING;
                }
            case '-': 
            case '0': 
            case '1': 
            case '2': 
            case '3': 
            case '4': 
            case '5': 
            case '6': 
            case '7': 
            case '8': 
            case '9': {
                // A number cannot stand where a member name is expected.
                if (this.nameExpected)
                    throw this.unexpectedCharError(next);
                return this.readNumber(next);
                }
            case '{': {
                if (this.nameExpected)
                    throw this.error("Unexpected start of object");
                this.pushContext(OBJECT_CONTEXT);
                this.nameExpected = true;
                return TOKEN_OBJECT_START;
                }
            case '}': {
                // Accepted only while nameExpected is set and the top context is an object; at top
                // level stack[0] is 0, so a stray '}' fails.
                if (!this.nameExpected || this.stack[this.stackSize] != OBJECT_CONTEXT)
                    throw this.error("Unexpected end of object");
                // Popping before afterValue lets it check the separator against the enclosing
                // context.
                --this.stackSize;
                this.nameExpected = false;
                this.afterValue();
                return TOKEN_OBJECT_END;
                }
            case '[': {
                if (this.nameExpected)
                    throw this.error("Unexpected start of array");
                this.pushContext(ARRAY_CONTEXT);
                return TOKEN_ARRAY_START;
                }
            case ']': {
                // Accepted only when no name is expected and the top context is an array.
                if (this.nameExpected || this.stack[this.stackSize] != ARRAY_CONTEXT)
                    throw this.error("Unexpected end of array");
                --this.stackSize;
                this.afterValue();
                return TOKEN_ARRAY_END;
                }
            case 'n': {
                // Each letter is read with readChar; after the literal, afterValue requires a
                // separator or end, so "nullx" fails there.
                if (this.nameExpected || this.readChar() != 'u' || this.readChar() != 'l' || this.readChar() != 'l')
                    throw this.error("Unexpected character");
                this.afterValue();
                return TOKEN_NULL;
                }
            case 't': {
                if (this.nameExpected || this.readChar() != 'r' || this.readChar() != 'u' || this.readChar() != 'e')
                    throw this.error("Unexpected character");
                this.afterValue();
                return TOKEN_TRUE;
                }
            case 'f': {
                if (this.nameExpected || this.readChar() != 'a' || this.readChar() != 'l' || this.readChar() != 's' || this.readChar() != 'e')
                    throw this.error("Unexpected character");
                this.afterValue();
                return TOKEN_FALSE;
                }
            }
        // Any other first char, a stray ',' or ':' among them, is rejected.
        throw this.unexpectedCharError(next);
        }

}
