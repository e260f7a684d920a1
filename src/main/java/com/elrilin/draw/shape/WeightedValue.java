/*
 * Encodes a float weight at tag 1 and an int index at tag 2; readField fills one of them per call,
 * and writeTo writes both in tag order.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class WeightedValue extends AbstractMessage {
	public float weight;
	public int index;

	public WeightedValue() {
	}

	public WeightedValue(float weight, int index) {
		this.weight = weight;
		this.index = index;
	}

	public WeightedValue(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				weight = r.readFloat();
				break;
			case 2:
				index = r.readInt();
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		// Both are written with 0 as the last argument, matching the fields' Java defaults.
		writeFloat(w, 1, weight, 0);
		writeInt(w, 2, index, 0);
	}
}
