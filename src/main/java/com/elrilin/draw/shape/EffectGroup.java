/*
 * Holds two repeated message fields and moves them to and from the codec: LayerSet values under
 * number 1 and LayerEntry values under number 3. readField appends each decoded element through
 * the lazy getters. writeTo emits every element of each list in list order, with all items before
 * any entries. Both lists start null and are only allocated by getItems or getEntries, so hasItems
 * and hasEntries can report absence without creating a list.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class EffectGroup extends AbstractMessage {

    private List<LayerSet> items;

    private List<LayerEntry> entries;

    public EffectGroup() {}

    /**
     * Fills the new object straight from reader and passes limited unchanged to readFrom.
     */
    public EffectGroup(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                LayerSet layerSet = readMessage(reader, LayerSet.class);
                if (layerSet != null)
                    getItems().add(layerSet);
                break;
            case 3:
                LayerEntry layerEntry = readMessage(reader, LayerEntry.class);
                if (layerEntry != null)
                    getEntries().add(layerEntry);
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // A null list writes nothing. Interleaved 1 and 3 fields in the input come back grouped,
        // since all items are written before any entries.
        if (items != null)
            for (LayerSet element : items)
                writeMessage(writer, 1, element);
        if (entries != null)
            for (LayerEntry element : entries)
                writeMessage(writer, 3, element);
    }

    /**
     * Keeps the given list by reference, so the caller's later changes show up in writeTo. Passing
     * null makes the next getItems allocate a fresh list.
     */
    public void setItems(List<LayerSet> items) {
        this.items = items;
    }

    public boolean hasItems() {
        return (items != null && !items.isEmpty());
    }

    /**
     * Creates a list of capacity 1 on the first call, so even a read-only call leaves items
     * non-null.
     */
    public List<LayerSet> getItems() {
        if (items == null)
            items = new ArrayList<LayerSet>(1);
        return items;
    }

    public void setEntries(List<LayerEntry> entries) {
        this.entries = entries;
    }

    public boolean hasEntries() {
        return (entries != null && !entries.isEmpty());
    }

    public List<LayerEntry> getEntries() {
        if (entries == null)
            entries = new ArrayList<LayerEntry>(1);
        return entries;
    }
}
