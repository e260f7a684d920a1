/*
 * Runs when the double-tap wait after a held tap expires: if no second touch ended the gesture
 * meanwhile, it reports a tap, or cancels once FLAG_TAP has been dropped.
 */
package com.elrilin.ui.widget.gesture;

class LongPressTask implements Runnable {
	final TouchGesture gesture;

	LongPressTask(TouchGesture gesture) {
		this.gesture = gesture;
	}

	@Override
	public void run() {
		gesture.longPressHandler = null;
		// 4 is the gesture's long-press wait phase
		if (gesture.type == TouchGesture.TYPE_PENDING && gesture.phase == 4) {
			if ((gesture.flags & TouchGesture.FLAG_TAP) != 0) {
				gesture.type = TouchGesture.TYPE_TAP;
				gesture.dispatchBegin();
				gesture.dispatchEnd();
			} else {
				gesture.cancel(true);
			}
		}
	}
}
