/*
 * Holds strings, numbers, an IntList, nested shape messages and three repeated lists, read from
 * and written to field numbers 1 to 46, of which 11 and 12 have no case. The first eight members
 * start with initial values, and writeTo passes the same eight values as the defaults for fields 1
 * and 3 to 9, so a change to one side must be matched on the other. Shapes on 13, labels on 17 and
 * tags on 37 are appended one entry per occurrence through getters that create each list on first
 * use. Every other number overwrites its single member, so the last occurrence wins. writeTo emits
 * fields in ascending number order.
 */
package com.elrilin.d.message;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.draw.shape.Mask;
import com.elrilin.draw.shape.NamedLabel;
import com.elrilin.draw.shape.Path2;
import com.elrilin.draw.shape.Transform;
import com.elrilin.draw.shape.ValueList;
import com.elrilin.draw.shape.Variant;

import java.util.ArrayList;
import java.util.List;

public class Style extends AbstractMessage
{
	//	Defaults.
	public	String				borderColor		= "#00f";
	public	String				fillColor		= "#fff";
	public	float				borderWidth		= 3;
	public	byte				borderStyle		= 2;
	public	byte				fillStyle		= 2;
	public	float				fontSize		= 7;
	public	boolean				visible			= false;
	public	int					padding			= 16;
	private List<ValueList>		shapes;
	public	Variant				topEdge;
	public	Variant				rightEdge;
	public	Variant				bottomEdge;
	/**
	 * Repeated field 17 of the drawing-package Element; the qualified name is required because the
	 * simple name Element resolves to this package's own Element class.
	 */
	private List<com.elrilin.draw.shape.Element>	labels;
	/**
	 * Declaration order does not follow field numbers: title is field 2 and the three edges are 14
	 * to 16, so readField and writeTo are the reference for numbering.
	 */
	public	String				title;
	/**
	 * Read whole on field 10 by readIntArray and written by writeIntArray, which takes no default.
	 */
	public	IntList				transform;
	public	String				fontName;
	public	byte				horizontalAlign;
	public	byte				verticalAlign;
	public	int					lineSpacing;
	public	ValueList			leftMargin;
	public	int					leftPadding;
	public	ValueList			topMargin;
	public	int					topPadding;
	public	ValueList			rightMargin;
	public	int					rightPadding;
	public	byte[]				thumbnail;
	public	String				caption;
	public	Transform			gradient;
	public	Path2				effect;
	public	long				timestamp;
	public	int					zIndex;
	public	Mask				position;
	public	Mask				origin;
	public	Mask				anchor;
	/**
	 * Repeated string field 37; each entry is written with null as its default.
	 */
	private List<String>		tags;
	public	Variant				fill;
	public	Variant				border;
	public	Variant				shadow;
	public	int					rotation;
	public	NamedLabel			dimension;
	public	Path2				glow;
	public	Path2				outline;
	public	long				duration;
	public	int					layer;

