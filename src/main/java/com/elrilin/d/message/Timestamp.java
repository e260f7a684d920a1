/*
 * Pairs a long millis on field 1 with an int sequence on field 2 and converts them to and from
 * numbered fields; Timeline holds a list of these on its field 1.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Timestamp extends AbstractMessage
{
	public	long millis;
	public	int sequence;

	public Timestamp()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Timestamp(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param millis
	 */
	public Timestamp(long millis)
	{
		super();

		// sequence is not set here and stays 0, the same default writeTo passes for field 2.
		this.millis = millis;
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
				this.millis = in.readLong();
				break;
			case 2:
				this.sequence = in.readInt();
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
		this.writeLong(out, 1, this.millis, 0L);
		this.writeInt(out, 2, this.sequence, 0);
	}
}
