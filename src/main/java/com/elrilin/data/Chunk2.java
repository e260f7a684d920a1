/*
 * Carries a revision number, a checksum, a label and a body as wire fields 1 to 4, decoded by
 * readField and encoded by writeTo with the same numbering.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Chunk2 extends AbstractMessage {

	public long revision;

	public byte[] checksum;

	public String label;

	public byte[] body;


	public Chunk2() {
	}

	public Chunk2(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: revision = reader.readLong(); break;
		case 2: checksum = reader.readBytes(); break;
		case 3: label = reader.readString(); break;
		case 4: body = reader.readBytes(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		// 0L is passed as the default for revision, which is also the value the field keeps when
		// field 1 is absent on read.
		writeLong(writer, 1, revision, 0L);
		writeBytes(writer, 2, checksum);
		writeString(writer, 3, label, null);
		writeBytes(writer, 4, body);
	}
}
