/*
 * A concrete GradientSlider whose sizes are fixed at construction, scaled by screen density and
 * rounded to whole pixels. Each layer hook goes to the matching base-class draw helper. Ticks are
 * drawn only when the constructor flags select a side on the current axis and the division count
 * is positive.
 */
package com.elrilin.slider.drawing;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;

/**Slider with multiple gradient layers.*/
public class LineSlider extends GradientSlider {
	/**
	 * Set once by the constructor and used for ticks; the base class's setFlags does not change
	 * it.
	 */
	private final int flags;
	private final float barThickness, thumbThickness, thumbLength, strokeWidth;
	/**
	 * Its own count, read and written by the overrides below in place of the base class field.
	 */
	private int hashDivCount = DEFAULT_HASH_DIV_COUNT;
	public LineSlider(Context context, AppActivity activity, int flags) {
		this(context, activity, DEFAULT_BAR_THICKNESS, flags);
	}
	public LineSlider(Context context, AppActivity activity, int barThickness, int flags) {
		super(context, activity);
		this.flags = flags;
		final float density = getDensity();
		// Example: bar thickness 12 at density 1.5 gives 18 px.
		this.barThickness = Math.round(barThickness*density);
		thumbThickness = Math.round(DEFAULT_THUMB_THICKNESS*density);
		thumbLength = Math.round(DEFAULT_THUMB_LENGTH*density);
		strokeWidth = Math.round(DEFAULT_STROKE_WIDTH*density);
	}
	@Override
	protected void drawTopTickLayer(Canvas canvas, int w, int h) {
		if ((flags & (FLAG_TOP | FLAG_BOTTOM)) != 0 && hashDivCount > 0) drawHorizontalTicks(canvas, w, h, hashDivCount, flags);
	}
	@Override
	protected void drawSideTickLayer(Canvas canvas, int w, int h) {
		if ((flags & (FLAG_LEFT |FLAG_RIGHT)) != 0 && hashDivCount > 0) drawVerticalTicks(canvas, w, h, hashDivCount, flags);
	}
	@Override
	protected void drawHorizontalBarLayer(Canvas canvas, int w, int h) {
		drawHorizontalBar(canvas, w, h);
	}
	@Override
	protected void drawVerticalBarLayer(Canvas canvas, int w, int h) {
		drawVerticalBar(canvas, w, h);
	}
	@Override
	protected void drawHorizontalThumbLayer(Canvas canvas, int w, int h) {
		drawHorizontalThumb(canvas, w, h);
		}
	@Override
	protected void drawVerticalThumbLayer(Canvas canvas, int w, int h) {
		drawVerticalThumb(canvas, w, h);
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
