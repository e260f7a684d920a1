/*
 * Holds a path, a MIME type, a nested Tagged owner, thumbnail bytes and a level byte as fields 1
 * to 5, with readField and writeTo using the same numbers.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Peer extends AbstractMessage {

	public String path;

	public String mimeType;

	public Tagged owner;

	public byte[] thumbnail;

	/**
	 * level starts at 0, matching the 0 default passed to writeByte for field 5.
	 */
	public byte level = 0;


	public Peer() {
	}

	public Peer(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: path = reader.readString(); break;
		case 2: mimeType = reader.readString(); break;
		case 3: owner = readMessage(reader, Tagged.class); break;
		case 4: thumbnail = reader.readBytes(); break;
		case 5: level = reader.readByte(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, path, null);
		writeString(writer, 2, mimeType, null);
		writeMessage(writer, 3, owner);
		writeBytes(writer, 4, thumbnail);
		writeByte(writer, 5, level, 0);
	}
}
