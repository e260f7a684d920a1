/*
 * Holds a named binary attachment with a timestamp, pixel dimensions and two single-byte markers
 * as wire fields 1 to 7, and readField and writeTo use the same number for each field. The
 * BytesHolder accessors read and replace the same data array that field 2 carries.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Attachment extends AbstractMessage implements BytesHolder {

	public byte[] data;
	public long timestamp;
	public String name;
	public byte flags = 0;
	public byte status = 0;
	public int width;
	public int height;


	public Attachment() {
	}

	public Attachment(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public Attachment(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: timestamp = reader.readLong(); break;
		case 2: data = reader.readBytes(); break;
		case 3: name = reader.readString(); break;
		case 4: width = reader.readInt(); break;
		case 5: height = reader.readInt(); break;
		case 6: flags = reader.readByte(); break;
		case 7: status = reader.readByte(); break;
		// Unknown field numbers are skipped, so a message with extra fields still decodes and the
		// known fields keep what was read.
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeLong(writer, 1, timestamp, 0L);
		writeBytes(writer, 2, data);
		writeString(writer, 3, name, null);
		writeInt(writer, 4, width, 0);
		writeInt(writer, 5, height, 0);
		writeByte(writer, 6, flags, 0);
		writeByte(writer, 7, status, 0);
	}

	@Override
	public void setBytes(byte[] value) {
		this.data = value;
	}

	@Override
	public byte[] getBytes() {
		return data;
	}
}
