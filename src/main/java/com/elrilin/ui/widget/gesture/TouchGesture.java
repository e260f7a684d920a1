/*
 * Classifies one touch sequence, fed event by event to onTouchEvent, as a tap, scroll, two-finger
 * rotate or TYPE_LONG_PRESS, and reports it through GestureListener. The constructor takes the
 * down event plus flag bits naming the allowed kinds, and each flag is dropped once movement or
 * elapsed time rules it out. Moves inside the slop are buffered in a static list and replayed when
 * a scroll begins. A released tap with FLAG_HOLD schedules a LongPressTask and waits for a second
 * down event on this same object.
 */
package com.elrilin.ui.widget.gesture;

import app.util.FloatList;

import android.os.Handler;
import android.view.MotionEvent;

public class TouchGesture {
	private static final int PHASE_MOVING = 0b0010;
	private static final int PHASE_MULTI_TOUCH = 0b0011;
	private static final int PHASE_IDLE = 0b0000;
	private static final int PHASE_IGNORED = 0b0111;
	/**
	 * LongPressTask tests this value as the literal 4, so the two must stay equal.
	 */
	private static final int PHASE_LONG_PRESS_WAIT = 0b0100;
	private static final int PHASE_PRESSED = 0b0001;
	private static final int PHASE_DONE = 0b1001;
	private static final int PHASE_ENDED = PHASE_DONE;

	/**
	 * Bits chosen by the caller; they are cleared as each kind becomes impossible, and several
	 * checks cancel the gesture when none remain.
	 */
	public static final int FLAG_TAP = 1;
	public static final int FLAG_SLOP = 4;
	public static final int FLAG_MOVE = 2;
	public static final int FLAG_HOLD = 8;

	public static final int TYPE_PENDING = 1;
	public static final int TYPE_CANCELLED = -1;
	public static final int TYPE_TAP = 2;
	public static final int TYPE_SCROLL = 3;
	public static final int TYPE_ROTATE = 4;
	public static final int TYPE_LONG_PRESS = 5;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_IGNORED = 86;

	public final GestureConfig config;
	public GestureListener listener;
	public final long downTime;
	public float currentX;
	public float currentY;
	public float downX;
	public float downY;
	public int flags;
	public int type;
	public float angle;
	public float startAngle;
	public float pinchSpan;
	public float startSpan;
	public float centroidX;
	public float centroidY;
	public float pivotX;
	public float pivotY;
	public float rawX;
	public float rawY;
	public long lastEventTime;
	int phase;
	Handler longPressHandler;

	private final int pointerId;
	/**
	 * Holds x,y pairs of pre-scroll points; it is static and cleared by every constructor, so
	 * creating a gesture discards another's buffered points.
	 */
	private static final FloatList history = new FloatList();
	/**
	 * Written with the time of every event this class processes, not only taps; a down 30 ms after
	 * an event at 1000 ms, with the 40 ms interval, yields an ignored gesture.
	 */
	private static volatile long lastTapTime;

	public TouchGesture(MotionEvent e, int flags, GestureConfig config, GestureListener listener) {
		this.config = config;
		this.pointerId = e.getPointerId(0);

		history.clear();

		downTime = e.getDownTime();
		this.listener = listener;
		if (downTime - lastTapTime < config.minTapInterval) {
			this.phase = PHASE_IGNORED;
			this.type = TYPE_IGNORED;
		} else {
			downX = currentX = e.getX();
			downY = currentY = e.getY();
			rawX = e.getRawX();
			rawY = e.getRawY();
			this.flags = flags;
			this.phase = PHASE_IDLE;
			this.type = TYPE_PENDING;
		}
	}

	/**
	 * atan2 gets dx first, then the +270 shift folds the result into [0, 360): a right of p (dx
	 * 10, dy 0) gives 90 + 630 = 720 % 360 = 0.
	 */
	static float angleBetween(float ax, float ay, float px, float py) {
		double angle = Math.toDegrees(Math.atan2(ax - px, ay - py));
		angle = (angle + 270 + 360) % 360;
		return (float) angle;
	}

	private static boolean isBeyondSlop(float dx, float dy, float slop) {
		return dx * dx + dy * dy > slop;
	}

