/*
 * Encodes a kind byte, a level byte and six float measurements under tags 1 to 8; readField reads
 * them and writeTo writes them in tag order. Through PairAccessor, getFirst and setFirst act on
 * left, and getSecond and setSecond act on right, the same fields the three-argument constructor
 * fills.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Sized extends AbstractMessage implements PairAccessor {
	public byte kind;
	public byte level;
	public float left;
	public float right;
	public float top;
	public float bottom;
	public float inset;
	public float outset;

	public Sized() {
	}

	/**
	 * Leaves level, top, bottom, inset and outset at 0.
	 */
	public Sized(byte kind, float left, float right) {
		this.kind = kind;
		this.left = left;
		this.right = right;
	}

	public Sized(Reader2 reader, boolean copy) {
		readFrom(reader, copy);
	}

	@Override
	public float getFirst() { return left; }

	@Override
	public void setFirst(float v) { this.left = v; }

	@Override
	protected void readField(Reader2 r, int tag) {
		switch (tag) {
			case 1:
				kind = r.readByte();
				break;
			case 2:
				level = r.readByte();
				break;
			case 3:
				left = r.readFloat();
				break;
			case 4:
				right = r.readFloat();
				break;
			case 5:
				top = r.readFloat();
				break;
			case 6:
				bottom = r.readFloat();
				break;
			case 7:
				inset = r.readFloat();
				break;
			case 8:
				outset = r.readFloat();
				break;
			default:
				r.skip();
				break;
		}
	}

	@Override
	public void writeTo(Writer2 w) {
		// Every field is written with 0 as the last argument, which is the same as its Java
		// default.
		writeByte(w, 1, kind, 0);
		writeByte(w, 2, level, 0);
		writeFloat(w, 3, left, 0);
		writeFloat(w, 4, right, 0);
		writeFloat(w, 5, top, 0);
		writeFloat(w, 6, bottom, 0);
		writeFloat(w, 7, inset, 0);
		writeFloat(w, 8, outset, 0);
	}

	@Override
	public float getSecond() { return right; }

	@Override
	public void setSecond(float v) { this.right = v; }
}