	public Style()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Style(Reader2 in, boolean allowUnknown)
	{
		super();

		// The field initializers have already run before this call, so a member whose field is
		// missing from the stream keeps its initial value; for example, a stream without field 4
		// leaves borderWidth at 3.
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
				this.borderColor = in.readString();
				break;
			case 2:
				this.title = in.readString();
				break;
			case 3:
				this.fillColor = in.readString();
				break;
			case 4:
				this.borderWidth = in.readFloat();
				break;
			case 5:
				this.borderStyle = in.readByte();
				break;
			case 6:
				this.fillStyle = in.readByte();
				break;
			case 7:
				this.fontSize = in.readFloat();
				break;
			case 8:
				// A field 8 in the stream overrides the initial false; without it the member stays
				// false, which is also the default writeTo passes.
				this.visible = in.readBoolean();
				break;
			case 9:
				this.padding = in.readInt();
				break;
			case 10:
				this.transform = this.readIntArray(in);
				break;
			// Numbers 11 and 12 have no case and go to in.skip(); each field 13 appends at most
			// one ValueList.
			case 13:
				ValueList shape = this.readMessage(in, ValueList.class);

				// A null result adds nothing and does not create the list.
				if (shape != null)
					this.getShapes().add(shape);
				break;
			case 14:
				this.topEdge = this.readMessage(in, Variant.class);
				break;
			case 15:
				this.rightEdge = this.readMessage(in, Variant.class);
				break;
			case 16:
				this.bottomEdge = this.readMessage(in, Variant.class);
				break;
			case 17:
				com.elrilin.draw.shape.Element label = this.readMessage(in, com.elrilin.draw.shape.Element.class);

				if (label != null)
					this.getLabels().add(label);
				break;
			case 18:
				this.fontName = in.readString();
				break;
			case 19:
				this.horizontalAlign = in.readByte();
				break;
			case 20:
				this.verticalAlign = in.readByte();
				break;
			case 21:
				this.lineSpacing = in.readInt();
				break;
			case 22:
				this.leftMargin = this.readMessage(in, ValueList.class);
				break;
			case 23:
				this.leftPadding = in.readInt();
				break;
			case 24:
				this.topMargin = this.readMessage(in, ValueList.class);
				break;
			case 25:
				this.topPadding = in.readInt();
				break;
			case 26:
				this.rightMargin = this.readMessage(in, ValueList.class);
				break;
			case 27:
				this.rightPadding = in.readInt();
				break;
			case 28:
				this.thumbnail = in.readBytes();
				break;
			case 29:
				this.caption = in.readString();
				break;
			case 30:
				this.gradient = this.readMessage(in, Transform.class);
				break;
			case 31:
				this.effect = this.readMessage(in, Path2.class);
				break;
			case 32:
				this.timestamp = in.readLong();
				break;
			case 33:
				this.zIndex = in.readInt();
				break;
			case 34:
				this.position = this.readMessage(in, Mask.class);
				break;
			case 35:
				this.origin = this.readMessage(in, Mask.class);
				break;
			case 36:
				this.anchor = this.readMessage(in, Mask.class);
				break;
			case 37:
				// Each field 37 appends one string, so tags keep the order in which they were
				// read.
				this.getTags().add(in.readString());
				break;
			case 38:
				this.fill = this.readMessage(in, Variant.class);
				break;
			case 39:
				this.border = this.readMessage(in, Variant.class);
				break;
			case 40:
				this.shadow = this.readMessage(in, Variant.class);
				break;
			case 41:
				this.rotation = in.readInt();
				break;
			case 42:
				this.dimension = this.readMessage(in, NamedLabel.class);
				break;
			case 43:
				this.glow = this.readMessage(in, Path2.class);
				break;
			case 44:
				this.outline = this.readMessage(in, Path2.class);
				break;
			case 45:
				this.duration = in.readLong();
				break;
			case 46:
				this.layer = in.readInt();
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
		// The defaults of fields 1 and 3 to 9 are the literals of the matching initializers, so a
		// new Style passes its own default on each of these calls.
		this.writeString(out, 1, this.borderColor, "#00f");
		this.writeString(out, 2, this.title, null);
		this.writeString(out, 3, this.fillColor, "#fff");
		this.writeFloat(out, 4, this.borderWidth, (float) 3);
		this.writeByte(out, 5, this.borderStyle, (byte) 2);
		this.writeByte(out, 6, this.fillStyle, (byte) 2);
		this.writeFloat(out, 7, this.fontSize, (float) 7);
		this.writeBoolean(out, 8, this.visible, false);
		this.writeInt(out, 9, this.padding, 16);
		this.writeIntArray(out, 10, this.transform);

		// Field 13 is written once per shape, between fields 10 and 14, keeping ascending order; a
		// null or empty list writes nothing.
		if (this.shapes != null)
			for (ValueList shape : this.shapes)
				this.writeMessage(out, 13, shape);

		this.writeMessage(out, 14, this.topEdge);
		this.writeMessage(out, 15, this.rightEdge);
		this.writeMessage(out, 16, this.bottomEdge);

		// Labels follow the edges as field 17, once per element in list order.
		if (this.labels != null)
			for (com.elrilin.draw.shape.Element label : this.labels)
				this.writeMessage(out, 17, label);

		this.writeString(out, 18, this.fontName, null);
		this.writeByte(out, 19, this.horizontalAlign, (byte) 0);
		this.writeByte(out, 20, this.verticalAlign, (byte) 0);
		this.writeInt(out, 21, this.lineSpacing, 0);
		this.writeMessage(out, 22, this.leftMargin);
		this.writeInt(out, 23, this.leftPadding, 0);
		this.writeMessage(out, 24, this.topMargin);
		this.writeInt(out, 25, this.topPadding, 0);
		this.writeMessage(out, 26, this.rightMargin);
		this.writeInt(out, 27, this.rightPadding, 0);
		this.writeBytes(out, 28, this.thumbnail);
		this.writeString(out, 29, this.caption, null);
		this.writeMessage(out, 30, this.gradient);
		this.writeMessage(out, 31, this.effect);
		this.writeLong(out, 32, this.timestamp, 0L);
		this.writeInt(out, 33, this.zIndex, 0);
		this.writeMessage(out, 34, this.position);
		this.writeMessage(out, 35, this.origin);
		this.writeMessage(out, 36, this.anchor);

		// Tags go out as one field 37 per string, between the anchor on 36 and the fill on 38.
		if (this.tags != null)
			for (String tag : this.tags)
				this.writeString(out, 37, tag, null);

		this.writeMessage(out, 38, this.fill);
		this.writeMessage(out, 39, this.border);
		this.writeMessage(out, 40, this.shadow);
		this.writeInt(out, 41, this.rotation, 0);
		this.writeMessage(out, 42, this.dimension);
		this.writeMessage(out, 43, this.glow);
		this.writeMessage(out, 44, this.outline);
		this.writeLong(out, 45, this.duration, 0L);
		this.writeInt(out, 46, this.layer, 0);
	}

