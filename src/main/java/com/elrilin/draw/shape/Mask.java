/*
 * Holds a mask image: raw data bytes, a kind byte, three int dimensions, an Element format, three
 * floats and a separate palette byte array. Fields are assigned as they are read and written back
 * in ascending order, with the palette under number 31 coming after number 9.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Mask extends AbstractMessage {

    public byte[] data;

    public byte kind;

    public int width;

    public int height;

    public int depth;

    public Element format;

    public float scaleX;

    public float scaleY;

    public float offset;

    public byte[] palette;

    public Mask() {}

    /**
     * Sets only kind; both byte arrays and format stay null.
     */
    public Mask(byte kind) {
        this.kind = kind;
    }

    public Mask(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                // If a byte-array field appears again, it is replaced rather than appended to.
                data = reader.readBytes();
                break;
        case 2:
                kind = reader.readByte();
                break;
            case 3:
                width = reader.readInt();
                break;
            case 4:
                height = reader.readInt();
                break;
            case 5:
                depth = reader.readInt();
                break;
            case 6:
                // A second field 6 replaces the earlier Element rather than merging with it.
                format = readMessage(reader, Element.class);
                break;
            case 7:
                scaleX = reader.readFloat();
                break;
            case 8:
                scaleY = reader.readFloat();
                break;
            case 9:
                offset = reader.readFloat();
                break;
            // Numbers 10 to 30 have no case and fall through to reader.skip(), along with any
            // other unknown field.
            case 31:
                palette = reader.readBytes();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1,  data);
        writeByte(writer, 2,  kind, (byte)0);
        writeInt(writer, 3,  width, 0);
        writeInt(writer, 4,  height, 0);
        writeInt(writer, 5,  depth, 0);
        writeMessage(writer, 6,  format);
        writeFloat(writer, 7,  scaleX, 0.0f);
        writeFloat(writer, 8,  scaleY, 0.0f);
        writeFloat(writer, 9,  offset, 0.0f);
        // palette is written last because its number, 31, is the largest.
        writeBytes(writer, 31,  palette);
    }
}
