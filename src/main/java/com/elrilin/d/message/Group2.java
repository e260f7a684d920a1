/*
 * Holds thirteen scalar fields and a repeated list of Element messages, each under its own field
 * number. readField stores a decoded value by field number, and writeTo emits fields 1 to 13 in
 * number order, then one field-14 entry per layer. The layers list is created lazily and shared by
 * getLayers, readField and writeTo.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class Group2 extends AbstractMessage {

    public float posX;
    public float posY;
    public int zOrder;
    public float rotation;
    public String title;
    public String subtitle;
    public String note;
    public int level;
    public boolean hidden;
    public float scale;
    public float opacity;
    public boolean locked;
    public int revision;
    /**
     * Null until getLayers allocates it or setLayers assigns it; setLayers stores the caller's
     * list itself, not a copy.
     */
    private List<com.elrilin.draw.shape.Element> layers;

    public Group2() {
    }

    public Group2(Reader2 reader, boolean packed) {
        readFrom(reader, packed);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNo) {
        switch (fieldNo) {
            case 1 -> posX = reader.readFloat();
            case 2 -> posY = reader.readFloat();
            case 3 -> zOrder = reader.readInt();
            case 4 -> rotation = reader.readFloat();
            case 5 -> title = reader.readString();
            case 6 -> subtitle = reader.readString();
            case 7 -> note = reader.readString();
            case 8 -> level = reader.readInt();
            case 9 -> hidden = reader.readBoolean();
            case 10 -> scale = reader.readFloat();
            case 11 -> opacity = reader.readFloat();
            case 12 -> locked = reader.readBoolean();
            case 13 -> revision = reader.readInt();
            case 14 -> {
                // repeated field: every occurrence adds one element
                var item = readMessage(reader, com.elrilin.draw.shape.Element.class);
                // A null result adds nothing. Decoding into an instance that already has layers
                // appends to them rather than replacing them.
                if (item != null) {
                    getLayers().add(item);
                }
            }
            default -> reader.skip();
        }
    }

    @Override
    public void writeTo(Writer2 out) {
        // The last argument of each call is 0, null or false, the Java default of that field.
        writeFloat(out, 1, posX, 0);
        writeFloat(out, 2, posY, 0);
        writeInt(out, 3, zOrder, 0);
        writeFloat(out, 4, rotation, 0);
        writeString(out, 5, title, null);
        writeString(out, 6, subtitle, null);
        writeString(out, 7, note, null);
        writeInt(out, 8, level, 0);
        writeBoolean(out, 9, hidden, false);
        writeFloat(out, 10, scale, 0);
        writeFloat(out, 11, opacity, 0);
        writeBoolean(out, 12, locked, false);
        writeInt(out, 13, revision, 0);
        // A null list writes no field 14. Each element becomes its own entry, so three layers
        // write field 14 three times.
        if (layers != null) {
            for (var entry : layers) {
                writeMessage(out, 14, entry);
            }
        }
    }

    public void setLayers(List<com.elrilin.draw.shape.Element> value) {
        layers = value;
    }

    /**
     * Tests for layers without the allocation getLayers makes; it is false for both null and an
     * empty list.
     */
    public boolean hasLayers() {
        return layers != null && !layers.isEmpty();
    }

    /**
     * Creates an empty list with capacity 1 on first use, so this never returns null and readField
     * can append directly.
     */
    public List<com.elrilin.draw.shape.Element> getLayers() {
        if (layers == null) {
            layers = new ArrayList<>(1);
        }
        return layers;
    }
}
