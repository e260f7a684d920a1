/*
 * A four-float vector with x, y, z and w under fields 1 to 4, read by assignment and written in
 * that order with 0.0 defaults. Its PairProvider view covers only the last two components: first
 * maps to z and second maps to w. x and y are reachable only through the public fields.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Vec4f extends AbstractMessage implements PairProvider {

    public float x;

    public float y;

    public float z;

    public float w;

    public Vec4f() {}

    public Vec4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vec4f(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    public float getFirst() {
        return z;
    }

    @Override
    public void setFirst(float v) {
        z = v;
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
            case 3:
                z = reader.readFloat();
                break;
            case 4:
                w = reader.readFloat();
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
        writeFloat(writer, 3,  z, 0.0f);
        writeFloat(writer, 4,  w, 0.0f);
    }

    @Override
    public float getSecond() {
        return w;
    }

    @Override
    public void setSecond(float v) {
        w = v;
    }
}
