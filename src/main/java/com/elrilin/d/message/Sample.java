package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Key/value entry with a comment, a byte type and an int weight, on fields 1 to 5.
 */
public class Sample extends AbstractMessage
{
	public	String key;
	public	String value;
	public	String comment;
	public	byte type;
	public	int weight;

	public Sample()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Sample(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param key
	 * @param value
	 * @param comment
	 * @param type
	 */
	public Sample(String key, String value, String comment, byte type)
	{
		super();

		this.key = key;
		this.value = value;
		this.comment = comment;
		// weight is not a parameter, so it stays 0.
		this.type = type;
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
				this.key = in.readString();
				break;
			case 2:
				this.value = in.readString();
				break;
			case 3:
				this.comment = in.readString();
				break;
			case 4:
				this.type = in.readByte();
				break;
			case 5:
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
		// String fields pass null as their default, and type and weight pass 0. The order follows
		// the field numbers, as in readField.
		this.writeString(out, 1, this.key, null);
		this.writeString(out, 2, this.value, null);
		this.writeString(out, 3, this.comment, null);
		this.writeByte(out, 4, this.type, (byte) 0);
		this.writeInt(out, 5, this.weight, 0);
	}
}
