/*
 * Carries a byte array with a byte, several ints and three floats, and moves them through the
 * numbered-field codec. readField maps numbers 1 to 11 one to one onto the members, and anything
 * else, including 0 or negatives, goes to in.skip(). writeTo emits the same numbers in ascending
 * order. The float fields pass (float) 0 as their default, the value Java gives an unset float
 * member.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Frame extends AbstractMessage
{
	public	byte[]			data;
	public	byte			format;
	public	int				width;
	public	int				height;
	public	float			scale;
	public	float			offsetX;
	public	float			offsetY;
	public	int				channel;
	public	int				stride;
	public	int				quality;
	public	int				frameIndex;

	public Frame()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Frame(Reader2 in, boolean allowUnknown)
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
				// The array returned by the reader is assigned as it is; a later field 1 replaces
				// it rather than joining the two arrays.
				this.data = in.readBytes();
				break;
			case 2:
				this.format = in.readByte();
				break;
			case 3:
				this.width = in.readInt();
				break;
			case 4:
				this.height = in.readInt();
				break;
			case 5:
				this.scale = in.readFloat();
				break;
			case 6:
				this.offsetX = in.readFloat();
				break;
			case 7:
				this.offsetY = in.readFloat();
				break;
			case 8:
				this.channel = in.readInt();
				break;
			case 9:
				this.stride = in.readInt();
				break;
			case 10:
				this.quality = in.readInt();
				break;
			case 11:
				this.frameIndex = in.readInt();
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
		// writeBytes takes no default argument, unlike the scalar writers that follow it.
		this.writeBytes(out, 1, this.data);
		this.writeByte(out, 2, this.format, (byte) 0);
		this.writeInt(out, 3, this.width, 0);
		this.writeInt(out, 4, this.height, 0);
		this.writeFloat(out, 5, this.scale, (float) 0);
		this.writeFloat(out, 6, this.offsetX, (float) 0);
		this.writeFloat(out, 7, this.offsetY, (float) 0);
		this.writeInt(out, 8, this.channel, 0);
		this.writeInt(out, 9, this.stride, 0);
		this.writeInt(out, 10, this.quality, 0);
		this.writeInt(out, 11, this.frameIndex, 0);
	}
}
