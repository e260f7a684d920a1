/*
 * Pairs a nested Preferences message with a string tag; writeTo emits them as fields 2 and 3,
 * readField reads those same numbers back, and no field 1 is used.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class ConfigEntry extends AbstractMessage {

	public Preferences config;

	public String tag;


	public ConfigEntry() {
	}

	public ConfigEntry(Preferences config, String tag) {
		this.config = config;
		this.tag = tag;
	}

	public ConfigEntry(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		// The nested Preferences is decoded through readMessage rather than a primitive read.
		case 2: config = readMessage(reader, Preferences.class); break;
		case 3: tag = reader.readString(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeMessage(writer, 2, config);
		writeString(writer, 3, tag, null);
	}
}
