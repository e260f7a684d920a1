/*
 * Pairs a string tag with a nested ScalarValue target as fields 1 and 2; the target is read with
 * readMessage and written with writeMessage.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Recipient extends AbstractMessage {

	public String tag;

	public ScalarValue target;


	public Recipient() {
	}

	/**
	 * The constructor stores target as given, so the caller and this message share that
	 * ScalarValue object.
	 */
	public Recipient(String tag, ScalarValue target) {
		this.tag = tag;
		this.target = target;
	}

	public Recipient(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: tag = reader.readString(); break;
		case 2: target = readMessage(reader, ScalarValue.class); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, tag, null);
		writeMessage(writer, 2, target);
	}
}
