/*
 * Wraps a byte array and a filename as fields 1 and 2, with one constructor that sets both
 * directly and one that fills them from a Reader2.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class FileContent extends AbstractMessage {

	public byte[] content;

	public String filename;


	public FileContent() {
	}

	public FileContent(byte[] content, String filename) {
		this.content = content;
		this.filename = filename;
	}

	public FileContent(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: content = reader.readBytes(); break;
		case 2: filename = reader.readString(); break;
		// Any other field number is skipped, so unrecognised data does not stop decoding.
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeBytes(writer, 1, content);
		writeString(writer, 2, filename, null);
	}
}
