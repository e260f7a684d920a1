package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Carried repeatedly in SyncBatch field 8, unlike Chunk2 in field 7. No caller reads a field of
 * it, so it holds none: every field read is skipped and nothing is written.
 */
public class Chunk extends AbstractMessage {

	public Chunk() {
	}

	public Chunk(Reader2 r, boolean p) {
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
