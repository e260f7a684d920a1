/*
 * One cell of the ratio grid. It draws a rounded frame, the ratio text and, when the entry has a
 * caption resource, a smaller caption underneath. A selected or pressed cell is drawn with a black
 * fill and yellow text, and any other cell with the grid's gradient and off-white text. All
 * paints, sizes and scratch objects come from the owning RatioGridView. Touches are fed to a
 * GestureDetector built around a ButtonTapListener for this cell.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

class RatioItemView extends BaseView {

	final AspectRatio ratio;

	final RatioGridView grid;

	private final String label;

	private final GestureDetector gestureDetector;

	protected RatioItemView(final RatioGridView grid, final Context c, final AppActivity activity,
			final AspectRatio ratio) {
		super(c, activity);
		this.grid = grid;
		this.ratio = ratio;
		final int labelResId = ratio.getLabelResId();
		// A resource id of 0 leaves label null, and onDraw then draws only the ratio text.
		this.label = labelResId == 0 ? null : getResources().getString(
				labelResId);
		this.gestureDetector = createGestureDetector(c);
	}

	private GestureDetector createGestureDetector(final Context c) {
		GestureDetector detector = new GestureDetector(c,
				new ButtonTapListener(this));
		return detector;
	}

	/**
	 * Both branches set black, but the unselected branch adds the gradient shader, which replaces
	 * the plain colour in the fill. The stroke is drawn first and the fill is painted over the
	 * same rect, so only the outer half of the 3dp stroke stays visible. The 1.5dp inset equals
	 * half the stroke width, which keeps that outer half inside the view.
	 */
	void drawFrame(final Canvas canvas, boolean selected) {
		final int w = getWidth();
		final int h = getHeight();
		final float d = getDensity();
		final int itemWidth = this.grid.itemWidth;
		final int itemHeight = this.grid.itemHeight;
		final Paint fillPaint = this.grid.getFillPaint();

		if (selected) {
			fillPaint.setColor(0xFF000000);
			fillPaint.setShader(null);
		} else {
			fillPaint.setColor(0xFF000000);
			fillPaint.setShader(grid.gradient);
		}
		final RectF bounds = this.grid.bounds;
		final float insetX = 1.5f * d;
		final float insetY = 1.5f * d;
		bounds.set(insetX, insetY, w - insetX, h - insetY);

		// A cell width of 112 gives a corner radius of about 9.3.
		final float radius = itemWidth / 12f;

		Paint strokePaint = this.grid.getStrokePaint();
		strokePaint.setColor(0xFF505050);
		strokePaint.setStrokeWidth(3 * d);
		strokePaint.setShader(null);

		canvas.drawRoundRect(bounds, radius, radius, strokePaint);
		canvas.drawRoundRect(bounds, radius, radius, fillPaint);
	}

	@Override
	protected String getLogTag() {
		return "RB";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		final int cw = w >> 1;
		final float d = getDensity();
		final int textSize = this.grid.textSize;
		final int subTextSize = this.grid.subTextSize;

		// A pressed cell is drawn exactly like the selected one.
		final boolean selected = isSelected() || isPressed();

		drawFrame(canvas, selected);

		final Paint textPaint = this.grid.textPaint;
		final Paint.FontMetrics fm = this.grid.fontMetrics;
		textPaint.setTextSize(textSize);
		textPaint.getFontMetrics(fm);
		// big is the full line height at the main size. bigDown is its descent, used to place the
		// baseline.
		final int big = Math.round(fm.descent - fm.ascent);
		final float bigDown = fm.descent;

		int small = 0;
		float smallDown = 0f;
		if (this.label != null) {
			textPaint.setTextSize(subTextSize);
			textPaint.getFontMetrics(fm);
			small = Math.round(fm.descent - fm.ascent);
			smallDown = fm.descent;
		}

		// Center the ratio text and the optional label vertically as a block
		final int y = (h - big - small) >> 1;

		final int baseY1 = Math.round(y + big - bigDown);

		textPaint.setTextSize(textSize);
		// The caption reuses this colour, so both lines share the selected or normal colour.
		textPaint.setColor(selected ? 0xFFFFFF00 : 0xFFF0F0F0);
		canvas.drawText(ratio.getLabel(), cw, baseY1, textPaint);

		if (this.label != null) {
			final int baseY2 = Math.round(y + big + small - smallDown);

			textPaint.setTextSize(subTextSize);
			canvas.drawText(this.label, cw, baseY2, textPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(grid.itemWidth, grid.itemHeight);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// Pressed state is cleared here for release, extra pointers and cancel, before the
		// detector sees the event.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			invalidate();
			break;
		}
		// Exceptions from the detector are swallowed, and true is always returned so this cell
		// receives the whole gesture.
		try {
			gestureDetector.onTouchEvent(ev);
		} catch (Exception x) {
		}
		return true;
	}
}
