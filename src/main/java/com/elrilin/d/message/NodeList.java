/*
 * Keeps an ordered list of Element messages, all under field 1. Each field 1 that reads to a
 * non-null Element appends it to the list, which getItems creates on first use. writeTo writes
 * every item back under field 1 in list order. A null or empty list produces no output.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class NodeList extends AbstractMessage
{
	private List<Element> items;

	public NodeList()
	{
		super();
	}

	/**
	 * @param in
	 */
	public NodeList(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * @param items
	 */
	public NodeList(List<Element> items)
	{
		super();

		// The caller's list is kept by reference, so later changes to it show up in this message;
		// a null argument leaves items null.
		if (items != null)
			this.items = items;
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
				Element item = this.readMessage(in, Element.class);

				if (item != null)
					this.getItems().add(item);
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
		if (this.items != null)
			for (Element item : this.items)
				this.writeMessage(out, 1, item);
	}

	/**
	 * @param items The items to set.
	 */
	public void setItems(List<Element> items)
	{
		this.items = items;
	}

	/**
	 * @return True if any items.
	 */
	public boolean hasItems()
	{
		return this.items != null && !this.items.isEmpty();
	}

	/**
	 * @return Returns the items.
	 */
	public List<Element> getItems()
	{
		if (this.items == null)
			this.items = new ArrayList<Element>(1);

		return (this.items);
	}
}
