/*
 * A two-float vector with x as field 1 and y as field 2, which also exposes x and y through
 * PairProvider as first and second. Reading assigns by field number, and writing emits both values
 * with 0.0 defaults.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Vec2f extends AbstractMessage implements PairProvider {

    public float x;

    public float y;

    public Vec2f() {}

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2f(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    public float getFirst() {
        return x;
    }

    @Override
    public void setFirst(float v) {
        x = v;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                x = reader.readFloat();
                break;
        case 2:
                y = reader.readFloat();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeFloat(writer, 1,  x, 0.0f);
        writeFloat(writer, 2,  y, 0.0f);
    }

    @Override
    public float getSecond() {
        return y;
    }

    @Override
    public void setSecond(float v) {
        y = v;
    }
}
