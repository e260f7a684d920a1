/*
 * Couples a name string with an int version as fields 1 and 2. Unknown fields are skipped, and
 * repeated fields overwrite earlier values.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NamedValue extends AbstractMessage {

    public String name;

    public int version;

    public NamedValue() {}

    public NamedValue(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * version stays 0 and is written with a 0 default.
     */
    public NamedValue(String name) {
        this.name = name;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                name = reader.readString();
                break;
            case 2:
                version = reader.readInt();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1,  name, null);
        writeInt(writer, 2,  version, 0);
    }
}
