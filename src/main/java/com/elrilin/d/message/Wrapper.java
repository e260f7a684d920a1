/*
 * Pairs an int code on field 1 with a nested Metadata on field 2, reading and writing them in that
 * order. Any other field number is skipped on read.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Wrapper extends AbstractMessage
{
	public	int code;
	public	Metadata payload;

	public Wrapper()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Wrapper(Reader2 in, boolean allowUnknown)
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
				this.code = in.readInt();
				break;
			case 2:
				// A second field 2 in the stream replaces the earlier Metadata rather than merging
				// with it.
				this.payload = this.readMessage(in, Metadata.class);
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
		this.writeInt(out, 1, this.code, 0);
		this.writeMessage(out, 2, this.payload);
	}
}
