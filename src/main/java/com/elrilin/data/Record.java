/*
 * Holds a labelled entry with hash and signature bytes, a source string, a creation time and a
 * nested TextChoice origin as fields 1 to 6. Snapshot and SyncBatch carry lists of it, and Link
 * nests one.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Record extends AbstractMessage {

	public String label;

	public byte[] hash;

	public byte[] signature;

	public String source;

	public long created;

	public TextChoice origin;


	public Record() {
	}

	/**
	 * This constructor leaves origin null; assign it directly before writeTo if field 6 is needed.
	 */
	public Record(String label, byte[] hash, byte[] signature, String source, long created) {
		this.label = label;
		this.hash = hash;
		this.signature = signature;
		this.source = source;
		this.created = created;
	}

	public Record(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: label = reader.readString(); break;
		case 2: hash = reader.readBytes(); break;
		case 3: signature = reader.readBytes(); break;
		case 4: source = reader.readString(); break;
		case 5: created = reader.readLong(); break;
		case 6: origin = readMessage(reader, TextChoice.class); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, label, null);
		writeBytes(writer, 2, hash);
		writeBytes(writer, 3, signature);
		writeString(writer, 4, source, null);
		// created uses 0L as its write default, the same value the field holds when field 5 is
		// absent on read.
		writeLong(writer, 5, created, 0L);
		writeMessage(writer, 6, origin);
	}
}
