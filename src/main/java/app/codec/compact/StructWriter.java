/*
 * Writes a structured value as a JSON array through JsonWriter2, putting each stored value after
 * its trait's integer field id and visiting traits in schema order. A caller selects a trait with
 * nextFieldId, moveToField or writeTag, then calls the typed write that matches that trait's
 * DataType. seekTrait loads the trait's type, occurrence bounds and default, and checkWriteType
 * checks each write against the state, the type and the count. Optional single values equal to
 * their default are left out, and nested structs go through a child StructWriter on the same
 * JsonWriter2. endStruct checks the minimums still owed and closes the array, and any failure
 * inside a write marks the writer stale so later calls are rejected.
 */
package app.codec.compact;

import app.errors.CacheMissException;
import app.errors.CoreException;
import app.errors.StateException;
import app.errors.ValueException;
import app.util.ByteCodec;
import app.util.Codecs;
import fileerrors.FileStoreException;
import json.JsonWriter2;
import app.protocol.Codec;
import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.ProtocolFactory;
import app.protocol.Schema;
import app.protocol.ValueWriter;
import app.protocol.Writable;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * A <code>ValueWriter</code> implementation using the compact format with
 * explicit field indexes, enabling optional fields to be omitted.
 *
 * @see Schema
 */
public class StructWriter
        implements ValueWriter {

    /**
     * Largest long value written as a plain number (2<sup>52</sup>-1).
     **/
    public final static long MAX_MANTISSA_LONG = (1L << 52) - 1L;

    /**
     * Smallest long value written as a plain number (-(2<sup>52</sup>-1)).
     **/
    public final static long MIN_MANTISSA_LONG = -MAX_MANTISSA_LONG;

    /**
     * State flag indicating this stream is no longer valid
     **/
    private static final int STALE_FLAG = 1;

    /**
     * State flag indicating no further traits may be written
     **/
    private static final int DONE_FLAG = 2;

    /**
     * Schema given to the constructor and returned unchanged by getSchema.
     */
    private final Schema traits;
    /**
     * Factory passed on to each nested StructWriter and returned by getFactory; this class calls
     * nothing else on it.
     */
    private final ProtocolFactory registry;
    /**
     * Output stream, shared with the nested writers made by writeObject and writeValue, so their
     * arrays appear inline inside this writer's array. invalidate sets it to null.
     */
    private JsonWriter2 writer;
    /**
     * Trait headers in the order the scans walk them; moveToField and writeTag count on the ids
     * ascending so they can stop early.
     */
    private final List<Header> traitList;
    /**
     * Cached size of traitList; zero makes the constructor start the writer in the done state.
     */
    private int traitCount;
    /**
     * Index of the current trait in traitList, or -1 until nextFieldId or moveToField has selected
     * one.
     */
    private int traitIndex;
    /**
     * Type the next write must match, loaded by seekTrait; it is null until a trait is selected,
     * so every typed write fails with a type mismatch before then.
     */
    private DataType expectedType;
    /**
     * Set once endStruct has closed the array, so a repeated endStruct does not close it twice.
     */
    private boolean finished;
    /**
     * Bit set of STALE_FLAG and DONE_FLAG; zero means the writer accepts positioning and writes.
     */
    private int state;
    /**
     * Field id of the current trait, written before each value; it starts at zero.
     */
    private int currentFieldId;
    /**
     * Occurrences recorded for the current trait, offset so that a negative value means the
     * minimum is not yet reached; skipped default values are counted too.
     */
    private int valueCount;
    /**
     * Exclusive upper bound for valueCount, derived by seekTrait.
     */
    private int maxCount;
    /**
     * Header of the current trait, read for isRequired by the default-skipping tests.
     */
    private Header currentTrait;
    /**
     * Default for a single-valued trait, or null when there is none or the trait may repeat; each
     * typed write casts it to its own boxed type.
     */
    private Object expectedValue;
    /** The trait was selected by writeTag, so its value is written even when it is 0 or false. */
    private boolean tagSelected;

    /**
     * Opens the struct's array at once, so every writer begins with an open array that endStruct
     * must close. With no traits the writer is done from the start, and nextFieldId returns 0 at
     * once.
     */
    public StructWriter(Schema schema, ProtocolFactory registry, JsonWriter2 writer) {
        this.traits = schema;
        this.registry = registry;
        this.writer = writer;
        traitList = schema.getFields();
        traitCount = traitList.size();
        if( traitCount > 0 ) {
            this.traitIndex = -1;
        } else {
            state = DONE_FLAG;
        }

        try {
            writer.openArray();
        } catch( IOException io ) {
            // Here the converted exception leaves the constructor directly, without the
            // CoreException wrapping the write methods add.
            throw FileStoreException.of( io );
        }
    }

    @Override
    public Schema getSchema() {
        return traits;
    }

    @Override
    public void writeByte( byte value ) {
        // Each typed write runs the same steps: checkWriteType, the default test, the field id and
        // the value, then the occurrence count. Any exception, including one from checkWriteType,
        // invalidates this writer and is rethrown inside a CoreException.
        try {
            checkWriteType( DataType.BYTE );
            // Optional values equal to the trait default, or to zero when there is none, are
            // skipped but still counted as an occurrence. Required traits and the member chosen
            // by writeTag are always written.
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0 :
                            value != (Byte) expectedValue) ) {
                try {
                    // The field id and the value go out as two consecutive array elements; for
                    // example, field 4 holding 7 adds 4, 7 to the array.
                    writer.writeIntValue( currentFieldId ).writeIntValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            // Counted whether or not anything was written, so an omitted default still uses up one
            // of the allowed occurrences.
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            // invalidate runs before the wrapping, so the writer stays unusable even if the caller
            // catches the CoreException.
            throw wrapException( ex );
        }
    }

    @Override
    public void writeDouble( double value ) {
        try {
            checkWriteType( DataType.DOUBLE );
            // With no default, both 0.0 and -0.0 compare equal to zero and are skipped for
            // optional traits, while NaN never compares equal and so is always written.
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0.0f :
                            value != (Double) expectedValue) ) {
                try {
                    writer.writeIntValue( currentFieldId ).writeDoubleValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeFloat( float value ) {
        try {
            checkWriteType( DataType.FLOAT );
            // Same default rule as writeDouble, compared in float precision.
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0.0f :
                            value != (Float) expectedValue) ) {
                try {
                    writer.writeIntValue( currentFieldId ).writeFloatValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void moveToField( int fieldId ) {
        // Moves forward only. Every trait passed over between the current one and fieldId must
        // allow zero occurrences.
        try {
            if( state != 0 ) {
                throw stateError();
            }
            // Asking again for the current field is accepted only while nothing has been counted
            // for it, so a repeat call before the first write does nothing; any other id at or
            // below the current one is an error.
            if( fieldId <= currentFieldId ) {
                if( fieldId == currentFieldId &&
                        valueCount == -traitList.get( traitIndex ).getMinOccurs() ) {
                    return;
                }
                throw protocolError( "StructOutput position past requested fieldId" );
            }

            // scan to write given fieldId
            if( valueCount < 0 ) {
                throw minOccursError( traitList.get( traitIndex ) );
            }
            // The check just above makes sure the current trait's minimum is met before leaving
            // it; the scan then starts at the next trait.
            int scanTo = traitIndex + 1;
            List<Header> traitList = this.traitList;
            int traitCount = this.traitCount;

            // Example: trait ids 2, 5 and 9 with the current index at 0. moveToField(9) fails if
            // trait 5 has a minimum above zero, otherwise it selects index 2. moveToField(7) stops
            // at 9 with no match and fails as undefined.
            for( ; scanTo < traitCount; scanTo++ ) {
                Header trait = traitList.get( scanTo );
                int scanFieldId = trait.getId();
                if( scanFieldId < fieldId ) {
                    if( trait.getMinOccurs() > 0 ) {
                        throw minOccursError( trait );
                    }
                } else {
                    if( scanFieldId == fieldId ) {
                        seekTrait( scanTo );
                        return;
                    }
                    break;
                }
            }
            throw protocolError( "specified fieldId not defined" );
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    /**
     * Built for the trait being left or skipped; the message gives the trait's minimum, not how
     * many values were written.
     */
    private static StateException minOccursError( Header trait ) {
        return new StateException( "constraint minOccurs (" + trait.getMinOccurs() +
                ") not satisfied for trait " + trait );
    }

    @Override
    public void writeLong( long value ) {
        try {
            checkWriteType( DataType.I64 );
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0L :
                            value != (Long) expectedValue) ) {
                try {
                    writer.writeIntValue( currentFieldId );
                    // Values beyond ±(2^52 − 1) are written as the Base64url text of their 8
                    // bytes. For example, 4503599627370495 stays a number while 4503599627370496
                    // becomes a string, and the field id comes first in both cases.
                    if( value < MIN_MANTISSA_LONG || value > MAX_MANTISSA_LONG ) {
                        writer.stringValue( encodeLong( value ) );
                    } else {
                        writer.writeLongValue( value );
                    }
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeObject( Writable value ) {
        try {
            checkWriteType( DataType.STRUCT );
            // A null struct becomes a null marker, which is written only for repeated traits; a
            // null for a single-valued trait is left out but still counted.
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    writer.writeIntValue( currentFieldId );
                    // The child shares this writer's stream and opens its own array right after
                    // the field id, so the nested struct becomes one element of this array.
                    StructWriter writer2 =
                            new StructWriter( value.getSchema(), registry, writer );
                    try {
                        value.writeTo( writer2 );
                        // Closes the child's array and checks its minimums before control returns,
                        // so this writer's next field id lands after the nested array.
                        writer2.endStruct();
                    } finally {
                        // Invalidating the child in every case drops its stream, so a Writable
                        // that kept the child cannot append later. If writeTo throws, the nested
                        // array stays open and the outer catch invalidates this writer too.
                        writer2.invalidate();
                    }
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public <T> void writeValue( T value, Codec<T> codec ) {
        try {
            checkWriteType( DataType.STRUCT );
            // The codec is checked only after checkWriteType passes, so a null codec on a trait of
            // the wrong type is reported as a type mismatch. Otherwise this works like
            // writeObject, with the codec supplying both the schema and the content.
            if( codec == null ) {
                throw new IllegalArgumentException( "null" );
            } else if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    writer.writeIntValue( currentFieldId );
                    StructWriter writer2 =
                            new StructWriter( codec.getSchema(), registry, writer );
                    try {
                        codec.write( value, writer2 );
                        writer2.endStruct();
                    } finally {
                        writer2.invalidate();
                    }
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeString( String value ) {
        try {
            checkWriteType( DataType.STRING );
            if( value == null ) {
                writeNullMarker();
            } else {
                // Unlike the numeric writes, a missing default suppresses nothing here: with
                // expectedValue null, every non-null string is written, the empty string included.
                if( tagSelected || currentTrait.isRequired() ||
                        expectedValue == null ||
                        !expectedValue.equals( value ) ) {
                    try {
                        writer.writeIntValue( currentFieldId ).stringValue( value );
                    } catch( IOException io ) {
                        throw FileStoreException.of( io );
                    }
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeDate( Date value ) {
        try {
            checkWriteType( DataType.DATE );
            if( value == null ) {
                // A null date writes an explicit null literal rather than the 0 used by
                // writeNullMarker, and only for repeated traits; otherwise nothing is written,
                // though the occurrence is counted.
                if( currentTraitDef().getMaxOccurs() > 1 ) {
                    try {
                        writer.writeIntValue( currentFieldId ).writeNullLiteral();
                    } catch( IOException io ) {
                        throw FileStoreException.of( io );
                    }
                }
            } else {
                if( tagSelected || currentTrait.isRequired() ||
                        expectedValue == null ||
                        !expectedValue.equals( value ) ) {
                    // Stored as milliseconds since the epoch from Date.getTime, always as a plain
                    // long without the range check writeLong applies.
                    long epoch = value.getTime();
                    try {
                        writer.writeIntValue( currentFieldId ).writeLongValue( epoch );
                    } catch( IOException io ) {
                        throw FileStoreException.of( io );
                    }
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeShort( short value ) {
        try {
            checkWriteType( DataType.I16 );
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0 :
                            value != (Short) expectedValue) ) {
                try {
                    // Written with writeIntValue, so shorts and ints look the same on the stream.
                    writer.writeIntValue( currentFieldId ).writeIntValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeBoolean( boolean value ) {
        try {
            checkWriteType( DataType.BOOLEAN );
            // With no default only true is written, and false is skipped as the zero value unless
            // writeTag chose this member.
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value :
                            value != (Boolean) expectedValue) ) {
                try {
                    writer.writeIntValue( currentFieldId ).writeBooleanValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeBytes( byte[] value ) {
        // A non-null array is passed to the range overload for its whole length. Only the null
        // case is handled here, with the same type check, marker and count as the other null
        // writes.
        if( value != null ) {
            writeBytes( value, 0, value.length );
        } else {
            try {
                checkWriteType( DataType.BINARY );
                writeNullMarker();
                valueCount++;
            } catch( Exception ex ) {
                invalidate();
                throw wrapException( ex );
            }
        }
    }

    @Override
    public void writeBytes( byte[] value, int arrayOffset, int arrayLength ) {
        try {
            // Binary values are never compared with a default: each call writes the field id and
            // then the Base64url text of the chosen bytes, even for an empty range.
            checkWriteType( DataType.BINARY );
            try {
                writer.writeIntValue( currentFieldId ).stringValue(
                        Codecs.encodeBase64Url( value, arrayOffset, arrayLength ) );
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeDoubles( double[] value ) {
        try {
            checkWriteType( DataType.DOUBLE_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    // Each array value becomes a nested array whose first element is the element
                    // count; for example, {1.5, 2.0} under field 6 adds 6 and then [2, 1.5, 2.0].
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        writer.writeDoubleValue( value[i] );
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeDoubles( double[] value, int arrayOffset, int arrayLength ) {
        try {
            // The range is checked before checkWriteType but inside the try, so a bad range also
            // invalidates the writer. A null array fails here with a NullPointerException, wrapped
            // the same way. Only the slice is written, with arrayLength as its count.
            if( arrayOffset < 0 || arrayLength < 0 ||
                    (arrayOffset + arrayLength) > value.length ) {
                throw new IllegalArgumentException();
            }
            checkWriteType( DataType.DOUBLE_ARRAY );
            try {
                writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayLength );
                for( int i = arrayOffset, e = i + arrayLength; i < e; i++ ) {
                    writer.writeDoubleValue( value[i] );
                }
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeFloats( float[] value ) {
        try {
            checkWriteType( DataType.FLOAT_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    // Same layout as writeDoubles, with float elements.
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        writer.writeFloatValue( value[i] );
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeFloats( float[] value, int arrayOffset, int arrayLength ) {
        try {
            // Same range rules as the double[] range overload.
            if( arrayOffset < 0 || arrayLength < 0 ||
                    (arrayOffset + arrayLength) > value.length ) {
                throw new IllegalArgumentException();
            }
            checkWriteType( DataType.FLOAT_ARRAY );
            try {
                writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayLength );
                for( int i = arrayOffset, e = i + arrayLength; i < e; i++ ) {
                    writer.writeFloatValue( value[i] );
                }
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeInts( int[] value ) {
        try {
            checkWriteType( DataType.I32_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    // Same layout as writeDoubles, with int elements.
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        writer.writeIntValue( value[i] );
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeInts( int[] value, int arrayOffset, int arrayLength ) {
        try {
            if( arrayOffset < 0 || arrayLength < 0 ||
                    (arrayOffset + arrayLength) > value.length ) {
                throw new IllegalArgumentException();
            }
            checkWriteType( DataType.I32_ARRAY );
            try {
                writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayLength );
                for( int i = arrayOffset, e = i + arrayLength; i < e; i++ ) {
                    writer.writeIntValue( value[i] );
                }
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeLongs( long[] value ) {
        try {
            checkWriteType( DataType.I64_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        long item = value[i];
                        // Each element is checked on its own, so one array can mix plain numbers
                        // and encoded strings.
                        if( item < MIN_MANTISSA_LONG || item > MAX_MANTISSA_LONG ) {
                            writer.stringValue( encodeLong( item ) );
                        } else {
                            writer.writeLongValue( item );
                        }
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeLongs( long[] value, int arrayOffset, int arrayLength ) {
        try {
            if( arrayOffset < 0 || arrayLength < 0 ||
                    (arrayOffset + arrayLength) > value.length ) {
                throw new IllegalArgumentException();
            }
            checkWriteType( DataType.I64_ARRAY );
            try {
                writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayLength );
                for( int i = arrayOffset, e = i + arrayLength; i < e; i++ ) {
                    long item = value[i];
                    // Same per-element rule as writeLongs(long[]), applied only to the slice.
                    if( item < MIN_MANTISSA_LONG || item > MAX_MANTISSA_LONG ) {
                        writer.stringValue( encodeLong( item ) );
                    } else {
                        writer.writeLongValue( item );
                    }
                }
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeShorts( short[] value ) {
        try {
            checkWriteType( DataType.I16_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        // Elements go out through writeIntValue, the same as writeShort.
                        writer.writeIntValue( value[i] );
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeShorts( short[] value, int arrayOffset, int arrayLength ) {
        try {
            if( arrayOffset < 0 || arrayLength < 0 ||
                    (arrayOffset + arrayLength) > value.length ) {
                throw new IllegalArgumentException();
            }
            checkWriteType( DataType.I16_ARRAY );
            try {
                writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayLength );
                for( int i = arrayOffset, e = i + arrayLength; i < e; i++ ) {
                    writer.writeIntValue( value[i] );
                }
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public void writeBooleans( boolean[] value ) {
        try {
            checkWriteType( DataType.BOOLEAN_ARRAY );
            if( value == null ) {
                writeNullMarker();
            } else {
                try {
                    int arrayCount = value.length;
                    writer.writeIntValue( currentFieldId ).openArray().writeIntValue( arrayCount );
                    for( int i = 0; i < arrayCount; i++ ) {
                        // Elements become 1 or 0 rather than boolean literals, unlike
                        // writeBoolean; for example, {true, false} gives [2, 1, 0].
                        writer.writeIntValue( value[i] ? 1 : 0 );
                    }
                    writer.closeArray();
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public ProtocolFactory getFactory() {
        return registry;
    }

    @Override
    public void writeTag( int tag ) {
        try {
            // The current trait must itself be of type TAG. The tag names a later trait by its id,
            // and the scan starts just after the current index.
            checkWriteType( DataType.TAG );
            int scanPos = traitIndex;
            List<Header> traitList = this.traitList;

            for( ++scanPos; scanPos < traitCount; scanPos++ ) {
                int scanFieldId = traitList.get( scanPos ).getId();
                if( scanFieldId == tag ) {
                    try {
                        // Written under the tag trait's own field id before seekTrait replaces
                        // currentFieldId. For example, tag trait 3 choosing member 7 adds 3, 7,
                        // and the member's value then follows under 7.
                        writer.writeIntValue( currentFieldId ).writeIntValue( tag );
                    } catch( IOException io ) {
                        throw FileStoreException.of( io );
                    }
                    // seekTrait clears tagSelected, so the flag has to be set after it. The tag
                    // trait's own occurrence count is never incremented.
                    seekTrait( scanPos );
                    tagSelected = true;
                    return;
                }
                if( scanFieldId > tag ) {
                    // trait ids ascend, so no later trait can match
                    break;
                }
            }
            // Reached when no later trait has the requested id, including when the scan passes a
            // larger id first.
            throw protocolError( "invalid tag field specified" );
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    /**
     * Returns one (1).
     *
     * @return always one (1).
     */
    @Override
    public int getPosition() {
        // Does not depend on the writer's state or the current trait.
        return 1;
    }

    @Override
    public void writeInt( int value ) {
        // writeInt and setPosition are the same operation: both write a value for an I32 trait.
        setPosition( value );
    }

    @Override
    public void setPosition( int value ) {
        try {
            checkWriteType( DataType.I32 );
            // Same default rule as writeByte, with an Integer default.
            if( tagSelected || currentTrait.isRequired() ||
                    (expectedValue == null ?
                            value != 0 :
                            value != (Integer) expectedValue) ) {
                try {
                    writer.writeIntValue( currentFieldId ).writeIntValue( value );
                } catch( IOException io ) {
                    throw FileStoreException.of( io );
                }
            }
            valueCount++;
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    @Override
    public int nextFieldId() {
        int retVal = 0;
        try {
            // Moves forward exactly one trait per call and returns its id. After the last trait it
            // sets DONE_FLAG and returns 0, and it keeps returning 0 after that. With trait ids 1
            // and 3, the calls return 1, 3 and then 0.
            if( state == 0 ) {
                // Before the first trait, valueCount is 0 and traitIndex is -1, so this check
                // passes and traitIndex is not used.
                if( valueCount < 0 ) {
                    throw minOccursError( traitList.get( traitIndex ) );
                }
                if( (traitIndex + 1) < traitCount ) {
                    retVal = seekTrait( traitIndex + 1 );
                } else {
                    state = DONE_FLAG;
                }
            } else if( state != DONE_FLAG ) {
                throw staleError();
            }
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
        return retVal;
    }

    @Override
    public void endStruct() {
        // Only an active writer checks minimums here: the current trait's and those not reached.
        if( state == 0 ) {
            // These checks sit outside any try, so a failed minimum is thrown as a plain
            // StateException. The writer is not invalidated and the array stays open.
            if( valueCount < 0 ) {
                throw minOccursError( traitList.get( traitIndex ) );
            }
            for( int i = traitIndex + 1; i < traitCount; i++ ) {
                if( traitList.get( i ).getMinOccurs() > 0 ) {
                    throw minOccursError( traitList.get( i ) );
                }
            }
            state = DONE_FLAG;
        }
        // finished makes a second endStruct harmless, and a writer that is already done still
        // closes its array exactly once.
        if( !finished ) {
            try {
                writer.closeArray();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
            finished = true;
        }
    }

    @Override
    public void endMessage() {
        try {
            // Flushes the shared stream only; it neither closes arrays nor checks minimums, so
            // endStruct has to come first for complete output.
            writer.flush();
        } catch( IOException io ) {
            throw FileStoreException.of( io );
        }
    }

    @Override
    public void beginStruct() {
        // Writes nothing and only checks that the writer is active and that nothing has been
        // counted yet for the current trait. Unlike the other checks, a failure here does not
        // invalidate the writer.
        if( state != 0 ) {
            throw ((state & STALE_FLAG) != 0
                    ? staleError() : overflowError());
        }

        // valueCount equals -minOccurs only before the first write to the trait; for example, it
        // is -2 for a minimum of two.
        if( valueCount != -traitList.get( traitIndex ).getMinOccurs() ) {
            throw protocolError( "append() must be called before write(s) for trait id" );
        }
    }

    @Override
    public void writeNull() {
        try {
            // No type check is made, so any trait accepts a null, but the maxOccurs bound still
            // applies; for a single-valued trait nothing reaches the stream.
            if( state != 0 ) {
                throw stateError();
            }

            // appends an empty value for the current trait
            if( valueCount < maxCount ) {
                writeNullMarker();
                valueCount++;
            } else {
                throw maxOccursError( traitList.get( traitIndex ) );
            }
        } catch( Exception ex ) {
            invalidate();
            throw wrapException( ex );
        }
    }

    public void close() {
        // Flushes, then closes the stream even if the flush fails; if both fail, the exception
        // from close replaces the one from the flush. Neither step closes the struct array.
        try {
            endMessage();
        } finally {
            try {
                writer.close();
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
        }
    }

    private CoreException wrapException( Exception cause ) {
        // Each failure caught by a write or positioning method leaves this writer as the cause of
        // a CoreException, including the FileStoreException, ValueException and StateException
        // instances built in this class.
        return new CoreException( cause );
    }

    private static ValueException protocolError( String msg ) {
        return new ValueException( msg );
    }

    private Header currentTraitDef() {
        // Valid only once a trait is selected; the null paths use it to ask whether the trait
        // repeats.
        return traitList.get( traitIndex );
    }

    private void checkWriteType( DataType myType ) {
        // The order of checks matters: a stale or finished writer reports that even for a wrong
        // type, and only a matching type goes on to the count check.
        if( state != 0 ) {
            throw stateError();
        } else if( myType == expectedType ) {
            // Allows getMaxOccurs values in total, whatever the minimum, e.g. three for a limit
            // of 3.
            if( valueCount < maxCount ) {
                return;
            }
            throw maxOccursError( traitList.get( traitIndex ) );
        } else {
            throw mismatchError( "Can't write type " + myType + " to " + expectedType );
        }
    }

    private static StateException maxOccursError( Header trait ) {
        return new StateException( "constraint maxOccurs (" + trait.getMaxOccurs() +
                ") exceeded for trait " + trait );
    }

    private static CacheMissException mismatchError( String msg ) {
        // Type mismatches are reported with CacheMissException, unlike the ValueException and
        // StateException used for the other errors.
        return new CacheMissException( msg );
    }

    private int seekTrait( int traitIndex ) {
        List<Header> traitList = this.traitList;
        this.traitIndex = traitIndex;
        Header trait = traitList.get( traitIndex );
        currentTrait = trait;
        expectedType = trait.getType();
        // getMinOccurs is the minimum and getMaxOccurs the maximum number of occurrences. For
        // example, flags 2 and limit 5 give valueCount -2 and maxCount 3, so five values fit and
        // the trait can be left only after two.
        int maxCount = trait.getMaxOccurs();
        // count starts below zero by the minimum occurrences; zero means the minimum is met
        valueCount = -trait.getMinOccurs();
        this.maxCount = valueCount + maxCount;

        // Only a single-valued trait gets a default. Repeated traits get null, so their optional
        // numeric and boolean writes fall back to the zero test, while strings and dates are
        // always written.
        if( maxCount == 1 ) {
            expectedValue = trait.getValue();
        } else {
            expectedValue = null;
        }
        // Cleared on every move, so writeTag's always-write rule covers only the member it
        // selected.
        tagSelected = false;
        // The new field id is also the return value that nextFieldId passes back to its caller.
        return currentFieldId = trait.getId();
    }

    private void invalidate() {
        state |= STALE_FLAG | DONE_FLAG;
        // Both bits are set so stateError reports the stale error and nextFieldId treats the writer as
        // failed rather than merely done. Dropping the reference stops this instance from writing
        // to a stream it may share with an enclosing writer.
        writer = null;
    }

    private void writeNullMarker() {
        // A repeated trait records a null as its field id followed by 0, so the occurrence keeps
        // its place in the sequence; a single-valued trait writes nothing and is simply absent.
        // Callers count the occurrence themselves.
        if( currentTraitDef().getMaxOccurs() > 1 ) {
            try {
                writer.writeIntValue( currentFieldId ).writeIntValue( 0 );
            } catch( IOException io ) {
                throw FileStoreException.of( io );
            }
        }
    }

    private static ValueException staleError() {
        return protocolError( "StructOutput no longer valid" );
    }

    private static ValueException overflowError() {
        return protocolError( "StructOutput position past end of defined traits" );
    }

    private ValueException stateError() {
        // A writer that reached the end normally reports the overflow error; only a failure makes
        // it report the stale one.
        return ((state & STALE_FLAG) != 0 ?
                staleError() : overflowError());
    }

    // values outside the plain number range are written as encoded strings
    private String encodeLong( long value ) {
        // The fixed 8-byte array from ByteCodec.writeLong is encoded whole, so every encoded long
        // has the same text length.
        byte[] bytes = new byte[8];
        ByteCodec.writeLong( value, bytes, 0 );
        return Codecs.encodeBase64Url( bytes, 0, 8 );
    }
}
