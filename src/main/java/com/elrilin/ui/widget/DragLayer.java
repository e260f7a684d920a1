package com.elrilin.ui.widget;

/**
 * A widget (e.g. container) that supports dragging its panels.
 */
public interface DragLayer {

	/**
	 * Called on each drag move with the panel's proposed bounds in parent coordinates. The width
	 * and height stay unchanged.
	 */
	void updateBounds(Panel sender, int left, int top, int right, int bottom);
}
