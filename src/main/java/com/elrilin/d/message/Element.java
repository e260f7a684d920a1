/*
 * readField stores a string on 1, a nested Sample on each of 2 to 5 and an int on 6, and skips any
 * other number. writeTo emits the same six numbers in ascending order. Each case assigns rather
 * than appends, so a face that appears twice in the stream keeps only the later Sample.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Font family with a name, its regular, bold, italic and bold-italic Sample faces on fields 2 to
 * 5, and an int of flags.
 */
public class Element extends AbstractMessage
{
	public	String		name;
	public	Sample		regular;
	public	Sample		bold;
	public	Sample		italic;
	public	Sample		boldItalic;
	public	int			flags;

	public Element()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Element(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param name
	 */
	public Element(String name)
	{
		super();

		// Only the name is set here; the four faces stay null and flags stays 0 until assigned or
		// read.
		this.name = name;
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
				this.regular = this.readMessage(in, Sample.class);
				break;
			case 3:
				this.bold = this.readMessage(in, Sample.class);
				break;
			case 4:
				this.italic = this.readMessage(in, Sample.class);
				break;
			case 5:
				this.boldItalic = this.readMessage(in, Sample.class);
				break;
			case 6:
				this.flags = in.readInt();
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
		this.writeMessage(out, 2, this.regular);
		this.writeMessage(out, 3, this.bold);
		this.writeMessage(out, 4, this.italic);
		this.writeMessage(out, 5, this.boldItalic);
		this.writeInt(out, 6, this.flags, 0);
	}
}
