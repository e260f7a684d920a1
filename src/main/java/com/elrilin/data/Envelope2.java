/*
 * Holds a sequence number, a nonce, cipher bytes, a mode byte and a nested ByteChoice signature as
 * fields 1 to 5; readField and writeTo share that numbering, and unknown numbers are skipped.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Envelope2 extends AbstractMessage {

	public long sequence;

	public byte[] nonce;

	public byte[] cipher;

	public byte mode;

	public ByteChoice signature;


	public Envelope2() {
	}

	public Envelope2(Reader2 r, boolean p) {
		readFrom(r, p);
	}

	@Override
	protected void readField(Reader2 reader, int field) {
		switch (field) {
		case 1: sequence = reader.readLong(); break;
		case 2: nonce = reader.readBytes(); break;
		case 3: cipher = reader.readBytes(); break;
		case 4: mode = reader.readByte(); break;
		case 5: signature = readMessage(reader, ByteChoice.class); break;
		default: reader.skip(); break;
		}
	}

	@Override
	public void writeTo(Writer2 writer) {
		writeLong(writer, 1, sequence, 0L);
		writeBytes(writer, 2, nonce);
		writeBytes(writer, 3, cipher);
		writeByte(writer, 4, mode, 0);
		// The signature goes out as a nested message through writeMessage and is read back by
		// readMessage with ByteChoice.class.
		writeMessage(writer, 5, signature);
	}
}
