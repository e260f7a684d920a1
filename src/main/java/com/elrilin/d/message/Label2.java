package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * A label paired with an int weight. Weight 0 is the default passed to writeInt.
 */
public class Label2 extends AbstractMessage
{
	public	String label;
	public	int weight;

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
	 * @param label
	 * @param weight
	 */
	public Label2(String label, int weight)
	{
		super();

		this.label = label;
		this.weight = weight;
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
				this.label = in.readString();
				break;
			case 2:
				this.weight = in.readInt();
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
		this.writeString(out, 1, this.label, null);
		this.writeInt(out, 2, this.weight, 0);
	}
}
