/*
 * Message pairing a Capability under tag 1 with a float level under tag 2. Unknown tags are
 * skipped. writeTo emits the options first, then the level with 0f as its final argument.
 */
package com.elrilin.settings;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * 
 *        > Readable Parameters
 *
 */
public class Parameter extends AbstractMessage {
	
	/**
	 * Stays null unless tag 1 was read or the field was assigned.
	 */
	public Capability options;
	public float level;
	
	public Parameter() {
	}
	
	public Parameter(Reader2 reader, boolean length) {
		readFrom(reader, length);
	}
	
	@Override
	protected void readField(Reader2 reader, int tag) {
		switch (tag) {
		case 1:
			this.options = readMessage(reader, Capability.class);
			break;
		case 2:
			this.level = reader.readFloat();
			break;
		default:
			reader.skip();
			break;
		}
	}
	
	@Override
	public void writeTo(Writer2 writer) {
		writeMessage(writer, 1, options);
		writeFloat(writer, 2, this.level, 0f);
	}

}
