/*
 * Message holding two Variant bounds, each with a name, plus a flags byte, stored under tags 1 to
 * 5. readField handles one tag per call, and writeTo emits the same tags in order.
 */
package com.elrilin.settings;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Capability extends AbstractMessage {
	
	public Variant start;
	public String startName;
	public Variant end;
	public String endName;
	public byte flags;

	public Capability() {
	}
	
	/**
	 * Parses at once; the length flag is passed through to readFrom unchanged.
	 */
	public Capability(Reader2 reader, boolean length) {
		readFrom(reader, length);
	}
	
	@Override
	protected void readField(Reader2 reader, int tag) {
		switch (tag) {
		case 1:
			this.start = readMessage(reader, Variant.class);
			break;
		case 2:
			this.startName = reader.readString();
			break;
		case 3:
			this.end = readMessage(reader, Variant.class);
			break;
		case 4:
			this.endName = reader.readString();
			break;
		case 5:
			this.flags = reader.readByte();
			break;
		// Unknown tags are skipped, so data carrying extra fields still parses.
		default:
			reader.skip();
			break;
		}
	}
	
	@Override
	public void writeTo(Writer2 writer) {
		writeMessage(writer, 1, this.start);
		writeString(writer, 2, this.startName, null);
		writeMessage(writer, 3, this.end);
		writeString(writer, 4, this.endName, null);
		// The last arguments (null for names, 0 for flags) match the values a fresh instance
		// holds.
		writeByte(writer, 5, this.flags, (byte) 0x0);
	}

}
