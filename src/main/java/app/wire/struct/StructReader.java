/*
 * Decodes one struct from a tagged binary stream for callers that pull fields by number. The
 * reader merges two ascending sequences: keys read from the shared CodedBuffer, and the schema's
 * defaulted fields, whose values come from their Header rather than the wire. hasField and
 * nextFieldId position the reader and record the position in a small state word. A typed read
 * method then checks the schema type and the wire type and decodes the value. Nested structs get a
 * fresh reader on the same buffer, which is drained and invalidated before the outer reader
 * continues.
 */
package app.wire.struct;

import app.errors.AbortException;
import app.errors.CacheMissException;
import app.errors.ImpossibleException;
import app.errors.ValueException;
import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.ProtocolFactory;
import app.protocol.Readable;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.util.BufferFullException;
import app.util.CodedBuffer;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A caller alternates a positioning call (hasField or nextFieldId) with at most one typed read of
 * the field it lands on. Errors built through newInputError or newTypeError leave the reader
 * permanently unusable.
 */
public class StructReader implements ValueReader {
    /**
     * The low three bits hold the position. 0 means not on any field, 3 an unread wire field and 5
     * an unread defaulted field. STATE_GROUP_END is a separate bit, set once both sequences are
     * exhausted.
     */
    private static final int FLAG_PENDING_READ = 0b0000_0001;
    private static final int STATE_LENGTH_PREFIXED = 0b0000_0010;
    private static final int STATE_VARINT = 0b0000_0011;
    private static final int STATE_GROUP_START = 0b0000_0100;
    private static final int STATE_FIXED_FIELD = 0b0000_0101;
    private static final int STATE_PACKED = 0b0000_0110;
    private static final int STATE_SCALAR = 0b0000_0111;
    private static final int STATE_GROUP_END = 0b0000_1000;

    private static final int FLAG_INVALID = 0b0001_0000;
    /**
     * Equal to ~7, it clears the three position bits but keeps FLAG_INVALID and the end bit, so
     * OR-ing in a new position replaces the old one.
     */
    private static final int MASK_NEGATIVE = ~STATE_SCALAR;

    /**
     * Caps the first allocation for arrays read from the wire. A declared length alone never
     * allocates more than 1024 elements up front; the array grows only as elements are actually
     * read.
     */
    private static final int INITIAL_ARRAY_CAPACITY = 1024;

    private CodedBuffer input;
    /**
     * Schema fields whose values come from Header.getValue instead of the wire. They are walked in
     * list order by fieldIndex, and hasField and nextFieldId assume their ids ascend.
     */
    private final List<Header> fields;
    private int fieldCount;
    private final Schema schema;
    private final ProtocolFactory factory;

    /**
     * Holds the position bits plus FLAG_INVALID and the end bit. It stays 0 after construction
     * (before any field) unless the constructor finds nothing at all to read.
     */
    private int state;
    /**
     * Index into fields of the next defaulted field not yet passed. nextField caches its id, or
     * holds -1 once the list is exhausted.
     */
    private int fieldIndex;
    /**
     * Number of the wire field whose key was read last, or -1 when the buffer had no bytes left
     * for another key. wireType holds the low three bits of that same key.
     */
    private int fieldNumber;
    private int nextField;
    private int wireType;

    private ValueException unexpectedEnd() {
        return newInputError("StructInput at end of data");
    }

    /**
     * Validates a varint used as an element or byte count. A negative count invalidates the reader
     * and throws; zero passes and yields an empty array.
     */
    private int checkLength(int len) {
        if (len < 0) {
            throw newInputError("Invalid array length " + len);
        }
        return len;
    }

    /**
     * Example: len 100 gives an array of 100, while len 5000 gives 1024, which grownCapacity then
     * enlarges as elements arrive.
     */
    private static int initialCapacity(int len) {
        return Math.min(len, INITIAL_ARRAY_CAPACITY);
    }

