/*
 * Wraps a repeated list of WeightedValue messages under tag 1. It appends each decoded value on
 * read and writes one tag-1 message per element, in list order.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ValueList extends AbstractMessage {
	private List<WeightedValue> values;

	public ValueList() {
	}

	public ValueList(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	/**
	 * A null argument leaves values null, so getValues later allocates a fresh list; otherwise the
	 * given list is kept by reference, not copied.
	 */
	public ValueList(List<WeightedValue> list) {
		if (list == null)
			return;
		values = list;
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				WeightedValue value1 = readMessage(r, WeightedValue.class);
				if (value1 != null)
					getValues().add(value1);
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		if (values != null)
			for (WeightedValue value : values)
				writeMessage(w, 1, value);
	}

	public void setValues(List<WeightedValue> v) {
		values = v;
	}

	public boolean hasValues() {
		return values != null && !values.isEmpty();
	}

	public List<WeightedValue> getValues() {
		if (values == null)
			values = new ArrayList<WeightedValue>(1);
		return values;
	}
}
