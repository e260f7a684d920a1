/*
 * Turns gestures on a CheckBox into state changes: a press shows the pressed state, and a single
 * tap clears it, toggles the check and notifies the listener.
 */
package com.elrilin.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CheckBoxGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CheckBox checkBox;

	CheckBoxGestureListener(final CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public boolean onDown(final MotionEvent ev) {
		super.onDown(ev);
		this.checkBox.setPressed(true);
		// Returning true here makes the detector report the down as handled, so the view keeps
		// receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent ev) {
		CheckBox c = this.checkBox;
		c.setPressed(false);
		c.toggle();
		c.notifyListener();
		return true;
	}

}