    /**
     * Doubles the filled size but never goes past len. The product is taken in long, so a size
     * above 2^30 cannot overflow to a negative int. Example with len 3000: 1024 grows to 2048,
     * then to 3000.
     */
    private static int grownCapacity(int size, int len) {
        return (int) Math.min(len, 2L * size);
    }

    /**
     * Marks the reader invalid before returning the exception. Any later read, hasField or
     * nextFieldId call then throws, even if the caller catches this one.
     */
    private ValueException newInputError(String message) {
        invalidate();
        return new ValueException(message);
    }

    /**
     * Reports a wire type that the requested read cannot decode. Like datatypeError below, it goes
     * through newTypeError and so also invalidates the reader.
     */
    private CacheMissException fieldTypeError(int fieldType, DataType type) {
        return newTypeError("Can't map FieldType " + FieldTypes.fieldTypeName(fieldType) +
                " to Datatype " + type);
    }

    private CacheMissException datatypeError(DataType actual, DataType mapped) {
        return newTypeError("Can't map Datatype " + actual + " to " + mapped);
    }

    private CacheMissException newTypeError(String message) {
        invalidate();
        return new CacheMissException(message);
    }

    /**
     * Splits a key into the field number, taken from above the three low bits, and the wire type,
     * taken from those bits. Example: key 29 gives field 3 and wire type 5.
     */
    private void setTag(int tag) {
        this.fieldNumber = tag >>> 3;
        this.wireType = tag & 7;
    }

    /**
     * Dropping the buffer reference keeps a dead reader off the shared input. Every read method,
     * hasField and nextFieldId sees FLAG_INVALID before touching input.
     */
    private void invalidate() {
        this.state |= FLAG_INVALID;
        this.input = null;
    }

    /**
     * Steps to the next defaulted field, loading its id into nextField, or -1 past the end of the
     * list.
     */
    private void advanceField() {
        int fi = this.fieldIndex + 1;
        this.fieldIndex = fi;
        if (fi < this.fieldCount) {
            this.nextField = fields.get(fi).getId();
        } else {
            this.nextField = -1;
        }
    }

    /**
     * Reads the next key, or marks the wire side exhausted with fieldNumber -1 when no bytes
     * remain. Callers run it only after the previous field's value has been consumed or skipped,
     * so the key is read from the right offset.
     */
    private void readWireKey() {
        CodedBuffer in = this.input;
        if (in.hasRemaining()) {
            int tag = in.readVarint32();
            this.fieldNumber = tag >>> 3;
            this.wireType = tag & 7;
        } else {
            this.fieldNumber = -1;
        }
    }

    /**
     * Drains a nested reader before its parent resumes on the shared buffer. Asking for
     * Integer.MAX_VALUE moves past the fields still ahead of this reader. It does nothing if the
     * reader is already invalid or at its end.
     */
    private void finishStruct() {
        if ((state & (FLAG_INVALID | STATE_GROUP_END)) == 0) {
            hasField(Integer.MAX_VALUE);
        }
    }

    private ValueException noLongerValidError() {
        return newInputError("StructInput instance is no longer valid");
    }

    /**
     * Thrown when a read finds no unread field at the position. Examples are a second read of one
     * field, or a read after hasField returned false.
     */
    private ValueException notAtFieldError() {
        return newInputError("StructInput not positioned at field");
    }

    /**
     * Reads the first key eagerly, so the first hasField or nextFieldId call can compare it
     * without reading anything. fieldIndex starts at 0, on the first defaulted field.
     */
    public StructReader(Schema schema, ProtocolFactory factory, CodedBuffer input) {
        this.schema = schema;
        this.factory = factory;
        this.fields = schema.getDefaultedFields();

        this.fieldCount = fields.size();
        this.nextField = fieldCount > 0 ? fields.get(0).getId() : -1;

        this.input = input;

        if (input.hasRemaining()) {
            setTag(input.readVarint32());
        } else {
            this.fieldNumber = -1;
        }

        // With no defaulted fields and an empty buffer, the reader starts at its end. hasField
        // then answers false and nextFieldId answers 0 straight away.
        if (this.nextField < 0 && this.fieldNumber < 0) {
            this.state = STATE_GROUP_END;
        }
    }

