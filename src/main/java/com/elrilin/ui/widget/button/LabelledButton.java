package com.elrilin.ui.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;
import com.elrilin.ui.widget.LayoutConstants;

/**
 * A button drawn as an icon with its label beneath. A tap tells the listener the button's action.
 */
public abstract class LabelledButton extends BaseView {

	private static final int LABEL_SIZE_DP = 10;

	/** The id handed to the listener on a tap. */
	protected final int action;

	protected final ButtonColors colors;

	private final String label;

	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnButtonClickListener listener;

	protected LabelledButton(Context context, AppActivity appActivity, int id, int labelResId,
			ButtonColors colors) {
		super(context, appActivity);
		this.action = id;
		this.colors = colors;
		this.label = labelResId == 0 ? null : context.getResources().getString(labelResId);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setButtonListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/** The icon is a square of this many pixels. */
	public int getIconWidth() {
		return Math.round(LayoutConstants.ICON_MEDIUM_SIZE * getDensity());
	}

	/** Draws the icon into the square (0, 0, getIconWidth(), getIconWidth()). */
	protected abstract void drawIcon(Canvas canvas);

	protected abstract String getButtonTag();

	@Override
	protected String getLogTag() {
		return getButtonTag();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(colors.getBackgroundColor());
		final int icon = getIconWidth();
		final Paint paint = labelPaint;
		paint.setTextSize(LABEL_SIZE_DP * getDensity());
		final Paint.FontMetrics fm = paint.getFontMetrics();
		final int labelHeight = label == null ? 0 : Math.round(fm.descent - fm.ascent);
		// Icon and label are centred as one block.
		final int top = Math.max(0, (getHeight() - icon - labelHeight) >> 1);
		canvas.save();
		canvas.translate((getWidth() - icon) >> 1, top);
		drawIcon(canvas);
		canvas.restore();
		if (label != null) {
			paint.setColor(isPressed() ? colors.getPressedColor() : colors.getLabelColor());
			canvas.drawText(label, getWidth() / 2f, top + icon - fm.ascent, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			// A release outside the button is no tap.
			final boolean tap = isPressed() && event.getX() >= 0 && event.getY() >= 0
					&& event.getX() < getWidth() && event.getY() < getHeight();
			setPressed(false);
			if (tap && listener != null) {
				listener.onButtonClick(action);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		invalidate();
		return true;
	}

}
