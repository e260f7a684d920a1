/*
 * A slider built on AbstractSlider whose sizes are fixed at construction, scaled by screen density
 * and rounded to whole pixels. Each track, bar and thumb hook is forwarded to an inherited helper.
 * The track hooks draw ticks only when the constructor flags select a side on that axis and the
 * division count is positive.
 */
package com.elrilin.slider.drawing;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;

public class RoundedSlider extends AbstractSlider {
	private final int flags;
	private final float barThickness, thumbThickness, thumbLength, strokeWidth;
	/**
	 * Read by getHashDivCount and the track hooks; setHashDivCount changes it without a redraw.
	 */
	private int hashDivCount = 10;
	public RoundedSlider(Context context, AppActivity activity, int flags) {
		// The bar thickness 12 is scaled by density in the other constructor.
		this(context, activity, 12, flags);
	}
	public RoundedSlider(Context context, AppActivity activity, int barThickness, int flags) {
		super(context, activity);
		this.flags = flags;
		final float density = getDensity();
		// Sizes are rounded to whole pixels, e.g. density 2 gives a 24 px bar and a 48 px thumb.
		this.barThickness = Math.round(barThickness*density);
		thumbThickness = Math.round(24*density);
		thumbLength = Math.round(24*density);
		strokeWidth = Math.round(2*density);
	}
	@Override
	protected void drawHorizontalTrack(Canvas canvas, int w, int h) {
		// EDGE_TOP | EDGE_BOTTOM holds the same bits as FLAG_TOP | FLAG_BOTTOM, and EDGE_LEFT |
		// EDGE_RIGHT the same as FLAG_LEFT | FLAG_RIGHT. A positive count is required before ticks
		// are drawn.
		if ((flags & (EDGE_TOP | EDGE_BOTTOM)) != 0 && hashDivCount > 0) drawHorizontalTicks(canvas, w, h, hashDivCount, flags);
	}
	@Override
	protected void drawVerticalTrack(Canvas canvas, int w, int h) {
		if ((flags & (EDGE_LEFT | EDGE_RIGHT)) != 0 && hashDivCount > 0) drawVerticalTicks(canvas, w, h, hashDivCount, flags);
	}
	@Override
	protected void drawHorizontalBar(Canvas canvas, int w, int h) {
		drawHorizontalBarShape(canvas, w, h);
	}
	@Override
	protected void drawVerticalBar(Canvas canvas, int w, int h) {
		drawVerticalBarShape(canvas, w, h);
	}
	@Override
	protected void drawHorizontalThumb(Canvas canvas, int w, int h) {
		drawHorizontalThumbLayout(canvas, w, h);
		}
	@Override
	protected void drawVerticalThumb(Canvas canvas, int w, int h) {
		drawVerticalThumbLayout(canvas, w, h);
	}
	@Override
	protected float getBarThickness() {
		return barThickness;
	}
	@Override
	public int getHashDivCount() {
		return hashDivCount;
	}
	@Override
	protected float getThumbLength() {
		return thumbLength;
	}
	@Override
	protected float getThumbThickness() {
		return thumbThickness;
	}
	@Override
	public void setHashDivCount(int v) {
		hashDivCount = v;
	}
}
