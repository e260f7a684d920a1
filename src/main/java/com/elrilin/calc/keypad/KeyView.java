/*
 * Base for a single toolbar key. It owns a GestureDetector wired to KeyGestureListener. It clears
 * the pressed look itself on lift, cancel or any extra pointer before the detector sees the event,
 * so the highlight is also removed when no tap fires.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;

abstract class KeyView extends CalcView {
	final int keyCode;
	final MainToolbar keyboard;

	final GestureDetector gestureDetector;

	KeyView(MainToolbar toolbar, Context context, AppActivity screen, int keyCode) {
		super(context, screen);
		keyboard = toolbar;
		this.keyCode = keyCode;
		gestureDetector = createGestureDetector(context);
	}

	private GestureDetector createGestureDetector(Context context) {
		return new GestureDetector(context, new KeyGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_UP:
				setPressed(false);
				invalidate();
				break;
		}

		// An exception from gesture handling is logged with the key code, and the event is
		// reported as not consumed.
		try {
			result = this.gestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			Log.e("KeyView", "Gesture handling failed for key " + keyCode, e);
			result = false;
		}
		return result;
	}
}
