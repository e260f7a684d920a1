/*
 * Groups LayerEntry messages under an integer index and keeps them in two separate lists: items
 * from field 2 and extras from field 3. Both lists are created lazily by their getters during
 * reading and written back in list order after the index. Either list holds the same LayerEntry
 * type; only the field number decides which list an entry joins.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class LayerSet extends AbstractMessage {

    public int index;

    private List<LayerEntry> items;

    private List<LayerEntry> extras;

    public LayerSet() {}

    public LayerSet(int index) {
        this.index = index;
    }

    public LayerSet(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                index = reader.readInt();
                break;
            case 2:
                // layerEntry is declared here and reused by case 3, because both cases share the
                // switch's scope.
                LayerEntry layerEntry = readMessage(reader, LayerEntry.class);
                if (layerEntry != null)
                    getItems().add(layerEntry);
                break;
            case 3:
                layerEntry = readMessage(reader, LayerEntry.class);
                // Decodes the same way as field 2 but appends to extras. Null results are dropped
                // in both cases.
                if (layerEntry != null)
                    getExtras().add(layerEntry);
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeInt(writer, 1,  index, 0);
        // All items are written before any extras, so fields 2 and 3 that were interleaved in the
        // input come back grouped by list.
        if (items != null)
            for (LayerEntry element : items)
                writeMessage(writer, 2, element);
        if (extras != null)
            for (LayerEntry element : extras)
                writeMessage(writer, 3, element);
    }

    /**
     * Stores the given list by reference. Passing null makes hasItems false, and the next getItems
     * allocates a new list.
     */
    public void setItems(List<LayerEntry> items) {
        this.items = items;
    }

    public boolean hasItems() {
        return (items != null && !items.isEmpty());
    }

    public List<LayerEntry> getItems() {
        if (items == null)
            items = new ArrayList<LayerEntry>(1);
        return items;
    }

    public void setExtras(List<LayerEntry> extras) {
        this.extras = extras;
    }

    public boolean hasExtras() {
        return (extras != null && !extras.isEmpty());
    }

    /**
     * Allocates on first call, just like getItems does for the other list.
     */
    public List<LayerEntry> getExtras() {
        if (extras == null)
            extras = new ArrayList<LayerEntry>(1);
        return extras;
    }
}