    @Override public Schema getSchema() {
        return schema;
    }

    /**
     * Each read method switches on the exact state value, so only an unread field matches. State 5
     * takes the defaulted Header value; state 3 decodes from the buffer after checking the schema
     * type of the wire field.
     */
    @Override public boolean readBoolean() {
        int st = this.state;
        // Clearing bit 0 turns an unread wire value (3) into a consumed one (2), and an unread
        // required-list field (5) into a consumed one (4). The next hasField or nextFieldId then
        // steps past it without skipping its bytes again. A second read of the same field matches
        // no case and throws notAtFieldError. Every read method does this first, before any check
        // that can throw.
        this.state &= ~FLAG_PENDING_READ;

        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.BOOLEAN) {
                    throw datatypeError(h.getType(), DataType.BOOLEAN);
                }
                return (Boolean) h.getValue();
            }

            case STATE_VARINT: {
                // The schema type is looked up by the wire field number, so a field mapped to
                // another type fails before any byte of its value is consumed.
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.BOOLEAN) {
                    throw datatypeError(t, DataType.BOOLEAN);
                }

                // A boolean travels only as wire type 2: one byte, where any nonzero value is
                // true. Every other wire type invalidates the reader.
                if (wireType == 2) {
                    return input.readByte() != 0;
                }

                throw fieldTypeError(wireType, DataType.BOOLEAN);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        // Reached for position 0 or an already consumed field. An invalid reader gets the distinct
        // no-longer-valid message instead.
        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Follows the same pattern as readBoolean. The wire value must be a single raw byte (wire type
     * 2); a defaulted value is narrowed with byteValue.
     */
    @Override public byte readByte() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.BYTE) {
                    throw datatypeError(h.getType(), DataType.BYTE);
                }
                return ((Number) h.getValue()).byteValue();
            }

            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.BYTE) {
                    throw datatypeError(t, DataType.BYTE);
                }
                if (wireType != 2) {
                    throw fieldTypeError(wireType, DataType.BYTE);
                }
                return input.readByte();
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    @Override public short readShort() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.I16) {
                    throw datatypeError(h.getType(), DataType.I16);
                }
                return ((Number) h.getValue()).shortValue();
            }

            case STATE_VARINT:
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I16) {
                    throw datatypeError(t, DataType.I16);
                }
                switch (wireType) {
                    case 2:
                        // The signed byte is widened, so 0xFF on the wire gives -1.
                        return input.readByte();

                    case 5:
                        // The cast keeps only the low 16 bits: a varint of 70000 yields 4464.
                        return (short) input.readVarint32();
                }
                throw fieldTypeError(wireType, DataType.I16);

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Accepts three wire encodings of an I32 field: a single signed byte (2), the buffer's readInt
     * form (3) and a varint (5).
     */
    @Override public int readInt() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.I32) {
                    throw datatypeError(h.getType(), DataType.I32);
                }
                return ((Number) h.getValue()).intValue();
            }

            case STATE_VARINT:
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I32) {
                    throw datatypeError(t, DataType.I32);
                }
                switch (wireType) {
                    case 2:
                        return input.readByte();

                    case 3:
                        return input.readInt();

                    case 5:
                        return input.readVarint32();
                }
                throw fieldTypeError(wireType, DataType.I32);

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Wire types 2, 4 and 5 map to a widened byte, the buffer's readLong form and a 64-bit varint.
     */
    @Override public long readLong() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.I64) {
                    throw datatypeError(h.getType(), DataType.I64);
                }
                return ((Number) h.getValue()).longValue();
            }

            case STATE_VARINT:
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I64) {
                    throw datatypeError(t, DataType.I64);
                }
                switch (wireType) {
                    case 2:
                        return input.readByte();

                    case 4:
                        return input.readLong();

                    case 5:
                        return input.readVarint64();
                }
                throw fieldTypeError(wireType, DataType.I64);

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * A float arrives either as a byte converted to float (2) or in readFloat form (3). A
     * defaulted value is narrowed with floatValue.
     */
    @Override public float readFloat() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.FLOAT) {
                    throw datatypeError(h.getType(), DataType.FLOAT);
                }
                return ((Number) h.getValue()).floatValue();
            }

            case STATE_VARINT:
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.FLOAT) {
                    throw datatypeError(t, DataType.FLOAT);
                }
                switch (wireType) {
                    case 2:
                        return input.readByte();

                    case 3:
                        return input.readFloat();
                }
                throw fieldTypeError(wireType, DataType.FLOAT);

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Wire type 4 is the readDouble form. A single byte (2) is widened, so byte -3 gives -3.0.
     */
    @Override public double readDouble() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.DOUBLE) {
                    throw datatypeError(h.getType(), DataType.DOUBLE);
                }
                return ((Number) h.getValue()).doubleValue();
            }

            case STATE_VARINT:
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.DOUBLE) {
                    throw datatypeError(t, DataType.DOUBLE);
                }
                switch (wireType) {
                    case 2:
                        return input.readByte();

                    case 4:
                        return input.readDouble();
                }
                throw fieldTypeError(wireType, DataType.DOUBLE);

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Reads the number of the selected union member from a TAG field, then positions the reader on
     * that member so the caller can read it next. Defaulted fields are not accepted here.
     */
    @Override public int readTag() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {

                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.TAG) {
                    throw datatypeError(t, DataType.TAG);
                }

                // The member number may come as a byte, in readInt form or as a varint, the same
                // encodings readInt accepts.
                int fn;
                switch (wireType) {
                    case 2:
                        fn = input.readByte();
                        break;

                    case 3:
                        fn = input.readInt();
                        break;

                    case 5:
                        fn = input.readVarint32();
                        break;

                    default:
                        throw fieldTypeError(wireType, DataType.I32);
                }

                // The pending bit is already cleared, so hasField reads the next key and searches
                // forward. A member that is absent or not ahead of the position ends in
                // AbortException, which does not itself invalidate the reader.
                if (! hasField(fn)) {
                    throw new AbortException("selected union field missing: " + fn);
                }

                return fn;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Copies a BINARY wire field into the caller's buffer at pos and returns the byte count. A
     * defaulted field is not accepted and throws notAtFieldError.
     */
    @Override public int readInto(byte[] buffer, int pos) {
        // pos must index an existing byte, so an empty buffer is always rejected, even for a null
        // value. This check runs before the state is touched.
        if (pos < 0 || pos >= buffer.length) {
            throw new IllegalArgumentException();
        }

        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;

        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.BINARY) {
                    throw datatypeError(t, DataType.BINARY);
                }

                // wire type 6 carries a length-prefixed block, 2 a single byte where zero means null
                switch (wireType) {
                    case 6: {
                        int len = checkLength(input.readVarint32());
                        // A block larger than the room after pos throws BufferFullException
                        // without invalidating the reader. Its length varint has already been
                        // consumed by then.
                        if (len > buffer.length - pos) {
                            throw new BufferFullException();
                        }
                        input.readBytesRange(buffer, pos, len);
                        return len;
                    }

                    case 2: {
                        if (input.readByte() == 0) {
                            return 0;
                        }
                    }
                }

                throw fieldTypeError(wireType, DataType.BINARY);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Returns a new array holding the block, or null for the byte-zero marker.
     */
    @Override
    public byte[] readByteArray() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.BINARY) {
                    throw datatypeError(t, DataType.BINARY);
                }

                switch (wireType) {
                    case 6: {
                        int len = checkLength(input.readVarint32());
                        // The block is copied in chunks that fill the current array. For len 3000
                        // the reads are 1024, 1024 and 952 bytes, with the array grown to 2048 and
                        // then 3000 between them, so the result has exactly len elements. len 0
                        // returns an empty array, not null.
                        byte[] data = new byte[initialCapacity(len)];
                        int n = 0;
                        while (n < len) {
                            if (n == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(n, len));
                            }
                            int k = data.length - n;
                            input.readBytesRange(data, n, k);
                            n += k;
                        }
                        return data;
                    }

                    case 2: {
                        if (input.readByte() == 0) {
                            return null;
                        }
                    }
                }

                throw fieldTypeError(wireType, DataType.BINARY);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * A string comes from a defaulted Header, from readUtf8 on a wire-type-6 field, or is null for
     * the byte-zero marker. A nonzero marker breaks out to the wire-type error.
     */
    @Override
    public String readString() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.STRING) {
                    throw datatypeError(h.getType(), DataType.STRING);
                }
                return (String) h.getValue();
            }

            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.STRING) {
                    throw datatypeError(t, DataType.STRING);
                }

                switch (wireType) {
                    case 2: {
                        if (input.readByte() == 0) {
                            return null;
                        }
                        break;
                    }

                    case 6:
                        return input.readUtf8();
                }

                throw fieldTypeError(wireType, DataType.STRING);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }
        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Wire type 4 carries a long handed to the Date constructor, which treats it as milliseconds
     * since the epoch. A zero byte on wire type 2 means null.
     */
    @Override
    public Date readDate() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_FIXED_FIELD: {
                Header h = fields.get(fieldIndex);
                if (h.getType() != DataType.DATE) {
                    throw datatypeError(h.getType(), DataType.DATE);
                }
                return (Date) h.getValue();
            }

            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.DATE) {
                    throw datatypeError(t, DataType.DATE);
                }

                switch (wireType) {
                    case 2: {
                        if (input.readByte() == 0) {
                            return null;
                        }
                        break;
                    }

                    case 4:
                        return new Date(input.readLong());
                }

                throw fieldTypeError(wireType, DataType.DATE);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Decodes a nested STRUCT field with the given codec. A byte-zero marker returns null, and
     * defaulted fields are not accepted.
     */
    @Override
    public <T> T readAs(Codec<T> codec) {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                Header f = schema.fieldAt(fieldNumber);
                DataType t = f.getType();
                if (t != DataType.STRUCT) {
                    throw datatypeError(t, DataType.STRUCT);
                }

                Object value = null;
                // Case order matters only for fall-through. A nonzero byte on wire type 2 drops
                // into default and throws, while case 1 matches wherever it sits.
                switch (wireType) {
                    case 2: {
                        if (input.readByte() == 0) {
                            break;
                        }
                        // fall through
                    }

                    default:
                        throw fieldTypeError(wireType, DataType.STRUCT);

                    case 1: {
                        // The field's own schema from the factory is preferred. The codec's schema
                        // is used only when describe returns null.
                        Schema sc = f.describe(factory);
                        if (sc == null) {
                            sc = codec.getSchema();
                        }

                        // The child reader shares the buffer, so finishStruct must drain it before
                        // the parent reads its next key. Invalidating it afterwards makes any kept
                        // reference to it throw rather than read the parent's bytes.
                        StructReader reader = new StructReader(sc, factory, input);
                        value = codec.read(reader);
                        reader.finishStruct();
                        reader.invalidate();
                        break;
                    }
                }

                @SuppressWarnings("unchecked") T typedValue = (T) value;
                return typedValue;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Works like readAs but fills a caller-supplied Readable, falling back to its schema. A
     * byte-zero marker returns and leaves the object untouched.
     */
    @Override public void readFrom(Readable value) {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                Header f = schema.fieldAt(fieldNumber);
                DataType t = f.getType();
                if (t != DataType.STRUCT) {
                    throw datatypeError(t, DataType.STRUCT);
                }

                switch (wireType) {
                    case 2: {
                        if (input.readByte() == 0) {
                            return;
                        }
                        break;
                    }

                    case 1: {
                        Schema sc = f.describe(factory);
                        if (sc == null) {
                            sc = value.getSchema();
                        }

                        StructReader reader = new StructReader(sc, factory, input);
                        value.readFrom(reader);
                        reader.finishStruct();
                        reader.invalidate();
                        return;
                    }
                }
                throw fieldTypeError(wireType, DataType.STRUCT);
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Wire type 6 gives a checked element count followed by one byte per element, where nonzero
     * means true. data stays null for the byte-zero marker.
     */
    @Override public boolean[] readBooleans() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.BOOLEAN_ARRAY) {
                    throw datatypeError(t, DataType.BOOLEAN_ARRAY);
                }

                boolean[] data = null;
                switch (wireType) {
                    case 6: {
                        int len = checkLength(input.readVarint32());
                        data = new boolean[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readByte() != 0;
                        }
                        break;
                    }

                    // A nonzero marker falls through into default and throws.
                    case 2:
                        if (input.readByte() == 0) {
                            break;
                        }

                    default:
                        throw fieldTypeError(wireType, DataType.BOOLEAN_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    @Override public short[] readShorts() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I16_ARRAY) {
                    throw datatypeError(t, DataType.I16_ARRAY);
                }

                short[] data = null;
                switch (wireType) {
                    case 6: {
                        // Here the varint is the block's byte length, and the unsigned shift turns
                        // it into an element count: 10 bytes give 5 shorts.
                        int len = input.readVarint32() >>> 1;
                        data = new short[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readShort();
                        }
                        break;
                    }

                    case 2:
                        if (input.readByte() == 0) {
                            break;
                        }

                    default:
                        throw fieldTypeError(wireType, DataType.I16_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Two array encodings are accepted: a byte-length block of fixed-width ints (6), and an
     * element count followed by varints (7).
     */
    @Override public int[] readInts() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I32_ARRAY) {
                    throw datatypeError(t, DataType.I32_ARRAY);
                }

                int[] data;
                switch (wireType) {
                    case 6: {
                        // Divides the byte length by four: a 12-byte block holds 3 ints.
                        int len = input.readVarint32() >>> 2;
                        data = new int[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readInt();
                        }
                        break;
                    }

                    // Here the varint is already the element count, so it is checked for sign
                    // rather than shifted.
                    case 7: {
                        int len = checkLength(input.readVarint32());
                        data = new int[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readVarint32();
                        }
                        break;
                    }

                    // A zero byte returns null; a nonzero one falls through into default and
                    // throws.
                    case 2: {
                        if (input.readByte() == 0) {
                            return null;
                        }
                    }

                    default:
                        throw fieldTypeError(wireType, DataType.I32_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    @Override public float[] readFloats() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.FLOAT_ARRAY) {
                    throw datatypeError(t, DataType.FLOAT_ARRAY);
                }

                float[] data = null;
                switch (wireType) {
                    case 6: {
                        // Floats have only the byte-length form: a block of 8 bytes gives 2
                        // elements.
                        int len = input.readVarint32() >>> 2;
                        data = new float[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readFloat();
                        }
                        break;
                    }

                    case 2: {
                        if (input.readByte() == 0) {
                            break;
                        }
                    }

                    default:
                        throw fieldTypeError(wireType, DataType.FLOAT_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    @Override public long[] readLongs() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.I64_ARRAY) {
                    throw datatypeError(t, DataType.I64_ARRAY);
                }

                long[] data;
                switch (wireType) {
                    case 6: {
                        // Divides the byte length by eight: a 24-byte block holds 3 longs.
                        int len = input.readVarint32() >>> 3;
                        data = new long[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readLong();
                        }
                        break;
                    }

                    // An element count followed by varint64 values, the same layout as wire type 7
                    // in readInts.
                    case 7: {
                        int len = checkLength(input.readVarint32());
                        data = new long[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readVarint64();
                        }
                        break;
                    }

                    case 2: {
                        if (input.readByte() == 0) {
                            return null;
                        }
                    }

                    default:
                        throw fieldTypeError(wireType, DataType.I64_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    @Override public double[] readDoubles() {
        int st = this.state;
        this.state &= ~FLAG_PENDING_READ;
        switch (st) {
            case STATE_VARINT: {
                DataType t = schema.fieldAt(fieldNumber).getType();
                if (t != DataType.DOUBLE_ARRAY) {
                    throw datatypeError(t, DataType.DOUBLE_ARRAY);
                }

                double[] data = null;
                switch (wireType) {
                    case 6: {
                        // Divides the byte length by eight, as in readLongs. For wire type 2, a
                        // zero byte leaves data null.
                        int len = input.readVarint32() >>> 3;
                        data = new double[initialCapacity(len)];
                        for (int j = 0; j < len; j++) {
                            if (j == data.length) {
                                data = Arrays.copyOf(data, grownCapacity(j, len));
                            }
                            data[j] = input.readDouble();
                        }
                        break;
                    }

                    case 2: {
                        if (input.readByte() == 0) {
                            break;
                        }
                    }

                    default:
                        throw fieldTypeError(wireType, DataType.DOUBLE_ARRAY);
                }

                return data;
            }

            case STATE_GROUP_END:
                throw unexpectedEnd();
        }

        if ((st & FLAG_INVALID) == 0) {
            throw notAtFieldError();
        }

        throw noLongerValidError();
    }

    /**
     * Positions the reader on the given field number and reports whether it exists, on the wire or
     * as a defaulted field. Both sides only move forward, so callers must ask for ascending
     * numbers; a number below the position returns false. Example with wire fields 1, 3, 7 and
     * defaulted 2, 5: hasField(3) skips field 1, passes defaulted 2 and returns true on the wire.
     * After the read, hasField(5) reads key 7 and returns true on defaulted 5.
     */
    @Override public boolean hasField(int fieldNumber) {
        int nst = this.state;

        // A reader at its end answers false for every number; an invalid one throws.
        if ((nst & (FLAG_INVALID | STATE_GROUP_END)) != 0) {
            if ((nst & FLAG_INVALID) != 0) {
                throw noLongerValidError();
            }
            return false;
        }

        // Move past the field the reader is currently positioned at.
        switch (nst & STATE_SCALAR) {
            // Asking again for the still unread defaulted field keeps the position. Otherwise
            // control falls through and steps past the field, as for one already read (4).
            case STATE_FIXED_FIELD:
                if (fieldNumber == nextField) {
                    return true;
                }
            case STATE_GROUP_START:
                advanceField();
                break;

            // Position 0: there is no current field to step past.
            case 0:
                break;

            // Same rule for an unread wire field. A different number skips its value, then falls
            // through to read the next key, as for an already read field (2).
            case STATE_VARINT:
                if (fieldNumber == this.fieldNumber) {
                    return true;
                }
                FieldTypes.skipField(wireType, input);
            case STATE_LENGTH_PREFIXED:
                readWireKey();
                break;

            default:
                throw new ImpossibleException();
        }

        // Skips wire fields below the wanted number. fc > 0 excludes the exhausted case; the loop
        // stops at the first key at or above the number, or sets -1 when the buffer runs out.
        int fc = this.fieldNumber;
        if (fc < fieldNumber && fc > 0) {
            CodedBuffer in = this.input;
            int wt = this.wireType;

            while (fc < fieldNumber) {
                FieldTypes.skipField(wt, in);
                if (! in.hasRemaining()) {
                    fc = -1;
                    break;
                }

                int tag = in.readVarint32();
                fc = tag >>> 3;
                wt = tag & 7;
            }

            this.fieldNumber = fc;
            this.wireType = wt;
        }

        // Advances the defaulted list the same way, stopping at the first id not below the number.
        // Running off the end leaves nextField at -1.
        int fn = nextField;
        if (fn < fieldNumber && fn > 0) {
            List<Header> fl = fields;
            int fi = fieldIndex;
            int fn1 = fn;
            for (int fm = fieldCount; fi < fm; fi++) {
                fn1 = fl.get(fi).getId();
                if (fn1 >= fieldNumber) {
                    break;
                }
            }

            fieldIndex = fi;
            if (fi < fieldCount) {
                nextField = fn = fn1;
            } else {
                nextField = fn = -1;
            }
        }

        // The wire wins a tie. When both sides hold the number, the defaulted entry is stepped
        // past so it is not offered again, and the wire value is read.
        if (fc == fieldNumber) {

            if (fc == fn) {
                advanceField();
            }

            nst = (nst & MASK_NEGATIVE) | STATE_VARINT;
            state = nst;
            return true;
        }

        // Only a defaulted entry has the number, so a read takes its Header value.
        if (fn == fieldNumber) {
            nst = (nst & MASK_NEGATIVE) | STATE_FIXED_FIELD;
            state = nst;
            return true;
        }

        // Not found. The position becomes 0 if either side still has fields ahead, so a later,
        // larger number can still succeed; otherwise the end bit is set and later calls return at
        // once.
        if (fc >= 0 || fn >= 0) {
            state = nst & MASK_NEGATIVE;
        } else {
            state = (nst & MASK_NEGATIVE) | STATE_GROUP_END;
        }
        return false;
    }

    /**
     * Steps to the next field in merged ascending order and returns its number, or 0 at the end.
     * Unlike hasField it leaves the current field behind whether or not it was read. Example with
     * wire fields 1, 3 and defaulted 2: successive calls return 1, 2, 3 and then 0.
     */
    @Override public int nextFieldId() {

        int nst = this.state;

        if ((nst & (FLAG_INVALID | STATE_GROUP_END)) != 0) {
            if ((nst & FLAG_INVALID) != 0) {
                throw noLongerValidError();
            }
            return 0;
        }

        // Uses the same departure rules as hasField, but with no same-number check, so an unread
        // field is always skipped.
        switch (nst & STATE_SCALAR) {
            case STATE_FIXED_FIELD:
            case STATE_GROUP_START:
                advanceField();
                break;

            case 0:
                break;

            case STATE_VARINT:
                FieldTypes.skipField(wireType, input);
            case STATE_LENGTH_PREFIXED:
                readWireKey();
                break;

            default:
                throw new ImpossibleException();
        }

        int fc = this.fieldNumber;
        int fn;
        if (fc > 0) {
            fn = nextField;
            if (fn > 0) {
                // A defaulted id below the wire number comes first. The wire key stays loaded for
                // the following call.
                if (fc > fn) {
                    state = (nst & MASK_NEGATIVE) | STATE_FIXED_FIELD;
                    return fn;
                }

                // On a tie the wire value is used and the defaulted entry is dropped, as in
                // hasField.
                if (fc == fn) {
                    advanceField();
                }

                state = (nst & MASK_NEGATIVE) | STATE_VARINT;
                return fc;
            }

            // No defaulted id remains, so the wire field is next.
            state = (nst & MASK_NEGATIVE) | STATE_VARINT;
            return fc;
        }

        // The wire is exhausted, so the next defaulted field is offered if there is one.
        fn = nextField;
        if (fn > 0) {
            state = (nst & MASK_NEGATIVE) | STATE_FIXED_FIELD;
            return fn;
        }

        // Both sides are exhausted: setting the end bit makes later calls return 0 at once.
        state = (nst & MASK_NEGATIVE) | STATE_GROUP_END;
        return 0;
    }

    @Override
    public ProtocolFactory getFactory() {
        return factory;
    }

}
