package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Nested message of Contact, Peer, the containers, Page and Layer. None of them reads a field of
 * it, so it holds none: every field read is skipped and nothing is written.
 */
public class Tagged extends AbstractMessage {

	public Tagged() {
	}

	public Tagged(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		reader.skip();
	}

	@Override
	public void writeTo(Writer2 writer) {
	}
}
