/*
 * Callbacks for press, move, release and cancel, each receiving the sender and position.
 */
package com.elrilin.slider.drawing;

public interface TouchListener {
	void onPressed(Object source, float pos);
	void onReleased(Object source, float pos);
	void onMoved(Object source, float pos);
	void onCancelled(Object source, float pos);
}
