/*
 * Holds a username and a password as string fields 1 and 2, set either by the two-argument
 * constructor or by decoding from a Reader2 through readField.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Login extends AbstractMessage {

	public String username;

	public String password;


	public Login() {
	}

	public Login(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public Login(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: username = reader.readString(); break;
		case 2: password = reader.readString(); break;
		// Other field numbers are skipped, leaving both strings unchanged.
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeString(writer, 1, username, null);
		writeString(writer, 2, password, null);
	}
}
