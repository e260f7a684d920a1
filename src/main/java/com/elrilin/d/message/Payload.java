/*
 * Carries a Tagged asset, a name, a repeated list of string entries, a long version and a byte
 * array, coded as fields 1 to 5. Every field 3 in the stream appends one string to entries, while
 * the other numbers assign a single member. writeTo writes the entries between name and version,
 * one field 3 per element, so the output keeps number order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.Tagged;

import java.util.ArrayList;
import java.util.List;

public class Payload extends AbstractMessage
{
	public	Tagged				asset;
	public	String				name;
	private List<String>		entries;
	public	long				version;
	public	byte[]				data;

	public Payload()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Payload(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param asset
	 */
	public Payload(Tagged asset)
	{
		super();

		this.asset = asset;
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
				this.asset = this.readMessage(in, Tagged.class);
				break;
			case 2:
				this.name = in.readString();
				break;
			case 3:
				// Going through getEntries means the first field 3 creates the list, so entries is
				// non-null once any entry has been read.
				this.getEntries().add(in.readString());
				break;
			case 4:
				this.version = in.readLong();
				break;
			case 5:
				this.data = in.readBytes();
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
		this.writeMessage(out, 1, this.asset);
		this.writeString(out, 2, this.name, null);

		// A null list writes nothing for field 3, and an empty one also writes nothing because the
		// loop runs zero times.
		if (this.entries != null)
			for (String entry : this.entries)
				this.writeString(out, 3, entry, null);

		this.writeLong(out, 4, this.version, 0L);
		this.writeBytes(out, 5, this.data);
	}

	/**
	 * @param entries The entries to set.
	 */
	public void setEntries(List<String> entries)
	{
		this.entries = entries;
	}

	/**
	 * @return True if any entries.
	 */
	public boolean hasEntries()
	{
		return this.entries != null && !this.entries.isEmpty();
	}

	/**
	 * @return Returns the entries.
	 */
	public List<String> getEntries()
	{
		if (this.entries == null)
			this.entries = new ArrayList<String>(1);

		return (this.entries);
	}
}
