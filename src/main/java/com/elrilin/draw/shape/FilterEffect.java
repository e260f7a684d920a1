/*
 * Carries one filter step: a FilterType, integer and float parameters, a float array, an int array
 * and a repeated string list. readField assigns each numbered field as it arrives, so a repeated
 * scalar field keeps its last value, while field 11 appends a string to tags. writeTo emits fields
 * 1 to 11 in ascending order and passes each scalar together with its zero or null default.
 */
package com.elrilin.draw.shape;

import app.util.FloatList;
import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class FilterEffect extends AbstractMessage {

    public FilterType type;

    public int mode;

    public float intensity;

    public float radius;

    public float threshold;

    public FloatList curve;

    public int width;

    public int height;

    public int offset;

    public IntList extra;

    private List<String> tags;

    public FilterEffect() {}

    public FilterEffect(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * Sets only type; every numeric field stays 0, and the arrays and tags stay null.
     */
    public FilterEffect(FilterType type) {
        this.type = type;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                // fromValue throws IllegalArgumentException for any number outside 1 to 16, so an
                // unknown type number aborts reading instead of being skipped.
                type = FilterType.fromValue(reader.readInt());
                break;
        case 2:
                mode = reader.readInt();
                break;
            case 3:
                intensity = reader.readFloat();
                break;
            case 4:
                radius = reader.readFloat();
                break;
            case 5:
                threshold = reader.readFloat();
                break;
            case 6:
                // Replaces any earlier curve rather than merging with it; extra in case 10 behaves
                // the same way.
                curve = readFloatArray(reader);
                break;
            case 7:
                width = reader.readInt();
                break;
            case 8:
                height = reader.readInt();
                break;
            case 9:
                offset = reader.readInt();
                break;
            case 10:
                extra = readIntArray(reader);
                break;
            case 11:
                // Each string is appended, and getTags creates the list when the first one
                // arrives.
                getTags().add(reader.readString());
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Passes null as the default for type, alongside the matching zero defaults used for the
        // numeric fields below.
        writeEnum(writer, 1, type, null);
        writeInt(writer, 2,  mode, 0);
        writeFloat(writer, 3,  intensity, 0.0f);
        writeFloat(writer, 4,  radius, 0.0f);
        writeFloat(writer, 5,  threshold, 0.0f);
        writeFloatArray(writer, 6,  curve);
        writeInt(writer, 7,  width, 0);
        writeInt(writer, 8,  height, 0);
        writeInt(writer, 9,  offset, 0);
        writeIntArray(writer, 10,  extra);
        // Every tag is written as its own field 11, one per element, in list order.
        if (tags != null)
            for (String element : tags)
                writeString(writer, 11,  element, null);
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean hasTags() {
        return (tags != null && !tags.isEmpty());
    }

    public List<String> getTags() {
        if (tags == null)
            tags = new ArrayList<String>(1);
        return tags;
    }
}
