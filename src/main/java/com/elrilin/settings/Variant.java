/*
 * Single-choice value holder that supports only an int under tag 2. The tag field records which
 * choice is set: 0 for none, and -1 after reading an unknown tag. writeTo emits nothing unless the
 * tag is INT_TAG and the value is non-null.
 */
package com.elrilin.settings;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public final class Variant extends AbstractMessage {

	public static final int INT_TAG = 2;

	private int tag;

	private Object value;

	public Variant() {
	}

	public Variant(Reader2 reader, boolean hasLength) {
		readFrom(reader, hasLength);
	}

	/**
	 * A null argument leaves the tag at 0, meaning empty.
	 */
	public Variant(Integer i) {
		if (i != null) {
			this.tag = INT_TAG;
			this.value = i;
		}
	}

	public void clear() {
		this.tag = 0;
		this.value = null;
	}

	@Override
	protected void readField(Reader2 reader, int tag) {
		// Set before the switch so the known case keeps it, while the default branch overwrites it
		// with -1.
		this.tag = tag;
		switch (tag) {
		case INT_TAG:
			this.value = reader.readInt();
			break;
		default:
			this.tag = -1;
			this.value = null;
			reader.skip();
			break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		switch (this.tag) {
		case INT_TAG:
			if (value != null) {
				// Written directly, so a set value is written even when it is zero.
				writer.writeInt(INT_TAG, ((Integer) this.value).intValue());
			}
			break;
		}
	}

	/**
	 * setValue(null) still sets the tag, but writeTo then writes nothing because the value is
	 * null.
	 */
	public void setValue(Integer i) {
		this.tag = INT_TAG;
		this.value = i;
	}

	public int getTag() {
		return tag;
	}

	public Object getValue() {
		return this.value;
	}

	public Integer getInteger() {
		return (Integer) this.value;
	}

}
