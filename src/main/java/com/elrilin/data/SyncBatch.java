/*
 * Bundles a header, a payload and seven repeated fields numbered 3 to 9: raw byte chunks, cache
 * Envelopes, Records, Links, Chunk2 blobs, Chunk entries and Envelope2 messages. Each repeated
 * field is read one occurrence at a time and appended to a list that stays null until its first
 * item. writeTo then loops over each list with the same field number. Each list has a setter that
 * stores the given reference, a has method that never allocates, and a getter that creates an
 * empty list on demand.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.cache.Envelope;
import java.util.ArrayList;
import java.util.List;

public class SyncBatch extends AbstractMessage {

	public byte[] header;

	public byte[] payload;

	private List<byte[]> chunks;

	private List<Envelope> files;

	private List<Record> records;

	private List<Link> links;

	private List<Chunk2> blobs;

	private List<Chunk> entries;

	private List<Envelope2> envelopes;


	public SyncBatch() {
	}

	public SyncBatch(byte[] header, byte[] payload) {
		this.header = header;
		this.payload = payload;
	}

	public SyncBatch(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: header = reader.readBytes(); break;
		case 2: payload = reader.readBytes(); break;
		// Each field 3 occurrence appends one byte array, so three chunks on the wire give a
		// three-element list in the same order.
		case 3: if (chunks == null) chunks = new ArrayList<byte[]>(1);
			chunks.add(reader.readBytes()); break;
		// Message fields 4 to 9 follow one pattern: decode with readMessage, drop a null result,
		// create the list on first use, then append.
		case 4: Envelope p4 = readMessage(reader, Envelope.class);
			if (p4 != null) {
				if (files == null) files = new ArrayList<Envelope>(1);
				files.add(p4);
			}
			break;
		case 5: Record p5 = readMessage(reader, Record.class);
			if (p5 != null) {
				if (records == null) records = new ArrayList<Record>(1);
				records.add(p5);
			}
			break;
		case 6: Link p6 = readMessage(reader, Link.class);
			if (p6 != null) {
				if (links == null) links = new ArrayList<Link>(1);
				links.add(p6);
			}
			break;
		case 7: Chunk2 p7 = readMessage(reader, Chunk2.class);
			if (p7 != null) {
				if (blobs == null) blobs = new ArrayList<Chunk2>(1);
				blobs.add(p7);
			}
			break;
		case 8: Chunk p8 = readMessage(reader, Chunk.class);
			if (p8 != null) {
				if (entries == null) entries = new ArrayList<Chunk>(1);
				entries.add(p8);
			}
			break;
		case 9: Envelope2 p9 = readMessage(reader, Envelope2.class);
			if (p9 != null) {
				if (envelopes == null) envelopes = new ArrayList<Envelope2>(1);
				envelopes.add(p9);
			}
			break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeBytes(writer, 1, header);
		writeBytes(writer, 2, payload);
		// A null list is skipped entirely, so an unset repeated field writes nothing; an empty
		// list also writes nothing because the loop body never runs.
		if (chunks != null) {
			for (byte[] p : chunks) {
				writeBytes(writer, 3, p);
			}
		}
		if (files != null) {
			for (Envelope p : files) {
				writeMessage(writer, 4, p);
			}
		}
		if (records != null) {
			for (Record p : records) {
				writeMessage(writer, 5, p);
			}
		}
		if (links != null) {
			for (Link p : links) {
				writeMessage(writer, 6, p);
			}
		}
		if (blobs != null) {
			for (Chunk2 p : blobs) {
				writeMessage(writer, 7, p);
			}
		}
		if (entries != null) {
			for (Chunk p : entries) {
				writeMessage(writer, 8, p);
			}
		}
		if (envelopes != null) {
			for (Envelope2 p : envelopes) {
				writeMessage(writer, 9, p);
			}
		}
	}

	/**
	 * Stores the caller's list itself, so later changes made through either reference show up in
	 * the next writeTo.
	 */
	public void setChunks(List<byte[]> value) {
		this.chunks = value;
	}

	public boolean hasChunks() {
		return chunks != null && !chunks.isEmpty();
	}

	/**
	 * Allocating here turns a null list into an empty one after the first getter call, and
	 * hasChunks still returns false for it.
	 */
	public List<byte[]> getChunks() {
		if (chunks == null) {
			chunks = new ArrayList<byte[]>(1);
		}
		return chunks;
	}

	public void setFiles(List<Envelope> value) {
		this.files = value;
	}

	public boolean hasFiles() {
		return files != null && !files.isEmpty();
	}

	public List<Envelope> getFiles() {
		if (files == null) {
			files = new ArrayList<Envelope>(1);
		}
		return files;
	}

	public void setRecords(List<Record> value) {
		this.records = value;
	}

	public boolean hasRecords() {
		return records != null && !records.isEmpty();
	}

	public List<Record> getRecords() {
		if (records == null) {
			records = new ArrayList<Record>(1);
		}
		return records;
	}

	public void setLinks(List<Link> value) {
		this.links = value;
	}

	public boolean hasLinks() {
		return links != null && !links.isEmpty();
	}

	public List<Link> getLinks() {
		if (links == null) {
			links = new ArrayList<Link>(1);
		}
		return links;
	}

	public void setBlobs(List<Chunk2> value) {
		this.blobs = value;
	}

	public boolean hasBlobs() {
		return blobs != null && !blobs.isEmpty();
	}

	public List<Chunk2> getBlobs() {
		if (blobs == null) {
			blobs = new ArrayList<Chunk2>(1);
		}
		return blobs;
	}

	public void setEntries(List<Chunk> value) {
		this.entries = value;
	}

	public boolean hasEntries() {
		return entries != null && !entries.isEmpty();
	}

	public List<Chunk> getEntries() {
		if (entries == null) {
			entries = new ArrayList<Chunk>(1);
		}
		return entries;
	}

	public void setEnvelopes(List<Envelope2> value) {
		this.envelopes = value;
	}

	public boolean hasEnvelopes() {
		return envelopes != null && !envelopes.isEmpty();
	}

	/**
	 * Like the other getters, returns the live list, so items added to it are written as field 9
	 * on the next writeTo.
	 */
	public List<Envelope2> getEnvelopes() {
		if (envelopes == null) {
			envelopes = new ArrayList<Envelope2>(1);
		}
		return envelopes;
	}
}
