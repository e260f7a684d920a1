package com.elrilin.ui.widget;

/**
 * Something placed at a position, such as a {@link Panel}.
 */
public interface PositionHolder {

	Position getPosition();

	void setPosition(Position position);

	void setCoordinates(float x, float y);

}
