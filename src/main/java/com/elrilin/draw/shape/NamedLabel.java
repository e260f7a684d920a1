/*
 * Holds an order number and two strings, name and label, which are written and read as fields 1, 2
 * and 3.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class NamedLabel extends AbstractMessage {

    public String name;

    public String label;

    public int order;

    public NamedLabel() {}

    /**
     * The parameters come in the order order, name, label, matching field numbers 1 to 3 rather
     * than the order in which the fields are declared.
     */
    public NamedLabel(int order, String name, String label) {
        this.order = order;
        this.name = name;
        this.label = label;
    }

    public NamedLabel(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                order = reader.readInt();
                break;
            case 2:
                name = reader.readString();
                break;
            case 3:
                label = reader.readString();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeInt(writer, 1,  order, 0);
        writeString(writer, 2,  name, null);
        writeString(writer, 3,  label, null);
    }
}
