/*
 * Receives a TouchGesture's begin, update and end callbacks; cancellation also reports through
 * end.
 */
package com.elrilin.ui.widget.gesture;

public interface GestureListener {
	public void onGestureBegin(TouchGesture gesture);

	public void onGestureUpdate(TouchGesture gesture);

	public void onGestureEnd(TouchGesture gesture);
}
