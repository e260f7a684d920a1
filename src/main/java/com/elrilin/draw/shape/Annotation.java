/*
 * Holds a nested Element under tag 1 and a label string under tag 2, decoding them one tag at a
 * time in readField and writing them back in that tag order in writeTo.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Annotation extends AbstractMessage {
	public Element entry;
	public String label;

	public Annotation() {
	}

	public Annotation(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				entry = readMessage(r, Element.class);
				break;
			case 2:
				label = r.readString();
				break;
			default:
				// Any other tag is passed to skip, so input carrying extra fields still decodes.
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		writeMessage(w, 1, entry);
		writeString(w, 2, label, null);
	}
}
