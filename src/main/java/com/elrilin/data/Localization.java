/*
 * Holds a named block of data tagged with a language and a rank, as fields 1 to 4.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Localization extends AbstractMessage {

	public String name;

	/**
	 * language starts as "en", and writeTo passes "en" as its default, so decoding a message
	 * without field 2 yields "en" again; the two-argument constructor also leaves it at "en".
	 */
	public String language = "en";

	public byte rank;

	public byte[] data;


	public Localization() {
	}

	public Localization(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public Localization(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: name = reader.readString(); break;
		case 2: language = reader.readString(); break;
		case 3: rank = reader.readByte(); break;
		case 4: data = reader.readBytes(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, name, null);
		writeString(writer, 2, language, "en");
		writeByte(writer, 3, rank, 0);
		writeBytes(writer, 4, data);
	}
}
