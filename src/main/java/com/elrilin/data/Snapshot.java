/*
 * Holds a digest, a salt and a repeated list of Record messages. Each record is written as its own
 * field 3 entry in list order and appended again in arrival order on read.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class Snapshot extends AbstractMessage {

	public byte[] digest;

	public byte[] salt;

	private List<Record> records;


	public Snapshot() {
	}

	public Snapshot(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: digest = reader.readBytes(); break;
		case 2: salt = reader.readBytes(); break;
		// Each field 3 occurrence adds one Record; a null result from readMessage is dropped, and
		// the list is created only for the first non-null record.
		case 3: Record p3 = readMessage(reader, Record.class);
			if (p3 != null) {
				if (records == null) records = new ArrayList<Record>(1);
				records.add(p3);
			}
			break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeBytes(writer, 1, digest);
		writeBytes(writer, 2, salt);
		if (records != null) {
			for (Record p : records) {
				writeMessage(writer, 3, p);
			}
		}
	}

	public void setRecords(List<Record> value) {
		this.records = value;
	}

	public boolean hasRecords() {
		return records != null && !records.isEmpty();
	}

	/**
	 * Creates an empty list on first call so callers can add to it directly, while hasRecords
	 * checks without allocating.
	 */
	public List<Record> getRecords() {
		if (records == null) {
			records = new ArrayList<Record>(1);
		}
		return records;
	}
}
