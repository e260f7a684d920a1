/*
 * Draws a bordered box, with a tick path when checked, and turns taps into check changes. Touch
 * events pass through onTouchEvent, which clears the pressed state on release or cancel and then
 * hands each event to a GestureDetector. That detector's CheckBoxGestureListener toggles the state
 * and calls notifyListener. Colours and widths are stored in dp and converted with the view
 * density at draw time. Each setter repaints only when the value actually changes.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

/**
 * A simple check box.
 * 
 * <p>
 * This view has no label, just the box and a solid check (tick) that can be
 * configured in terms of colour and width.
 * 
 */
public class CheckBox extends BaseView {

	public static final int DEFAULT_BORDER_COLOR = 0xFF808080;

	public static final int DEFAULT_CHECK_COLOR = 0xFFFFFF00;

	/**
	 * Constant to set the check width to 'none'.
	 * */
	public static final int MODE_NONE = 0;
	/**
	 * Constant to set the check width to 'small'.
	 */
	public static final int MODE_SMALL = 1;
	/**
	 * Constant to set the check width to 'large'.
	 */
	public static final int MODE_LARGE = 2;

	private boolean checked;

	private int borderColor = DEFAULT_BORDER_COLOR;

	private int checkColor = DEFAULT_CHECK_COLOR;

	private int borderWidthDP = 1;

	private int checkWidthDP = 2;

	private CheckBoxListener listener;

	private final Path checkPath = new Path();

	private final Paint paint;

	/**
	 * Built once, with a listener that holds this view; on a single tap it calls toggle and then
	 * notifyListener.
	 */
	private final GestureDetector gestureDetector;

	public CheckBox(Context ctx, AppActivity a) {
		super(ctx, a);
		setBackgroundColor(Color.TRANSPARENT);
		this.gestureDetector = createGestureDetector(ctx);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		this.paint = paint;
	}

	private GestureDetector createGestureDetector(Context ctx) {
		return new GestureDetector(ctx, new CheckBoxGestureListener(this));
	}

	/**
	 * Only this method calls the listener, so toggle and setChecked, when called directly, fire no
	 * callback.
	 */
	final void notifyListener() {
		final CheckBoxListener l = this.listener;
		if (l != null) {
			l.onCheckChanged(this);
		}
	}

	@Override
	protected String getLogTag() {
		return "CB";
	}

	public boolean isChecked() {
		return this.checked;
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public int getBorderWidthDP() {
		return this.borderWidthDP;
	}

	public int getCheckColor() {
		return this.checkColor;
	}

	public int getCheckWidthDP() {
		return this.checkWidthDP;
	}

	public CheckBoxListener getCheckboxListener() {
		return this.listener;
	}

	/**
	 * Flips the state, repaints and returns the new value without notifying the listener.
	 */
	public boolean toggle() {
		this.checked = !this.checked;
		invalidate();
		return this.checked;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		final float density = getDensity();
		// The border width stays fractional, while the check width is rounded: density 1.5 with
		// checkWidthDP 2 gives a 3 px stroke.
		final float borderWidth = this.borderWidthDP * density;
		final int checkWidth = Math.round(density * this.checkWidthDP);
		final Paint paint = this.paint;

		// Draw border
		paint.setColor(this.borderColor);
		paint.setStrokeWidth(borderWidth);
		// A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
		// whole border inside the view: a 2 px border is drawn on a rectangle from 1 to w-1.
		final float borderInsetF = borderWidth / 2F;
		canvas.drawRect(borderInsetF, borderInsetF, w - borderInsetF, h
				- borderInsetF, paint);

		// Draw check
		if (this.checked) {
			final Path path = this.checkPath;
			path.rewind();
			// Integer division places the tick. For w = h = 60 the path runs (10,20) to (24,40) to
			// (60,0), ending at the top-right corner. The rewind drops the previous frame's
			// segments.
			path.moveTo(w / 6, h / 3);
			path.lineTo(w * 2 / 5, h * 2 / 3);
			path.lineTo(w, 0);
			paint.setColor(this.checkColor);
			paint.setStrokeWidth(checkWidth);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Release and cancel events clear the pressed look before the detector sees them, so it
		// also clears when a press never becomes a tap.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			setPressed(false);
			invalidate();
			break;
		}
		// If the detector throws, the event is still reported as handled.
		boolean handled = true;
		try {
			handled = this.gestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			// Errors of the gesture detector are ignored.
		}
		return handled;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor != this.borderColor) {
			this.borderColor = borderColor;
			invalidate();
		}
	}

	public void setBorderWidthDP(int borderWidth) {
		if (borderWidth != this.borderWidthDP) {
			this.borderWidthDP = borderWidth;
			invalidate();
		}
	}

	public void setCheckColor(int checkColor) {
		if (checkColor != this.checkColor) {
			this.checkColor = checkColor;
			invalidate();
		}
	}

	public void setCheckWidthDP(int checkWidth) {
		if (checkWidth != this.checkWidthDP) {
			this.checkWidthDP = checkWidth;
			invalidate();
		}
	}

	public void setCheckboxListener(CheckBoxListener listener) {
		this.listener = listener;
	}

	/**
	 * Repaints only on a real change and does not notify the listener.
	 */
	public void setChecked(boolean checked) {
		if (checked != this.checked) {
			this.checked = checked;
			invalidate();
		}
	}

}
