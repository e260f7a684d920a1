/*
 * Holds a byte array, a byte kind and a float weight under field numbers 1 to 3, decoded in
 * readField and encoded in writeTo in that order.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Path2 extends AbstractMessage {

    public byte[] data;
    public byte kind;
    public float weight;

    public Path2() {
        kind = 0;
    }

    public Path2(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        switch (fieldNo) {
            case 1 -> data = reader.readBytes();
            case 2 -> kind = reader.readByte();
            case 3 -> weight = reader.readFloat();
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // Unlike the other two writes, the byte-array write takes no default argument.
        writeBytes(out, 1, data);
        writeByte(out, 2, kind, 0);
        writeFloat(out, 3, weight, 0);
    }
}
