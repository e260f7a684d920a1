/*
 * Pairs a kind byte with an int value as fields 1 and 2. Repeated fields overwrite, unknown fields
 * are skipped, and writeTo emits both with zero defaults.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class TypedValue extends AbstractMessage {

    public byte kind;

    public int value;

    public TypedValue() {}

    /**
     * Sets both parts together; nothing checks kind against value.
     */
    public TypedValue(byte kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public TypedValue(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                kind = reader.readByte();
                break;
        case 2:
                value = reader.readInt();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeByte(writer, 1,  kind, (byte)0);
        writeInt(writer, 2,  value, 0);
    }
}
