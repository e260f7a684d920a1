package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * A name paired with an int size. Size 0 is the default passed to writeInt.
 */
public class Label2 extends AbstractMessage
{
	public	String name;
	public	int size;

	public Label2()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Label2(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param name
	 * @param size
	 */
	public Label2(String name, int size)
	{
		super();

		this.name = name;
		this.size = size;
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
				// If a field number repeats, the later value overwrites the earlier one.
				this.name = in.readString();
				break;
			case 2:
				this.size = in.readInt();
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
		this.writeInt(out, 2, this.size, 0);
	}
}
