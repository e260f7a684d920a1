/*
 * Joins a Record and an Envelope as two nested messages in fields 1 and 2.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.cache.Envelope;

public class Link extends AbstractMessage {

	public Record record;

	public Envelope owner;


	public Link() {
	}

	public Link(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: record = readMessage(reader, Record.class); break;
		// owner is com.elrilin.cache.Envelope, not Envelope2 from this package.
		case 2: owner = readMessage(reader, Envelope.class); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeMessage(writer, 1, record);
		writeMessage(writer, 2, owner);
	}
}
