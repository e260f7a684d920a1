/*
 * Encodes a samples byte array and six numeric fields, five floats and an int count, under tags 1
 * to 7. readField stores one tagged value per call, and writeTo writes them back in ascending tag
 * order.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Transform extends AbstractMessage {
	public byte[] samples;
	public float start;
	public float end;
	public float step;
	public int count;
	public float tolerance;
	public float limit;

	public Transform() {
	}

	public Transform(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				samples = r.readBytes();
				break;
			case 2:
				start = r.readFloat();
				break;
			case 3:
				end = r.readFloat();
				break;
			case 4:
				step = r.readFloat();
				break;
			case 5:
				count = r.readInt();
				break;
			case 6:
				tolerance = r.readFloat();
				break;
			case 7:
				limit = r.readFloat();
				break;
			// Tags this class does not map are consumed with skip, so decoding continues past
			// them.
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		writeBytes(w, 1, samples);
		writeFloat(w, 2, start, 0);
		writeFloat(w, 3, end, 0);
		writeFloat(w, 4, step, 0);
		writeInt(w, 5, count, 0);
		writeFloat(w, 6, tolerance, 0);
		writeFloat(w, 7, limit, 0);
	}
}
