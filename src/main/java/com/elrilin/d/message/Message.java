/*
 * Bundles a name, two byte arrays, a nested LocusRecordWrapper on field 4 and a boolean on field
 * 5, and converts them to and from numbered fields. readField assigns each of numbers 1 to 5 to
 * one member and skips the rest. writeTo writes them back in the same order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Message extends AbstractMessage
{
	public	String name;
	public	byte[] publicKey;
	public	byte[] signature;
	public	LocusRecordWrapper certificate;
	public	boolean trusted;

	public Message()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Message(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * {@inheritDoc}
	 * @see app.codec.writer.AbstractMessage#readField(app.codec.writer.Reader2, int)
	 */
	@Override
	protected void readField(Reader2 in, int number)
	{
		switch(number)
		{
			case 1:
				this.name = in.readString();
				break;
			case 2:
				this.publicKey = in.readBytes();
				break;
			case 3:
				this.signature = in.readBytes();
				break;
			case 4:
				this.certificate = this.readMessage(in, LocusRecordWrapper.class);
				break;
			case 5:
				this.trusted = in.readBoolean();
				break;
			default:
				in.skip();
		}
	}

	/**
	 * {@inheritDoc}
	 * @see app.codec.writer.AbstractMessage#writeTo(app.codec.writer.Writer2)
	 */
	@Override
	public void writeTo(Writer2 out)
	{
		this.writeString(out, 1, this.name, null);
		this.writeBytes(out, 2, this.publicKey);
		this.writeBytes(out, 3, this.signature);
		this.writeMessage(out, 4, this.certificate);
		// The default passed here is false, which is also the value of the member in a new
		// Message.
		this.writeBoolean(out, 5, this.trusted, false);
	}
}
