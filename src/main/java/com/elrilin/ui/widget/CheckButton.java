/*
 * Draws the close button of a PanelHeader as two stroked lines, scaled to the view's size, and
 * dismisses the header's panel on a tap. Touch events track the pressed state: a down presses, a
 * cancel releases, and an up dismisses only while still pressed. The pressed state also picks the
 * stroke colour, the header's highlight or background colour.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

/**
 * The close button of a {@link PanelHeader}: a tap dismisses the panel. A fullscreen panel's
 * button shows a check, any other a cross.
 */
class CheckButton extends BaseView {

	final PanelHeader header;

	private final boolean check;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	CheckButton(PanelHeader header, Context ctx, AppActivity a, boolean check) {
		super(ctx, a);
		this.header = header;
		this.check = check;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected String getLogTag() {
		return "CKB";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float w = getWidth();
		final float h = getHeight();
		// Stroke width is 3 dp, set on each draw. At density 2 the lines are 6 px wide.
		paint.setStrokeWidth(3 * getDensity());
		paint.setColor(isPressed() ? header.highlightColor : header.backgroundColor);
		if (check) {
			// The check runs from (25%, 50%) down to (42%, 70%), then up to (75%, 30%). In a
			// 100x100 view that is (25,50), (42,70), (75,30).
			canvas.drawLine(w * 0.25f, h * 0.5f, w * 0.42f, h * 0.7f, paint);
			canvas.drawLine(w * 0.42f, h * 0.7f, w * 0.75f, h * 0.3f, paint);
		} else {
			canvas.drawLine(w * 0.3f, h * 0.3f, w * 0.7f, h * 0.7f, paint);
			canvas.drawLine(w * 0.7f, h * 0.3f, w * 0.3f, h * 0.7f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			// pressed is cleared before the dismiss. An up that follows a cancel finds it already
			// false and does nothing.
			if (isPressed()) {
				setPressed(false);
				header.panel.dismiss();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		// Every event, moves included, redraws the button and is consumed.
		invalidate();
		return true;
	}

}
