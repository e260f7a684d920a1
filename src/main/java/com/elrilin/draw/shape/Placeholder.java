/*
 * Carries a frame number and four float scale and offset values only in memory. Every field is
 * transient, nothing that is read gets stored, and writeTo emits nothing.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Placeholder extends AbstractMessage {

    public transient int frame;

    public transient float scaleX;

    public transient float scaleY;

    public transient float offsetX;

    public transient float offsetY;

    public Placeholder() {}

    /**
     * Any fields present in reader are skipped, so all values stay 0.
     */
    public Placeholder(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    // All state is transient, so every incoming field is skipped
    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        reader.skip();
    }

    @Override
    public void writeTo(Writer2 writer) {}
}
