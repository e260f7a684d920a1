/*
 * Turns gestures on a KeyView into press feedback and a tap callback to the key's toolbar; KeyView
 * feeds its events to this listener through its GestureDetector.
 */
package com.elrilin.calc.keypad;

import android.view.GestureDetector;
import android.view.MotionEvent;

class KeyGestureListener extends GestureDetector.SimpleOnGestureListener {
	final KeyView keyView;

	KeyGestureListener(KeyView keyView) {
		this.keyView = keyView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		boolean result;
		if (keyView.isSelected()) {
			// Returning false while the key is selected makes KeyView normally decline the down
			// event, so the rest of that gesture is not delivered to it.
			result = false;
		} else {
			keyView.setPressed(true);
			keyView.invalidate();
			result = true;
		}
		return result;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		keyView.setPressed(false);
		keyView.invalidate();
		keyView.keyboard.onButtonTapped(this.keyView.keyCode);
		return true;
	}
}