	/**
	 * @param shapes The shapes to set.
	 */
	public void setShapes(List<ValueList> shapes)
	{
		// Replacing the list drops any shapes read so far; null makes hasShapes false.
		this.shapes = shapes;
	}

	/**
	 * @return True if any shapes.
	 */
	public boolean hasShapes()
	{
		return this.shapes != null && !this.shapes.isEmpty();
	}

	/**
	 * @return Returns the shapes.
	 */
	public List<ValueList> getShapes()
	{
		// The list starts with capacity 1 and is created on first call, so readField can add to it
		// without a null check; labels and tags follow the same pattern.
		if (this.shapes == null)
			this.shapes = new ArrayList<ValueList>(1);

		return (this.shapes);
	}

	/**
	 * @param labels The labels to set.
	 */
	public void setLabels(List<com.elrilin.draw.shape.Element> labels)
	{
		this.labels = labels;
	}

	/**
	 * @return True if any labels.
	 */
	public boolean hasLabels()
	{
		return this.labels != null && !this.labels.isEmpty();
	}

	/**
	 * @param tags The tags to set.
	 */
	public void setTags(List<String> tags)
	{
		// The list is kept by reference; passing null makes hasTags false and makes writeTo skip
		// field 37.
		this.tags = tags;
	}

	/**
	 * @return Returns the labels.
	 */
	public List<com.elrilin.draw.shape.Element> getLabels()
	{
		if (this.labels == null)
			this.labels = new ArrayList<com.elrilin.draw.shape.Element>(1);

		return (this.labels);
	}

	/**
	 * @return True if any tags.
	 */
	public boolean hasTags()
	{
		return this.tags != null && !this.tags.isEmpty();
	}

	/**
	 * @return Returns the tags.
	 */
	public List<String> getTags()
	{
		if (this.tags == null)
			this.tags = new ArrayList<String>(1);

		return (this.tags);
	}
}
