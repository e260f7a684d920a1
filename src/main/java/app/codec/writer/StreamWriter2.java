/*
 * Writes a tree of messages to an OutputStream through a JsonWriter2. Each field becomes its
 * integer field number followed by its value, and each nested group is an array that has to be
 * closed by a matching writeEndGroup. writeRootMessage opens an outer array with no field number,
 * hands this writer to the message, and closes the array afterwards. Every IOException from the
 * field writers is wrapped in AbortException, while flush and close throw IOException directly.
 */
package app.codec.writer;

import app.errors.AbortException;
import json.JsonWriter2;

import java.io.IOException;
import java.io.OutputStream;

public class StreamWriter2 implements Writer2 {

    /**
     * The same stream the JsonWriter2 wraps; it is exposed only through getOutput, and nothing
     * here writes to it directly.
     */
    private final OutputStream output;
    private final JsonWriter2 writer;

    public StreamWriter2(OutputStream out) {
        this.output = out;
        writer = new JsonWriter2(out);
    }

    public OutputStream getOutput() {
        return this.output;
    }

    @Override
    public void writeStartGroup(int field) {
        try {
            // Leaves an array open after the field number; every later field goes inside it until
            // writeEndGroup closes it.
            writer.writeIntValue(field).openArray();
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeByte(int field, byte value) {
        try {
            // The byte is widened and written as an ordinary int value, the same form writeInt
            // uses.
            writer.writeIntValue(field).writeIntValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeDouble(int field, double value) {
        try {
            writer.writeIntValue(field).writeDoubleValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeFloat(int field, float value) {
        try {
            writer.writeIntValue(field).writeFloatValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeInt(int field, int value) {
        try {
            writer.writeIntValue(field).writeIntValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeLong(int field, long value) {
        try {
            writer.writeIntValue(field).writeLongValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeMessage(int field, Writable message) {
        // The message writes its own fields back through this writer, so they land inside the
        // group opened here; the start and end calls must stay around writeTo to keep the brackets
        // balanced.
        writeStartGroup(field);
        message.writeTo(this);
        writeEndGroup();
    }

    @Override
    public void writeString(int field, String value) {
        // Null and the empty string are both written as the empty-field marker, so the two cannot
        // be told apart afterwards.
        if (value == null || value.length() == 0) {
            writeEmptyField(field);
        } else {
            try {
                writer.writeIntValue(field).stringValue(value);
            } catch (IOException e) {
                throw new AbortException(e);
            }
        }
    }

    @Override
    public void writeShort(int field, short value) {
        try {
            writer.writeIntValue(field).writeIntValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeBoolean(int field, boolean value) {
        try {
            writer.writeIntValue(field).writeBooleanValue(value);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeBytes(int field, byte[] bytes, int offset, int length) {
        // A zero-length range becomes the empty-field marker; otherwise only bytes from offset to
        // offset+length are written, and the rest of the array is ignored.
        if (length == 0) {
            writeEmptyField(field);
        } else {
            try {
                writer.writeIntValue(field).writeRawBytes(bytes, offset, length);
            } catch (IOException e) {
                throw new AbortException(e);
            }
        }
    }

    @Override
    public void writeDoubles(int field, double[] values, int offset, int length) {
        try {
            // Writes the field number followed by the length-bounded range of the array; the
            // numeric array writers below all follow this pattern.
            writer.writeIntValue(field).writeDoubleArray(values, offset, length, true);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeFloats(int field, float[] values, int offset, int length) {
        try {
            writer.writeIntValue(field).writeFloatArray(values, offset, length, true);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeInts(int field, int[] values, int offset, int length) {
        try {
            writer.writeIntValue(field).writeIntArray(values, offset, length, true);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeLongs(int field, long[] values, int offset, int length) {
        try {
            writer.writeIntValue(field).writeLongArray(values, offset, length, true);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeShorts(int field, short[] values, int offset, int length) {
        try {
            writer.writeIntValue(field).writeShortArray(values, offset, length, true);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    public void writeRootMessage(Writable message) {
        try {
            // Unlike writeMessage, no field number comes before the outer array, so the top-level
            // value is a bare array.
            writer.openArray();
            message.writeTo(this);
            writer.closeArray();
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeEndGroup() {
        try {
            // Closes whichever array is currently open, so calls must pair with writeStartGroup in
            // nesting order.
            writer.closeArray();
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    @Override
    public void writeEmptyField(int field) {
        try {
            // The empty marker is the field number followed by the int 0, the same output
            // writeInt(field, 0) produces.
            writer.writeIntValue(field).writeIntValue(0);
        } catch (IOException e) {
            throw new AbortException(e);
        }
    }

    /**
     * Delegates to the JsonWriter2, which is the only buffered layer held here.
     */
    public void flush() throws IOException {
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }
}