	private boolean updatePinch(MotionEvent e, int excludePointer) {
		final int count = e.getPointerCount();

		if (count != 2 || excludePointer >= 0) {
			return false;
		}

		final float ax = e.getX(0);
		final float ay = e.getY(0);
		final float px = e.getX(1);
		final float py = e.getY(1);

		if (ax != ax || ay != ay || px != px || py != py) {
			return false;
		}

		final float newAngle = angleBetween(ax, ay, px, py);
		if (Float.isNaN(startAngle)) {
			this.angle = newAngle;
			this.startAngle = newAngle;
		} else if (Math.min(Math.abs(newAngle - angle), 360 - Math.abs(newAngle - angle)) < 60) {
			this.angle = newAngle;
		} else {
			this.angle = (newAngle + 180) % 360;
		}

		float cx = 0;
		float cy = 0;
		int skip = 0;

		for (int i = count; --i >= 0;) {
			if (i == excludePointer) {
				skip += 1;
				continue;
			}
			float x = e.getX(i);
			float y = e.getY(i);
			if (x != x || y != y) {
				skip += 1;
				continue;
			}
			cx += x;
			cy += y;
		}

		final int actual = count - skip;

		if (actual <= 1) {
			return false;
		}

		cx /= actual;
		cy /= actual;

		float cxx = cx;
		float cyy = cy;

		// A NaN centroid fails the self-comparison, so the first call accepts; later a centroid
		// that jumps more than centroidSlop on either axis rejects the event without storing it.
		if (this.centroidX == this.centroidX && this.centroidY == this.centroidY
		        && (Math.abs(cxx - this.centroidX) > config.centroidSlop
		                || Math.abs(cyy - this.centroidY) > config.centroidSlop)) {
			return false;
		}

		this.centroidX = cxx;
		this.centroidY = cyy;

		float sum = 0;

		final float offset = config.minTouchSize / 2.0f;
		for (int i = count; --i >= 0;) {
			if (i == excludePointer) {
				continue;
			}

			float x = e.getX(i);
			float y = e.getY(i);
			if (x != x || y != y) {
				continue;
			}

			float dx = x - cxx;
			float dy = y - cyy;
			float d = (float) Math.sqrt(dx * dx + dy * dy);
			// Each pointer counts at least half minTouchSize, so with 48 px two pointers 10 px
			// apart give a span of 48 while 100 px apart give 100.
			sum += Math.max(offset, d);
		}

		this.pinchSpan = sum * 2 / actual;

		return true;
	}

	final void dispatchBegin() {
		GestureListener listener = this.listener;
		if (listener != null) {
			listener.onGestureBegin(this);
		}
	}

	private void dispatchUpdate() {
		GestureListener listener = this.listener;
		if (listener != null) {
			listener.onGestureUpdate(this);
		}
	}

	final void dispatchEnd() {
		// phase is set before the callback so the listener already sees isFinished() as true and a
		// later cancel does nothing.
		this.phase = PHASE_ENDED;
		GestureListener listener = this.listener;
		if (listener != null) {
			listener.onGestureEnd(this);
		}
	}

	public float getRotationDelta() {
		if (!Float.isNaN(startAngle) && !Float.isNaN(angle)) {
			// Not wrapped: a start of 350 and a current angle of 10 give -340.
			return angle - startAngle;
		}
		return 0;
	}

	public void onTouchEvent(MotionEvent e) {
		rawX = e.getRawX();
		rawY = e.getRawY();

		final int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL) {
			flags = 0;
			cancel(true);
			return;
		}

		if (type == TYPE_IGNORED) {
			flags = 0;
			cancel(true);
			return;
		}

		lastTapTime = lastEventTime = e.getEventTime();
		// Measured from the original down time, so on a second down event it counts the whole gap
		// since the first touch.
		final boolean longPressTimeout = lastEventTime - downTime > config.tapTimeout;
		final int slop = config.touchSlopSquare;
		boolean beyondSlop = isBeyondSlop(currentX - downX, currentY - downY, slop);

