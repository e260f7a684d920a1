package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer with a byte mode and three repeated lists: nodes on field 2, samples on 3 and labels on 4.
 * Each list is private, created on demand by its getter and written only when non-null.
 */
public class Layer extends AbstractMessage
{
	public	byte mode;
	private List<Element> nodes;
	private List<Sample> samples;
	private List<Label2> labels;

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
				Element node = this.readMessage(in, Element.class);

				if (node != null)
					this.getNodes().add(node);
				break;
			case 3:
				Sample sample = this.readMessage(in, Sample.class);

				if (sample != null)
					this.getSamples().add(sample);
				break;
			case 4:
				Label2 label = this.readMessage(in, Label2.class);

				if (label != null)
					this.getLabels().add(label);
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
		// The mode is written first, then all nodes, all samples and all labels. Kinds that were
		// interleaved in the input come back grouped by kind.
		this.writeByte(out, 1, this.mode, (byte) 0);

		if (this.nodes != null)
			for (Element node : this.nodes)
				this.writeMessage(out, 2, node);

		if (this.samples != null)
			for (Sample sample : this.samples)
				this.writeMessage(out, 3, sample);

		if (this.labels != null)
			for (Label2 label : this.labels)
				this.writeMessage(out, 4, label);
	}

	/**
	 * @param nodes The nodes to set.
	 */
	public void setNodes(List<Element> nodes)
	{
		// The setters store the given list itself. Passing null clears it, and the getter then
		// makes a fresh one.
		this.nodes = nodes;
	}

	/**
	 * @return True if any nodes.
	 */
	public boolean hasNodes()
	{
		// The has methods check without allocating; the get methods allocate when the list is
		// null.
		return this.nodes != null && !this.nodes.isEmpty();
	}

	/**
	 * @return Returns the nodes.
	 */
	public List<Element> getNodes()
	{
		if (this.nodes == null)
			this.nodes = new ArrayList<Element>(1);

		return (this.nodes);
	}

	/**
	 * @param samples the samples to set
	 */
	public void setSamples(List<Sample> samples)
	{
		this.samples = samples;
	}

	/**
	 * @param labels the labels to set
	 */
	public void setLabels(List<Label2> labels)
	{
		this.labels = labels;
	}

	/**
	 * @return True if any samples.
	 */
	public boolean hasSamples()
	{
		return this.samples != null && !this.samples.isEmpty();
	}

	/**
	 * @return Returns the samples.
	 */
	public List<Sample> getSamples()
	{
		if (this.samples == null)
			this.samples = new ArrayList<Sample>(1);

		return (this.samples);
	}

	/**
	 * @return True if any labels.
	 */
	public boolean hasLabels()
	{
		return this.labels != null && !this.labels.isEmpty();
	}

	/**
	 * @return Returns the labels.
	 */
	public List<Label2> getLabels()
	{
		if (this.labels == null)
			this.labels = new ArrayList<Label2>(1);

		return (this.labels);
	}
}
