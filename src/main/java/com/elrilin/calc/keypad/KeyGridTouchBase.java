/*
 * Turns raw touches on a key grid into key presses. The subclass maps a point to a key code, and a
 * key is sent to the owning KeyboardView only when the finger lifts on the same code it went down
 * on. A down event highlights that key through the owner, and up, cancel or a second finger
 * lifting clears the highlight.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;

abstract class KeyGridTouchBase extends CalcView {
	final KeyboardView keyboardView;

	/**
	 * Code under the initial touch, or -1 when no press is being tracked.
	 */
	private int pressedCode;

	KeyGridTouchBase(KeyboardView owner, Context context, AppActivity activity) {
		super(context, activity);
		keyboardView = owner;
		this.setWillNotDraw(false);
	}

	abstract int getKeyCodeAt(int x, int y);

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int code;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP: {
				this.keyboardView.clearPressedKey();
				code = this.getKeyCodeAt((int) event.getX(), (int) event.getY());
				// Lifting on a different key drops the press without sending it.
				if (this.pressedCode == code) {
					this.keyboardView.sendKey(this.pressedCode);
					this.pressedCode = -1;
				}else{
					this.pressedCode = -1;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();
				this.pressedCode = this.getKeyCodeAt(x, y);
				this.keyboardView.setPressedKey(this.pressedCode);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP: {
				this.keyboardView.clearPressedKey();
				this.pressedCode = -1;
				break;
			}
		}
		// Always returning true keeps this view receiving the whole gesture after the down event.
		return true;
	}
}
