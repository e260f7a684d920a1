/*
 * Holds a long id, two ints, three strings, two more longs, a byte blob, a long size and a further
 * string, read and written as fields 1 to 11. readField assigns one member per recognised number
 * and sends every other number to in.skip(). writeTo emits the same numbers in ascending order,
 * passing 0L, 0 or null as the default for each scalar and no default for the blob. Wrapper
 * carries one of these as its field 2.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Metadata extends AbstractMessage
{
	public	long id;
	public	int major;
	public	int minor;
	public	String title;
	public	String author;
	public	String description;
	public	long createdAt;
	public	long modifiedAt;
	public	byte[] blob;
	public	long size;
	public	String mimeType;

	public Metadata()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Metadata(Reader2 in, boolean allowUnknown)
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
				// Like every case here, this assignment replaces any earlier value, so if field 1
				// appears twice the second one wins.
				this.id = in.readLong();
				break;
			case 2:
				this.major = in.readInt();
				break;
			case 3:
				this.minor = in.readInt();
				break;
			case 4:
				this.title = in.readString();
				break;
			case 5:
				this.author = in.readString();
				break;
			case 6:
				this.description = in.readString();
				break;
			case 7:
				this.createdAt = in.readLong();
				break;
			case 8:
				this.modifiedAt = in.readLong();
				break;
			case 9:
				this.blob = in.readBytes();
				break;
			case 10:
				this.size = in.readLong();
				break;
			case 11:
				this.mimeType = in.readString();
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
		this.writeLong(out, 1, this.id, 0L);
		this.writeInt(out, 2, this.major, 0);
		this.writeInt(out, 3, this.minor, 0);
		this.writeString(out, 4, this.title, null);
		this.writeString(out, 5, this.author, null);
		this.writeString(out, 6, this.description, null);
		this.writeLong(out, 7, this.createdAt, 0L);
		this.writeLong(out, 8, this.modifiedAt, 0L);
		this.writeBytes(out, 9, this.blob);
		this.writeLong(out, 10, this.size, 0L);
		this.writeString(out, 11, this.mimeType, null);
	}
}
