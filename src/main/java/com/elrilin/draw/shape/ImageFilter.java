/*
 * Describes a named filter region: a name, four edge coordinates, opacity, flags, a ColorStopList
 * style, width and height, plus a repeated list of FilterEffect steps. readField fills the scalars
 * by assignment and appends each effect to filters. writeTo writes fields 1 to 11 in order, with
 * the effect list last. cache is transient and neither method touches it, so it never takes part
 * in reading or writing.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ImageFilter extends AbstractMessage {

    public String name;

    public int left;

    public int top;

    public int right;

    public int bottom;

    /**
     * Initialised to 1.0 and written with a 1.0 default in writeTo; the two values have to change
     * together.
     */
    public float opacity = 1.0F;

    public int flags;

    public ColorStopList style;

    public int width;

    public int height;

    private List<FilterEffect> filters;

    public transient byte[] cache;

    public ImageFilter() {}

    public ImageFilter(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * Sets only the name and size. The edges stay 0, opacity stays 1.0 and style stays null.
     */
    public ImageFilter(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                name = reader.readString();
                break;
        case 2:
                left = reader.readInt();
                break;
            case 3:
                top = reader.readInt();
                break;
            case 4:
                right = reader.readInt();
                break;
            case 5:
                bottom = reader.readInt();
                break;
            case 6:
                opacity = reader.readFloat();
                break;
            case 7:
                flags = reader.readInt();
                break;
            case 8:
                style = readMessage(reader, ColorStopList.class);
                break;
            case 9:
                width = reader.readInt();
                break;
            case 10:
                height = reader.readInt();
                break;
            case 11:
                // Field 11 repeats: every decoded effect is appended in order, and null results
                // are dropped.
                FilterEffect filterEffect = readMessage(reader, FilterEffect.class);
                if (filterEffect != null)
                    getFilters().add(filterEffect);
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1,  name, null);
        writeInt(writer, 2,  left, 0);
        writeInt(writer, 3,  top, 0);
        writeInt(writer, 4,  right, 0);
        writeInt(writer, 5,  bottom, 0);
        writeFloat(writer, 6,  opacity, 1.0f);
        writeInt(writer, 7,  flags, 0);
        writeMessage(writer, 8,  style);
        writeInt(writer, 9,  width, 0);
        writeInt(writer, 10,  height, 0);
        // Effects are written as one field 11 per element, after the scalar fields, in list order.
        if (filters != null)
            for (FilterEffect element : filters)
                writeMessage(writer, 11, element);
    }

    public void setFilters(List<FilterEffect> filters) {
        this.filters = filters;
    }

    public boolean hasFilters() {
        return (filters != null && !filters.isEmpty());
    }

    /**
     * Allocates on the first call, so calling it merely to inspect makes filters non-null, while
     * hasFilters stays false until something is added.
     */
    public List<FilterEffect> getFilters() {
        if (filters == null)
            filters = new ArrayList<FilterEffect>(1);
        return filters;
    }
}
