/*
 * Carries two ints, a boolean and a further int under field numbers 1 to 4, decoded by readField
 * and encoded by writeTo under the same numbers.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Padding extends AbstractMessage {

    public int top;
    public int bottom;
    public boolean expanded;
    public int gap;

    public Padding() {
    }

    public Padding(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        switch (fieldNo) {
            case 1 -> top = reader.readInt();
            case 2 -> bottom = reader.readInt();
            case 3 -> expanded = reader.readBoolean();
            case 4 -> gap = reader.readInt();
            // Field numbers outside 1 to 4 go to reader.skip instead of being stored.
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // Each default argument, 0 or false, equals the Java default of its field.
        writeInt(out, 1, top, 0);
        writeInt(out, 2, bottom, 0);
        writeBoolean(out, 3, expanded, false);
        writeInt(out, 4, gap, 0);
    }
}
