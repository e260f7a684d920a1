/*
 * Encodes a record of two byte arrays, a timestamp, a title, an author, an owner SealedBlock and a
 * repeated list of Annotation entries. readField decodes one tagged field per call and appends
 * each tag-2 message to the entries list. writeTo emits the fields in tag order 1 to 7, with each
 * entry written as its own tag-2 message.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.SealedBlock;
import java.util.ArrayList;
import java.util.List;

public class Bundle2 extends AbstractMessage {
	public byte[] header;
	public byte[] body;
	public long timestamp;
	public String title;
	public String author;
	public SealedBlock owner;
	/**
	 * Stays null until getEntries or setEntries is called; hasEntries and writeTo both treat null
	 * as empty.
	 */
	private List<Annotation> entries;

	public Bundle2() {
	}

	public Bundle2(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				header = r.readBytes();
				break;
			case 2:
				Annotation entry1 = readMessage(r, Annotation.class);
				// A null decoded message is dropped rather than added.
				if (entry1 != null)
					getEntries().add(entry1);
				break;
			case 3:
				body = r.readBytes();
				break;
			case 4:
				timestamp = r.readLong();
				break;
			case 5:
				title = r.readString();
				break;
			case 6:
				author = r.readString();
				break;
			case 7:
				owner = readMessage(r, SealedBlock.class);
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		writeBytes(w, 1, header);
		if (entries != null)
			for (Annotation entry : entries)
				writeMessage(w, 2, entry);
		writeBytes(w, 3, body);
		writeLong(w, 4, timestamp, 0);
		writeString(w, 5, title, null);
		writeString(w, 6, author, null);
		writeMessage(w, 7, owner);
	}

	public void setEntries(List<Annotation> v) {
		entries = v;
	}

	public boolean hasEntries() {
		return entries != null && !entries.isEmpty();
	}

	public List<Annotation> getEntries() {
		if (entries == null)
			entries = new ArrayList<Annotation>(1);
		return entries;
	}
}
