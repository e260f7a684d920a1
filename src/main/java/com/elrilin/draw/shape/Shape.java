/*
 * Encodes a drawing shape as one flat message of 34 tagged fields: strings, bytes, floats, byte
 * arrays, an int list and nested messages. readField dispatches on the tag, and writeTo calls a
 * writer for each tag from 1 through 34 in ascending order. The Payload and ValueAccessor methods
 * reach many of the same public fields under different names, so accessor calls and direct field
 * writes change the same state that writeTo emits.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Payload;

public class Shape extends AbstractMessage implements Payload, ValueAccessor {
	public byte kind;
	public String key;
	public String subtitle;
	/**
	 * precision and density start at 2 and weight at 7.0f; writeTo passes those same values as the
	 * last argument of their write calls, while every other numeric field is paired with 0.
	 */
	public byte precision = 2;
	public byte density = 2;
	public byte[] data;
	public String caption;
	public String description;
	public String label;
	public String name;
	public float left;
	public float top;
	public float right;

	/**
	 * setByte writes precision, the same field that getByte returns and tag 15 carries.
	 */
	@Override
	public void setByte(byte v) { this.precision = v; }
	/**
	 * setFloat writes opacity, which getFloat returns and tag 12 carries; the method can come
	 * before the field's declaration because Java resolves fields across the whole class.
	 */
	@Override
	public void setFloat(float v) { this.opacity = v; }

	public byte flags;
	public float scale;
	public byte mode;
	public float opacity;
	public float weight = 7.0f;
	public float bottom;
	public float padding;
	public float margin;
	public byte[] payload;

	public ItemList items;
	public ColorStopList fill;
	public IntList layout;
	public Variant first;
	public Variant second;
	public Transform geometry;
	public Path2 header;
	public Mask border;
	public Mask shadow;
	public Path2 prefix;
	public Path2 suffix;
	public Dimensions style;

	public Shape() {
	}

	public Shape(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	public Shape(String key) {
		this.key = key;
	}

	@Override
	protected void readField(Reader2 r, int tag) {
		// The order of cases has no effect on which branch runs; each tag maps to one field, and a
		// repeated tag overwrites the earlier value.
		switch (tag) {
			case 1:
				key = r.readString();
				break;
			case 34:
				items = readMessage(r, ItemList.class);
				break;
			case 2:
				subtitle = r.readString();
				break;
			case 3:
				kind = r.readByte();
				break;
			case 33:
				style = readMessage(r, Dimensions.class);
				break;
			case 4:
				left = r.readFloat();
				break;
			case 18:
				fill = readMessage(r, ColorStopList.class);
				break;
			case 5:
				top = r.readFloat();
				break;
			case 27:
				header = readMessage(r, Path2.class);
				break;
			case 6:
				right = r.readFloat();
				break;
			case 7:
				bottom = r.readFloat();
				break;
			case 8:
				label = r.readString();
				break;
			case 9:
				// This is the byte field flags; the setFlags and getFlags methods below do not
				// touch it and instead use layout.
				this.flags = r.readByte();
				break;
			case 28:
				layout = readIntArray(r);
				break;
			case 10:
				scale = r.readFloat();
				break;
			case 11:
				mode = r.readByte();
				break;
			case 12:
				opacity = r.readFloat();
				break;
			case 29:
				border = readMessage(r, Mask.class);
				break;
			case 13:
				caption = r.readString();
				break;
			case 14:
				description = r.readString();
				break;
			case 30:
				shadow = readMessage(r, Mask.class);
				break;
			case 15:
				precision = r.readByte();
				break;
			case 16:
				density = r.readByte();
				break;
			case 31:
				prefix = readMessage(r, Path2.class);
				break;
			case 17:
				weight = r.readFloat();
				break;
			case 32:
				suffix = readMessage(r, Path2.class);
				break;
			case 19:
				name = r.readString();
				break;
			case 20:
				padding = r.readFloat();
				break;
			case 21:
				margin = r.readFloat();
				break;
			case 22:
				data = r.readBytes();
				break;
			case 23:
				first = readMessage(r, Variant.class);
				break;
			case 24:
				second = readMessage(r, Variant.class);
				break;
			case 25:
				geometry = readMessage(r, Transform.class);
				break;
			case 26:
				payload = r.readBytes();
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		writeString(w, 1, key, null);
		writeString(w, 2, subtitle, null);
		writeByte(w, 3, kind, 0);
		writeFloat(w, 4, left, 0);
		writeFloat(w, 5, top, 0);
		writeFloat(w, 6, right, 0);
		writeFloat(w, 7, bottom, 0);
		writeString(w, 8, label, null);
		writeByte(w, 9, flags, 0);
		writeFloat(w, 10, scale, 0);
		writeByte(w, 11, mode, 0);
		writeFloat(w, 12, opacity, 0);
		writeString(w, 13, caption, null);
		writeString(w, 14, description, null);
		writeByte(w, 15, precision, 2);
		writeByte(w, 16, density, 2);
		writeFloat(w, 17, weight, 7);
		writeMessage(w, 18, fill);
		writeString(w, 19, name, null);
		writeFloat(w, 20, padding, 0);
		writeFloat(w, 21, margin, 0);
		writeBytes(w, 22, data);
		writeMessage(w, 23, first);
		writeMessage(w, 24, second);
		writeMessage(w, 25, geometry);
		writeBytes(w, 26, payload);
		writeMessage(w, 27, header);
		writeIntArray(w, 28, layout);
		writeMessage(w, 29, border);
		writeMessage(w, 30, shadow);
		writeMessage(w, 31, prefix);
		writeMessage(w, 32, suffix);
		writeMessage(w, 33, style);
		writeMessage(w, 34, items);
	}

	/**
	 * Accessor names do not follow field names: the Flags pair maps to layout, Message to header,
	 * Block to geometry, Record and SecondRecord to first and second, and Mask and SecondMask to
	 * border and shadow.
	 */
	@Override
	public void setFlags(IntList v) { this.layout = v; }

	@Override
	public IntList getFlags() { return layout; }

	@Override
	public void setMessage(Path2 v) { this.header = v; }

	@Override
	public Path2 getMessage() { return header; }

	@Override
	public void setBlock(Transform v) { this.geometry = v; }

	@Override
	public Transform getBlock() { return geometry; }

	@Override
	public void setRecord(Variant v) { this.first = v; }

	@Override
	public Variant getRecord() { return first; }

	@Override
	public void setSecondRecord(Variant v) { this.second = v; }

	@Override
	public Variant getSecondRecord() { return second; }

	@Override
	public void setMask(Mask v) { this.border = v; }

	@Override
	public Mask getMask() { return border; }

	@Override
	public void setSecondMask(Mask v) { this.shadow = v; }

	@Override
	public Mask getSecondMask() { return shadow; }

	/**
	 * setString and getString use caption, setSecondString and getSecondString use description,
	 * and setThirdString pairs with getText on name.
	 */
	@Override
	public void setString(String v) { this.caption = v; }

	@Override
	public String getString() { return caption; }

	@Override
	public void setSecondString(String v) { this.description = v; }

	@Override
	public String getSecondString() { return description; }

	/**
	 * setSmallByte and getSmallByte both use density, tag 16.
	 */
	@Override
	public void setSmallByte(byte v) { this.density = v; }

	@Override
	public byte getByte() { return precision; }

	@Override
	public byte getSmallByte() { return density; }

	/**
	 * setSecondFloat and getSecondFloatValue share weight, tag 17.
	 */
	@Override
	public void setSecondFloat(float v) { this.weight = v; }

	@Override
	public float getFloat() { return opacity; }

	@Override
	public float getSecondFloatValue() { return weight; }

	/**
	 * prefix (tag 31) is reached through setSecondMessage and getSecondMessageValue, and suffix
	 * (tag 32) through setThirdMessage and getThirdMessage.
	 */
	@Override
	public void setSecondMessage(Path2 v) { this.prefix = v; }

	@Override
	public Path2 getSecondMessageValue() { return prefix; }

	@Override
	public void setThirdMessage(Path2 v) { this.suffix = v; }

	@Override
	public Path2 getThirdMessage() { return suffix; }

	@Override
	public void setBytes(byte[] v) { this.data = v; }

	@Override
	public byte[] getBytes() { return data; }

	@Override
	public void setThirdString(String v) { this.name = v; }

	@Override
	public String getText() { return name; }

	/**
	 * setStyle and getStyle address fill, the ColorStopList at tag 18, not the style field; style,
	 * the Dimensions at tag 33, is reached through setTable and getTable.
	 */
	@Override
	public void setStyle(ColorStopList v) { this.fill = v; }

	@Override
	public ColorStopList getStyle() { return fill; }

	@Override
	public void setPayload(byte[] v) { this.payload = v; }

	@Override
	public byte[] getPayload() { return payload; }

	@Override
	public void setTable(Dimensions v) { this.style = v; }

	@Override
	public Dimensions getTable() { return style; }

	/**
	 * setEntry and getEntry address items at tag 34, the last field writeTo emits.
	 */
	@Override
	public void setEntry(ItemList v) { this.items = v; }

	@Override
	public ItemList getEntry() { return items; }
}
