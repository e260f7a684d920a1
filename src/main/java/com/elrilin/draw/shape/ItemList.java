/*
 * Wraps a repeated list of Element messages under tag 1. readField appends each decoded element,
 * and writeTo writes every list entry back as its own tag-1 message, in list order.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ItemList extends AbstractMessage {
	/**
	 * Created lazily with capacity 1 on first access, so a message with no items never allocates a
	 * list.
	 */
	private List<Element> items;

	public ItemList() {
	}

	public ItemList(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				Element item1 = readMessage(r, Element.class);
				if (item1 != null)
					getItems().add(item1);
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		if (items != null)
			for (Element item : items)
				writeMessage(w, 1, item);
	}

	public void setItems(List<Element> v) {
		items = v;
	}

	public boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public List<Element> getItems() {
		if (items == null)
			items = new ArrayList<Element>(1);
		return items;
	}
}
