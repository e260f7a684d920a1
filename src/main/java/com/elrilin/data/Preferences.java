/*
 * Holds two byte settings, a float scale and a description as fields 1 to 4, and is nested as
 * field 2 of ConfigEntry.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Preferences extends AbstractMessage {

	public byte mode;

	public byte level;

	/**
	 * scale starts at 12.0f, and writeTo passes 12.0f as its default, so a decode that never sees
	 * field 3 keeps 12.0f; the four-argument constructor replaces it with the given value.
	 */
	public float scale = 12.0f;

	public String description;


	public Preferences() {
	}

	public Preferences(byte mode, byte level, float scale, String description) {
		this.mode = mode;
		this.level = level;
		this.scale = scale;
		this.description = description;
	}

	public Preferences(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: mode = reader.readByte(); break;
		case 2: level = reader.readByte(); break;
		case 3: scale = reader.readFloat(); break;
		case 4: description = reader.readString(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeByte(writer, 1, mode, 0);
		writeByte(writer, 2, level, 0);
		writeFloat(writer, 3, scale, 12.0f);
		writeString(writer, 4, description, null);
	}
}
