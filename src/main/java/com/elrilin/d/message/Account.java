/*
 * Holds three strings and a long and an int, and converts them to and from numbered fields 1 to 5
 * of the Reader2 and Writer2 stream. readField maps each number to one member. writeTo writes the
 * same numbers in the same order, so a value read under a number is written back under it.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Account extends AbstractMessage
{
	public	String scheme;
	public	String host;
	public	String path;
	public	long ttl;
	public	int limit;

	public Account()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Account(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param scheme
	 * @param host
	 * @param path
	 */
	public Account(String scheme, String host, String path)
	{
		super();

		this.scheme = scheme;
		this.host = host;
		this.path = path;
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
				this.scheme = in.readString();
				break;
			case 2:
				this.host = in.readString();
				break;
			case 3:
				this.path = in.readString();
				break;
			case 4:
				this.ttl = in.readLong();
				break;
			case 5:
				this.limit = in.readInt();
				break;
			// Any number without a case, such as 0 or 6, goes to in.skip() and leaves every member
			// unchanged.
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
		this.writeString(out, 1, this.scheme, null);
		this.writeString(out, 2, this.host, null);
		this.writeString(out, 3, this.path, null);
		this.writeLong(out, 4, this.ttl, 0L);
		this.writeInt(out, 5, this.limit, 0);
	}
}
