/*
 * Message holding a repeated list of Parameter under tag 1 and a FlashMode under tag 2. Each tag-1
 * occurrence appends one item to a lazily created list. Writing emits one tag-1 message per item
 * in list order, then the mode.
 */
package com.elrilin.settings;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class Settings2 extends AbstractMessage {
	
	public FlashMode flashMode;
	/**
	 * Null until getItems or setItems runs; hasItems treats null and empty alike.
	 */
	private List<Parameter> items;

	public Settings2() {
	}
	
	public Settings2(Reader2 reader, boolean length) {
		readFrom(reader, length);
	}
	
	@Override
	protected void readField(Reader2 reader, int tag) {
		switch (tag) {
		case 1:
			Parameter item = readMessage(reader, Parameter.class);
			// A null read is dropped rather than stored as an empty slot.
			if (item != null) {
				getItems().add(item);
			}
			break;
		case 2:
			this.flashMode = FlashMode.fromValue(reader.readInt());
			break;
		default:
			reader.skip();
			break;
		}
	}
	
	@Override
	public void writeTo(Writer2 writer) {
		if (items != null) {
			for (Parameter i : items) {
				writeMessage(writer, 1, i);
			}
		}
		writeEnum(writer, 2, this.flashMode, null);
	}

	/**
	 * Keeps the given list itself, so later changes to it appear in writeTo; null returns the
	 * field to lazy creation.
	 */
	public void setItems(List<Parameter> items) {
		this.items = items;
	}
	
	public boolean hasItems() {
		return this.items != null && !this.items.isEmpty();
	}

	public List<Parameter> getItems() {
		if (this.items == null) {
			this.items = new ArrayList<Parameter>(1);
		}
		return this.items;
	}
}
