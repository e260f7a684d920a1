/*
 * Pairs a type byte and an index with an optional Element payload and an optional Header. Fields
 * are read by assignment and written in order 1 to 4.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class LayerEntry extends AbstractMessage {

    public byte type;

    public int index;

    public Element data;

    public Header header;

    public LayerEntry() {}

    /**
     * index stays 0 and header stays null.
     */
    public LayerEntry(byte type, Element data) {
        this.type = type;
        this.data = data;
    }

    public LayerEntry(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                type = reader.readByte();
                break;
        case 2:
                index = reader.readInt();
                break;
            case 3:
                // Nested messages replace what was there, so a repeated field 3 or 4 keeps only
                // the last decoded value.
                data = readMessage(reader, Element.class);
                break;
            case 4:
                header = readMessage(reader, Header.class);
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeByte(writer, 1,  type, (byte)0);
        writeInt(writer, 2,  index, 0);
        // Both nested values go to writeMessage exactly as held, including null when none was set.
        writeMessage(writer, 3,  data);
        writeMessage(writer, 4,  header);
    }
}
