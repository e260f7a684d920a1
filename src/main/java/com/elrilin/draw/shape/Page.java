/*
 * Encodes a page record made of integer dimensions and counters, a caption, several byte arrays,
 * single nested messages and six repeated message lists. readField handles one tag per call,
 * storing scalars directly and appending repeated messages through the lazy getters. writeTo emits
 * everything in ascending tag order, expanding each list into one message per element. Tags 3, 8
 * and 9 have no case, so readField skips them and writeTo never produces them.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.BlobMessage;
import com.elrilin.data.Recipient;
import com.elrilin.data.SealedBlock;
import com.elrilin.data.Tagged;
import java.util.ArrayList;
import java.util.List;

public class Page extends AbstractMessage {
	public int width;
	public int height;
	public int offset;
	public int count;
	public Variant header;
	public String caption;
	public byte[] keyData;
	public byte[] valueData;
	public byte[] signature;
	public Tagged format;
	public SealedBlock encoding;
	public byte[] salt;
	public byte[] nonce;
	public EffectGroup extra;
	private List<Transform> sections;
	private List<Header> tables;
	private List<BlobMessage> notes;
	private List<Recipient> rules;
	private List<Recipient> ranges;
	private List<NamedValue> markers;

	public Page() {
	}

	/**
	 * Sets only the two dimensions; every other field keeps its Java default of 0 or null.
	 */
	public Page(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Page(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				width = r.readInt();
				break;
			case 2:
				height = r.readInt();
				break;
			case 4:
				offset = r.readInt();
				break;
			case 5:
				count = r.readInt();
				break;
			case 6:
				header = readMessage(r, Variant.class);
				break;
			case 7:
				// Tag 7 may occur many times; each non-null Transform is appended, so the sections
				// list keeps the input order.
				Transform section1 = readMessage(r, Transform.class);
				if (section1 != null)
					getSections().add(section1);
				break;
			case 10:
				Header table1 = readMessage(r, Header.class);
				if (table1 != null)
					getTables().add(table1);
				break;
			case 11:
				caption = r.readString();
				break;
			case 12:
				keyData = r.readBytes();
				break;
			case 13:
				valueData = r.readBytes();
				break;
			case 14:
				signature = r.readBytes();
				break;
			case 15:
				format = readMessage(r, Tagged.class);
				break;
			case 16:
				encoding = readMessage(r, SealedBlock.class);
				break;
			case 17:
				BlobMessage note1 = readMessage(r, BlobMessage.class);
				if (note1 != null)
					getNotes().add(note1);
				break;
			case 18:
				// Tags 18 and 19 both decode Recipient messages but feed separate lists, rules and
				// ranges, so the tag alone decides which list receives the entry.
				Recipient rule1 = readMessage(r, Recipient.class);
				if (rule1 != null)
					getRules().add(rule1);
				break;
			case 19:
				Recipient range1 = readMessage(r, Recipient.class);
				if (range1 != null)
					getRanges().add(range1);
				break;
			case 20:
				salt = r.readBytes();
				break;
			case 21:
				nonce = r.readBytes();
				break;
			case 22:
				extra = readMessage(r, EffectGroup.class);
				break;
			case 23:
				NamedValue marker1 = readMessage(r, NamedValue.class);
				if (marker1 != null)
					getMarkers().add(marker1);
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		// Integers are written with 0 as the last argument and strings with null, matching each
		// field's Java default.
		writeInt(w, 1, width, 0);
		writeInt(w, 2, height, 0);
		writeInt(w, 4, offset, 0);
		writeInt(w, 5, count, 0);
		writeMessage(w, 6, header);
		// Each list is written at its own tag position to keep the output ordered by tag: 7 and 10
		// fall between 6 and 11, 17 to 19 come after 16, and 23 comes last.
		if (sections != null)
			for (Transform section : sections)
				writeMessage(w, 7, section);
		if (tables != null)
			for (Header table : tables)
				writeMessage(w, 10, table);
		writeString(w, 11, caption, null);
		writeBytes(w, 12, keyData);
		writeBytes(w, 13, valueData);
		writeBytes(w, 14, signature);
		writeMessage(w, 15, format);
		writeMessage(w, 16, encoding);
		if (notes != null)
			for (BlobMessage note : notes)
				writeMessage(w, 17, note);
		if (rules != null)
			for (Recipient rule : rules)
				writeMessage(w, 18, rule);
		if (ranges != null)
			for (Recipient range : ranges)
				writeMessage(w, 19, range);
		writeBytes(w, 20, salt);
		writeBytes(w, 21, nonce);
		writeMessage(w, 22, extra);
		if (markers != null)
			for (NamedValue marker : markers)
				writeMessage(w, 23, marker);
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * appear in what writeTo emits; passing null clears the field.
	 */
	public void setSections(List<Transform> v) {
		sections = v;
	}

	public boolean hasSections() {
		return sections != null && !sections.isEmpty();
	}

	/**
	 * Calling a getter only to inspect the list leaves an empty list behind; hasSections still
	 * returns false for it, and writeTo writes nothing for an empty list.
	 */
	public List<Transform> getSections() {
		if (sections == null)
			sections = new ArrayList<Transform>(1);
		return sections;
	}

	public void setTables(List<Header> v) {
		tables = v;
	}

	public boolean hasTables() {
		return tables != null && !tables.isEmpty();
	}

	public List<Header> getTables() {
		if (tables == null)
			tables = new ArrayList<Header>(1);
		return tables;
	}

	public void setNotes(List<BlobMessage> v) {
		notes = v;
	}

	public boolean hasNotes() {
		return notes != null && !notes.isEmpty();
	}

	public List<BlobMessage> getNotes() {
		if (notes == null)
			notes = new ArrayList<BlobMessage>(1);
		return notes;
	}

	public void setRules(List<Recipient> v) {
		rules = v;
	}

	public boolean hasRules() {
		return rules != null && !rules.isEmpty();
	}

	public List<Recipient> getRules() {
		if (rules == null)
			rules = new ArrayList<Recipient>(1);
		return rules;
	}

	public void setRanges(List<Recipient> v) {
		ranges = v;
	}

	public boolean hasRanges() {
		return ranges != null && !ranges.isEmpty();
	}

	public List<Recipient> getRanges() {
		if (ranges == null)
			ranges = new ArrayList<Recipient>(1);
		return ranges;
	}

	public void setMarkers(List<NamedValue> v) {
		markers = v;
	}

	public boolean hasMarkers() {
		return markers != null && !markers.isEmpty();
	}

	public List<NamedValue> getMarkers() {
		if (markers == null)
			markers = new ArrayList<NamedValue>(1);
		return markers;
	}
}
