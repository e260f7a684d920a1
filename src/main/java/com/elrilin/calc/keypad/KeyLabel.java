/*
 * Immutable description of one piece of key text, made of the text itself, a kind and a size
 * scale; constructors that omit kind use KIND_PLAIN and those that omit scale use 1.
 */
package com.elrilin.calc.keypad;

public class KeyLabel
{
	/**
	 * Kind codes stored as plain ints; the constructors accept any int without checking it against
	 * these three.
	 */
	public static final int KIND_PLAIN = 0;
	public static final int KIND_SHIFT = 1;
	public static final int KIND_ACCENT = 2;

	private final String text;
	private final int kind;
	private final float scale;

	public KeyLabel(String text)
	{
		this.text = text;
		kind = KIND_PLAIN;
		scale = 1;
	}

	public KeyLabel(String text, float scale)
	{
		this.text = text;
		this.kind = KIND_PLAIN;
		this.scale = scale;
	}

	public KeyLabel(String text, int kind)
	{
		this.text = text;
		this.kind = kind;
		scale = 1;
	}

	public KeyLabel(String text, int kind, float scale)
	{
		this.text = text;
		this.kind = kind;
		this.scale = scale;
	}

	public String getText()
	{
		return text;
	}

	public int getKind()
	{
		return kind;
	}

	public float getScale()
	{
		return scale;
	}
}
