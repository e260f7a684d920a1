/*
 * Holds key and IV bytes, a kind byte, a title, an author and a size as fields 1 to 6, decoded by
 * readField and encoded by writeTo with the same numbering.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class SealedBlock extends AbstractMessage {

	public byte[] key;

	public byte[] iv;

	/**
	 * kind starts at 0, matching the 0 default given to writeByte for field 3.
	 */
	public byte kind = 0;

	public String title;

	public String author;

	public long size;


	public SealedBlock() {
	}

	public SealedBlock(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: key = reader.readBytes(); break;
		case 2: iv = reader.readBytes(); break;
		case 3: kind = reader.readByte(); break;
		case 4: title = reader.readString(); break;
		case 5: author = reader.readString(); break;
		case 6: size = reader.readLong(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeBytes(writer, 1, key);
		writeBytes(writer, 2, iv);
		writeByte(writer, 3, kind, 0);
		writeString(writer, 4, title, null);
		writeString(writer, 5, author, null);
		writeLong(writer, 6, size, 0L);
	}
}
