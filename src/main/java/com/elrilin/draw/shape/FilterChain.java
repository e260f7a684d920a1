/*
 * Wraps a single repeated list of FilterEffect messages under field number 1. readField appends
 * each decoded effect through getFilters, and writeTo writes every element in list order. A null
 * list writes nothing.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class FilterChain extends AbstractMessage {

    private List<FilterEffect> filters;

    public FilterChain() {}

    public FilterChain(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * A null argument leaves filters null. Otherwise the given list is kept by reference, so later
     * changes by the caller appear in what writeTo emits.
     */
    public FilterChain(List<FilterEffect> filters) {
        if (filters != null)
            this.filters = filters;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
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
        if (filters != null)
            for (FilterEffect element : filters)
                writeMessage(writer, 1, element);
    }

    public void setFilters(List<FilterEffect> filters) {
        this.filters = filters;
    }

    public boolean hasFilters() {
        return (filters != null && !filters.isEmpty());
    }

    /**
     * Allocates on first use, which is how readField gets a list to append to.
     */
    public List<FilterEffect> getFilters() {
        if (filters == null)
            filters = new ArrayList<FilterEffect>(1);
        return filters;
    }
}
