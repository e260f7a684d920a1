/*
 * Holds a repeated list of Timestamp messages on field 1 followed by eight longs on fields 2 to 9.
 * Each field 1 in the stream appends one non-null Timestamp through getPoints, which creates the
 * list on first use. The long fields are assigned, so a repeated number keeps its last value.
 * writeTo writes all points first, in list order, then the longs in number order.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class Timeline extends AbstractMessage
{
	/**
	 * Null until getPoints or setPoints sets it; hasPoints reports false for both null and empty.
	 */
	private List<Timestamp> points;
	public	long startMillis;
	public	long endMillis;
	public	long createdAt;
	public	long updatedAt;
	public	long expiresAt;
	public	long sizeBytes;
	public	long seekOffset;
	public	long durationMillis;

	public Timeline()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Timeline(Reader2 in, boolean allowUnknown)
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
				Timestamp point = this.readMessage(in, Timestamp.class);

				// If readMessage returns null, nothing is added, and getPoints is never called, so
				// the list is not created either.
				if (point != null)
					this.getPoints().add(point);
				break;
			case 2:
				this.startMillis = in.readLong();
				break;
			case 3:
				this.endMillis = in.readLong();
				break;
			case 4:
				this.createdAt = in.readLong();
				break;
			case 5:
				this.updatedAt = in.readLong();
				break;
			case 6:
				this.expiresAt = in.readLong();
				break;
			case 7:
				this.sizeBytes = in.readLong();
				break;
			case 8:
				this.seekOffset = in.readLong();
				break;
			case 9:
				this.durationMillis = in.readLong();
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
		if (this.points != null)
			for (Timestamp point : this.points)
				this.writeMessage(out, 1, point);

		this.writeLong(out, 2, this.startMillis, 0L);
		this.writeLong(out, 3, this.endMillis, 0L);
		this.writeLong(out, 4, this.createdAt, 0L);
		this.writeLong(out, 5, this.updatedAt, 0L);
		this.writeLong(out, 6, this.expiresAt, 0L);
		this.writeLong(out, 7, this.sizeBytes, 0L);
		this.writeLong(out, 8, this.seekOffset, 0L);
		this.writeLong(out, 9, this.durationMillis, 0L);
	}

	/**
	 * @param points The points to set.
	 */
	public void setPoints(List<Timestamp> points)
	{
		// The list is kept by reference, not copied; null makes writeTo skip field 1.
		this.points = points;
	}

	/**
	 * @return True if any points.
	 */
	public boolean hasPoints()
	{
		return this.points != null && !this.points.isEmpty();
	}

	/**
	 * @return Returns the points.
	 */
	public List<Timestamp> getPoints()
	{
		if (this.points == null)
			this.points = new ArrayList<Timestamp>(1);

		return (this.points);
	}
}
