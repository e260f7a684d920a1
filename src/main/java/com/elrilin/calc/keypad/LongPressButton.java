/*
 * Abstract key view that turns raw touch events into click and long-press callbacks for the key
 * number given at construction. On touch-down it records the position and time and shows the key
 * as pressed. When long press is enabled, it also schedules longPressCheck. A finger held still
 * sends no events, so that runnable synthesizes a MOVE at the last position. The MOVE branch then
 * fires onKeyLongPress if the finger stayed within 32dp and more than 500 ms passed. Touch-up
 * reports a click only when no long press fired and the last position lies inside the view.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;

public abstract class LongPressButton extends CalcView
{
	protected final int buttonId;
	protected final KeyListener listener;
	private boolean wantLongPress;

	private float downX, downY, currentX, currentY;
	private boolean moved;
	private boolean longPressed;
	private long downTime;
	private float slopPx;

	protected LongPressButton(Context context, AppActivity app, int row, KeyListener listener)
	{
		super(context, app);
		// The row argument becomes the code passed to every listener callback.
		buttonId = row;
		this.listener = listener;
	}

	public boolean isWantLongPress()
	{
		return wantLongPress;
	}

	public void setWantLongPress(boolean flag)
	{
		wantLongPress = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean exclusive = true;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			currentX = downX = e.getX();
			currentY = downY = e.getY();
			downTime = e.getDownTime();
			longPressed = false;
			if (wantLongPress) {
				slopPx = getDensity() * TOUCH_SLOP_DP;
				moved = false;
				// Delaying one extra millisecond makes the synthetic MOVE's elapsed time strictly
				// exceed LONG_PRESS_TIMEOUT_MS.
				postDelayed(longPressCheck, LONG_PRESS_TIMEOUT_MS + 1);
			}
			setPressed(true);
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			invalidate();
			// A second finger or a cancel unpresses the key, so its UP (if any) still runs the
			// click check.
			exclusive = false;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = e.getX();
			currentY = e.getY();

			// Once the finger drifts past the slop, no long press can fire for this gesture. A
			// finger held still sends no MOVE: longPressCheck sends one when the time is up.
			if (wantLongPress && !moved) {
				if (Math.abs(currentX - downX) > slopPx
						|| Math.abs(currentY - downY) > slopPx) {
					// Click motion is too jittery
					moved = true;
				}
				else {
					// Might be a long press?
					long elapsed = e.getEventTime() - downTime;
					// A long press requires a LongPressKeyListener; with a plain KeyListener,
					// moved stays false and the gesture ends as an ordinary click.
					if (elapsed > LONG_PRESS_TIMEOUT_MS
							&& listener instanceof LongPressKeyListener
							&& currentX >= 0 && currentX <= getWidth()
							&& currentY >= 0 && currentY <= getHeight()) {
						((LongPressKeyListener) listener).onKeyLongPress(buttonId,
								(int) currentX, (int) currentY);
						moved = true;
						longPressed = true;
						setPressed(false);
						invalidate();
						exclusive = false;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			invalidate();
			// Position is the last one seen from DOWN or MOVE, so a finger released after sliding
			// off the key produces no click.
			if (!longPressed && currentX >= 0 && currentX <= getWidth() && currentY >= 0 && currentY <= getHeight()) {
				listener.onKeyClick(buttonId);
			}
			break;
		}
		return exclusive;
	}

	private final Runnable longPressCheck = () -> {
		// The isPressed check stops the synthetic MOVE after an UP, cancel or second pointer has
		// unpressed the key.
		if (isPressed()) {
			MotionEvent m = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, currentX, currentY, 0);
			onTouchEvent(m);
			m.recycle();
		}
	};

	private static final int LONG_PRESS_TIMEOUT_MS = 500;
	private static final int TOUCH_SLOP_DP = 32;
}
