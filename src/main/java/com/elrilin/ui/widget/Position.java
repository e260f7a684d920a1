package com.elrilin.ui.widget;

/**
 * A point held by a {@link PositionHolder}.
 */
public class Position {

	public float x;

	public float y;

	public Position() {
	}

	public Position(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
