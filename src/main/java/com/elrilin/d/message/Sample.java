package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

/**
 * Font entry: name, file name, archive, a byte style and an int size, on fields 1 to 5.
 */
public class Sample extends AbstractMessage
{
	public	String name;
	public	String fileName;
	public	String archive;
	public	byte style;
	public	int size;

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
	 * @param name
	 * @param fileName
	 * @param archive
	 * @param style
	 */
	public Sample(String name, String fileName, String archive, byte style)
	{
		super();

		this.name = name;
		this.fileName = fileName;
		this.archive = archive;
		// size is not a parameter, so it stays 0.
		this.style = style;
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
				this.fileName = in.readString();
				break;
			case 3:
				this.archive = in.readString();
				break;
			case 4:
				this.style = in.readByte();
				break;
			case 5:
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
		// String fields pass null as their default, and style and size pass 0. The order follows
		// the field numbers, as in readField.
		this.writeString(out, 1, this.name, null);
		this.writeString(out, 2, this.fileName, null);
		this.writeString(out, 3, this.archive, null);
		this.writeByte(out, 4, this.style, (byte) 0);
		this.writeInt(out, 5, this.size, 0);
	}
}