		if ((flags & FLAG_TAP) != 0 && longPressTimeout) {
			flags &= ~FLAG_TAP;
			if (flags == 0) {
				cancel(true);
				return;
			}
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_POINTER_DOWN: {
			final int idx = e.getActionIndex();
			final int pointerId = e.getPointerId(idx);
			if ((flags & FLAG_SLOP) == 0) {
				dispatchEnd();
				return;
			}
			switch (phase) {
			case PHASE_IDLE: {
				// NaN seeds make updatePinch take this event as the starting angle and centroid;
				// if it fails, the gesture stays idle.
				centroidX = centroidY = angle = startAngle = Float.NaN;
				if (updatePinch(e, -1)) {
					this.phase = PHASE_MULTI_TOUCH;
					this.type = TYPE_ROTATE;
					pivotX = centroidX;
					pivotY = centroidY;
					startSpan = pinchSpan;
					dispatchBegin();
				}
				return;
			}

			default:
				dispatchEnd();
				return;
			}
		}

		case MotionEvent.ACTION_MOVE: {
			switch (phase) {
			case PHASE_IDLE: {
				boolean moved = false;
				final int count = e.getHistorySize();
				for (int i = 0; i < count; i++) {
					final float ax = e.getHistoricalX(i);
					final float ay = e.getHistoricalY(i);
					if (ax == currentX && ay == currentY) {
						continue;
					}
					moved = true;
					currentX = ax;
					currentY = ay;
					if (isBeyondSlop(ax - downX, ay - downY, slop)) {
						beyondSlop = true;
					}
					history.addPair(ax, ay);
				}
				{
					final float ax = e.getX();
					final float ay = e.getY();
					if (ax != currentX || ay != currentY) {
						moved = true;
						currentX = ax;
						currentY = ay;
						if (isBeyondSlop(ax - downX, ay - downY, slop)) {
							beyondSlop = true;
						}
						history.addPair(ax, ay);
					}
				}
				if (moved) {
					if ((flags & (FLAG_TAP | FLAG_HOLD)) != 0) {
						if (beyondSlop || longPressTimeout) {
							flags &= ~(FLAG_TAP | FLAG_HOLD);
							if (flags == 0) {
								cancel(true);
							}
						}
						// Return while a tap is still possible or after cancelling; with only
						// FLAG_HOLD left, a move can still start a scroll.
						if (flags == 0 || (flags & FLAG_TAP) != 0) {
							return;
						}
					}
					if ((flags & FLAG_MOVE) != 0) {
						// With FLAG_SLOP, a scroll waits until the slop is crossed or tapTimeout
						// passes, then the bit is cleared.
						if ((flags & FLAG_SLOP) != 0) {
							if (beyondSlop || longPressTimeout) {
								flags &= ~FLAG_SLOP;
							} else {
								break;
							}
						}
						phase = PHASE_MOVING;
						type = TYPE_SCROLL;
						// Reset to the down point so the begin callback sees the origin and the
						// replay walks forward from it.
						currentX = downX;
						currentY = downY;
						dispatchBegin();
						// replay the points collected before the scroll started
						for (int i = 0, sz = history.size(); i < sz; i += 2) {
							currentX = history.get(i);
							currentY = history.get(i + 1);
							dispatchUpdate();
						}
						return;
					}
				}
				break;
			}

			case PHASE_MOVING: {
				final int count = e.getHistorySize();
				for (int i = 0; i < count; i++) {
					final float ax = e.getHistoricalX(i);
					final float ay = e.getHistoricalY(i);
					if (ax == currentX && ay == currentY) {
						continue;
					}
					currentX = ax;
					currentY = ay;
					dispatchUpdate();
				}

				{
					float ax = e.getX();
					float ay = e.getY();

					if (ax == currentX && ay == currentY) {
						break;
					}

					currentX = ax;
					currentY = ay;
				}
				dispatchUpdate();
				break;
			}

			case PHASE_MULTI_TOUCH:
				// Exactly two pointers are needed; a rejected centroid jump in updatePinch skips
				// the update but keeps the gesture.
				if (e.getPointerCount() != 2) {
					dispatchEnd();
					break;
				}
				if (updatePinch(e, -1)) {
					dispatchUpdate();
				}
				break;

			default:
				break;
			}
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
			dispatchEnd();
			return;

		case MotionEvent.ACTION_UP:
			// beyondSlop reflects the last stored move, not this up event's coordinates.
			if ((flags & (FLAG_TAP | FLAG_HOLD)) != 0 && !longPressTimeout && !beyondSlop
			        && type == TYPE_PENDING) {
				if ((flags & FLAG_HOLD) == 0) {
					type = TYPE_TAP;
					dispatchBegin();
					dispatchEnd();
					return;
				}
				// wait for a possible second touch before reporting the tap
				phase = PHASE_LONG_PRESS_WAIT;
				// new Handler() uses the calling thread's Looper, so the task runs on the thread
				// delivering touches.
				longPressHandler = new Handler();
				longPressHandler.postDelayed(new LongPressTask(this), config.doubleTapTimeout);
				return;
			}
			dispatchEnd();
			return;

		default:
			return;
		}
		// Reached only from down and move events; a different down time means a new touch sequence
		// was fed to this object.
		if (e.getDownTime() != downTime) {
			// A second touch within doubleTapSlop of the first down during the wait completes as
			// TYPE_LONG_PRESS; the queued LongPressTask later finds the phase ended and only
			// clears its handler.
			if (phase == PHASE_LONG_PRESS_WAIT && (flags & FLAG_HOLD) != 0
			        && !isBeyondSlop(e.getX() - downX, e.getY() - downY,
			                config.doubleTapSlopSquare)) {
				type = TYPE_LONG_PRESS;
				dispatchBegin();
				dispatchEnd();
			} else {
				cancel(true);
			}
		}
	}

	public void cancel(final boolean notify) {
		// Returning here keeps the type of a gesture already ended by dispatchEnd, so isCancelled
		// stays false for completed taps and scrolls.
		if (this.phase == PHASE_ENDED) {
			return;
		}
		phase = PHASE_ENDED;
		type = TYPE_CANCELLED;
		if (notify) {
			final GestureListener listener = this.listener;
			if (listener != null) {
				listener.onGestureEnd(this);
			}
		}
	}

	public boolean isCancelled() {
		return type == TYPE_CANCELLED;
	}

	public boolean isFinished() {
		return phase == PHASE_ENDED;
	}

}
