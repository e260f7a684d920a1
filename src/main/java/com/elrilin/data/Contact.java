/*
 * Holds contact details, a nested Tagged address and avatar bytes as wire fields 1 to 7, read by
 * readField and written by writeTo with matching numbers.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Contact extends AbstractMessage {

	public String name;

	public String email;

	public String phone;

	public Tagged address;

	public byte[] avatar;

	/**
	 * major and minor start at 3, and writeTo passes 3 as their default, so a message missing
	 * field 6 or 7 decodes to the same 3 that was given as the write default.
	 */
	public byte major = 3;

	public byte minor = 3;


	public Contact() {
	}

	public Contact(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: name = reader.readString(); break;
		case 2: email = reader.readString(); break;
		case 3: phone = reader.readString(); break;
		case 4: address = readMessage(reader, Tagged.class); break;
		case 5: avatar = reader.readBytes(); break;
		case 6: major = reader.readByte(); break;
		case 7: minor = reader.readByte(); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, name, null);
		writeString(writer, 2, email, null);
		writeString(writer, 3, phone, null);
		writeMessage(writer, 4, address);
		writeBytes(writer, 5, avatar);
		writeByte(writer, 6, major, 3);
		writeByte(writer, 7, minor, 3);
	}
}
