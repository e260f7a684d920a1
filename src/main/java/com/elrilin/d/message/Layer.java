package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer with a byte mode and three repeated lists: families on field 2, fonts on 3 and archives
 * on 4.
 * Each list is private, created on demand by its getter and written only when non-null.
 */
public class Layer extends AbstractMessage
{
	public	byte mode;
	private List<Element> families;
	private List<Sample> fonts;
	private List<Label2> archives;

	public Layer()
	{
		super();
	}

	/**
	 * @param mode
	 */
	public Layer(byte mode)
	{
		super();

		this.mode = mode;
	}

	/**
	 * @param in
	 */
	public Layer(Reader2 in, boolean allowUnknown)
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
				this.mode = in.readByte();
				break;
			case 2:
				// Fields 2 to 4 each append one entry per occurrence and drop a null result.
				// Entries of one kind therefore keep their input order.
				Element family = this.readMessage(in, Element.class);

				if (family != null)
					this.getFamilies().add(family);
				break;
			case 3:
				Sample font = this.readMessage(in, Sample.class);

				if (font != null)
					this.getFonts().add(font);
				break;
			case 4:
				Label2 archive = this.readMessage(in, Label2.class);

				if (archive != null)
					this.getArchives().add(archive);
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
		// The mode is written first, then all families, all fonts and all archives. Kinds that were
		// interleaved in the input come back grouped by kind.
		this.writeByte(out, 1, this.mode, (byte) 0);

		if (this.families != null)
			for (Element family : this.families)
				this.writeMessage(out, 2, family);

		if (this.fonts != null)
			for (Sample font : this.fonts)
				this.writeMessage(out, 3, font);

		if (this.archives != null)
			for (Label2 archive : this.archives)
				this.writeMessage(out, 4, archive);
	}

	/**
	 * @param families The families to set.
	 */
	public void setFamilies(List<Element> families)
	{
		// The setters store the given list itself. Passing null clears it, and the getter then
		// makes a fresh one.
		this.families = families;
	}

	/**
	 * @return True if any families.
	 */
	public boolean hasFamilies()
	{
		// The has methods check without allocating; the get methods allocate when the list is
		// null.
		return this.families != null && !this.families.isEmpty();
	}

	/**
	 * @return Returns the families.
	 */
	public List<Element> getFamilies()
	{
		if (this.families == null)
			this.families = new ArrayList<Element>(1);

		return (this.families);
	}

	/**
	 * @param fonts the fonts to set
	 */
	public void setFonts(List<Sample> fonts)
	{
		this.fonts = fonts;
	}

	/**
	 * @param archives the archives to set
	 */
	public void setArchives(List<Label2> archives)
	{
		this.archives = archives;
	}

	/**
	 * @return True if any fonts.
	 */
	public boolean hasFonts()
	{
		return this.fonts != null && !this.fonts.isEmpty();
	}

	/**
	 * @return Returns the fonts.
	 */
	public List<Sample> getFonts()
	{
		if (this.fonts == null)
			this.fonts = new ArrayList<Sample>(1);

		return (this.fonts);
	}

	/**
	 * @return True if any archives.
	 */
	public boolean hasArchives()
	{
		return this.archives != null && !this.archives.isEmpty();
	}

	/**
	 * @return Returns the archives.
	 */
	public List<Label2> getArchives()
	{
		if (this.archives == null)
			this.archives = new ArrayList<Label2>(1);

		return (this.archives);
	}
}
