/*
 * Provides the shared behavior of a slider view whose value is a fraction from 0 to 1, stored raw
 * and mirrored on read when reverse polarity is on. The view is horizontal when it is wider than
 * tall and vertical otherwise, and onDraw picks the matching subclass hooks for track, bar and
 * thumb, in that order. Touch events map the pointer to a position, redraw, and notify the
 * registered listeners, either on each move or only on release. Helper methods build bar and thumb
 * paths, gradients and tick marks for subclasses, reusing two shared paints and scratch objects.
 * Cached shaders and paths are dropped on configuration change.
 */
package com.elrilin.slider.drawing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSlider extends BaseView {
	private static final int DISABLED_COLOR = 0xffa0a0a0;
	/**
	 * Bit flags meant to be OR-ed into the edges argument of the tick methods: the horizontal
	 * method reads only TOP and BOTTOM, and the vertical method reads only LEFT and RIGHT.
	 */
	public static final int EDGE_TOP = 1, EDGE_BOTTOM = 2, EDGE_LEFT = 4, EDGE_RIGHT = 8;
	protected static final int DEFAULT_BAR_COLOR = 0xff282828, DEFAULT_BORDER_WIDTH = 12, DEFAULT_THUMB_SIZE = 24,
			DEFAULT_BAR_HEIGHT = 24, DEFAULT_STROKE_MULTIPLIER = 2, DEFAULT_HASH_DIV_COUNT = 10;
	private static final int DEFAULT_SIZE_DP = 36;
	private final Paint fillPaint, strokePaint;
	private final List<ValueListener> listeners = new ArrayList<>(2);
	private BlurMaskFilter blurFilter;
	private boolean reversePolarity, fireOnRelease;
	private int barColor = DEFAULT_BAR_COLOR, flags, hashDivCount = DEFAULT_HASH_DIV_COUNT;
	/**
	 * Raw thumb position in 0..1 as drawn; when reversePolarity is set, the public value is 1
	 * minus this.
	 */
	private float position = 0;
	private LinearGradient highlightGradient, knobGradient, trackShader;
	private Path thumbPath;
	private Shader radialShader;
	/** A scratch path to avoid continuously allocating/reallocating. */
	protected final Path barPath = new Path();
	/** A scratch rect to avoid continuously reallocating. */
	protected final RectF bounds = new RectF();

	/** Initialize instance and its fill and stroke paints. */
	protected AbstractSlider(Context context, AppActivity appActivity) {
		super(context, appActivity);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		// Rounded to whole pixels, e.g. 3px at density 1.5.
		strokePaint.setStrokeWidth(Math.round(2 * getDensity()));
	}

	/** Notify all listeners of a changed value. */
	private void notifyListeners(float newValue, boolean forwardMode) {
		// Listeners are called in the order they were added, on the calling thread.
		for (ValueListener l : listeners)
			l.onValueChanged(this, newValue, forwardMode);
	}

	/** Create track shader. */
	protected Shader createTrackShader(int width, int height) {
		// Built once for the first size passed in; later sizes are ignored until
		// onConfigurationChanged clears it. The gradient runs across the short axis, top to bottom
		// for a wide view and left to right for a tall one.
		if (trackShader == null) {
			if (width > height)
				trackShader = new LinearGradient(0.5f * width, 0, 0.5f * width, height, 0xff505050, DISABLED_COLOR,
						Shader.TileMode.CLAMP);
			else
				trackShader = new LinearGradient(0, 0.5f * height, width, 0.5f * height, 0xff505050, DISABLED_COLOR,
						Shader.TileMode.CLAMP);
		}
		return trackShader;
	}

	/** Draw a standard round thumb. Translation is already applied to origin. */
	protected void drawCircleThumb(Canvas canvas, float thumbSize) {
		float density = getDensity(), stroke = density / 2;
		Paint strokePaint = getStrokePaint();
		Paint fillPaint = getFillPaint();

		float half = thumbSize / 2;
		// Both gradients are sized from the first thumbSize seen and reused afterwards; the
		// highlight has the knob's colors swapped, so the ring appears lit from the opposite side.
		LinearGradient lin = (knobGradient != null) ? knobGradient
				: (knobGradient = new LinearGradient(half, 0, half, thumbSize, 0xff3a3a3a, 0xff5e5e5e,
						Shader.TileMode.CLAMP));
		LinearGradient hi = (highlightGradient != null) ? highlightGradient
				: (highlightGradient = new LinearGradient(half, 0, half, thumbSize, 0xff5e5e5e, 0xff3a3a3a,
						Shader.TileMode.CLAMP));
		// The paints come back reset from the getters, so the shader, color and width must be set
		// after fetching them.
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xff000000);
		fillPaint.setShader(lin);
		canvas.drawCircle(half, half, half, fillPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xff404040);
		strokePaint.setStrokeWidth(density);
		strokePaint.setShader(null);
		strokePaint.setMaskFilter(null);
		// A stroke of width density is centered on its radius, so insetting by half of it keeps
		// the outline's outer edge exactly at the thumb's edge.
		canvas.drawCircle(half, half, half - stroke, strokePaint);
		strokePaint.setColor(0xff000000);
		strokePaint.setStrokeWidth(density * 2);
		strokePaint.setShader(hi);
		// This ring is twice as wide and inset by a further density, so it lies just inside the
		// outline and does not overlap it.
		canvas.drawCircle(half, half, half - density - stroke, strokePaint);
	}

	/** Draw the standard horizontal bar. Typically called by {@link #onDraw(Canvas)}. */
	protected abstract void drawHorizontalBar(Canvas canvas, int width, int height);

	/** Create the horizontal bar shape path. See also {@link #createVerticalBarPath(int, int)}. */
	protected Path createHorizontalBarPath(int width, int height) {
		Path path = barPath;
		RectF rect = bounds;
		// The caps use half the thumb's thickness as their width, so the straight part spans from
		// half to width - half, matching the range the thumb's left edge sweeps plus its half
		// width.
		float half = getThumbThickness() / 2f;
		float barHeight = getBarThickness();
		path.reset();
		path.moveTo(half, 0f);
		path.lineTo(width - half, 0f);
		rect.set(width - half, 0f, width, barHeight);
		// Starting at 270 degrees and sweeping 180 draws the right cap from the top edge around to
		// the bottom edge.
		path.arcTo(rect, 270f, 180f);
		path.lineTo(half, barHeight);
		rect.set(0f, 0f, half, barHeight);
		// Sweeps from the bottom around the left side back to the start point, closing the rounded
		// left cap.
		path.arcTo(rect, 90f, 180f);
		path.close();
		return path;
	}

	/** Draw the standard vertical bar. Typically called by {@link #onDraw(Canvas)}. */
	protected abstract void drawVerticalBar(Canvas canvas, int width, int height);

	/** Create the vertical bar shape path. See also {@link #createHorizontalBarPath(int, int)}. */
	protected Path createVerticalBarPath(int width, int height) {
		Path path = barPath;
		RectF rect = bounds;
		float half = getThumbThickness() / 2f;
		float barWidth = getBarThickness();
		path.reset();
		path.moveTo(0f, height - half);
		path.lineTo(0f, half);
		rect.set(0f, 0f, barWidth, half);
		// Starting at 180 degrees sweeps the top cap from the left edge over to the right edge.
		path.arcTo(rect, 180f, 180f);
		path.lineTo(barWidth, height - half);
		rect.set(0f, height - half, barWidth, height);
		path.arcTo(rect, 0f, 180f);
		path.close();
		return path;
	}

	/** Draw the lateral track for a horizontal-layout slider. */
	protected abstract void drawHorizontalTrack(Canvas canvas, int width, int height);

	/** Draw hash marks for a horizontal-layout slider. */
	protected void drawHorizontalTicks(Canvas canvas, int width, int height, int divisions, int edges) {
		float density = getDensity();
		Paint paint = getStrokePaint();
		paint.setColor(DISABLED_COLOR);
		paint.setStrokeWidth(Math.round(density * 2));
		float thumbThickness = getThumbThickness(), thumbLength = getThumbLength();
		// Marks start at the thumb's center in its leftmost position; e.g. width 200, thumb 24 and
		// 10 divisions give a step of 17.6 and marks at 12, 29.6, … 188.
		float x = thumbThickness / 2, step = (width - thumbThickness) / divisions;
		// Marks 0, halfCount and divisions get the full length y0; the others get half of it. For
		// 10 divisions the long marks are 0, 5 and 10; for 5 divisions, 5 >> 1 makes mark 2 long.
		int halfCount = divisions >> 1;
		// y0 is the gap between the view's top and the thumb's top, so full-length marks fill that
		// gap exactly.
		float y0 = (height - thumbLength) / 2, y1 = y0 + thumbLength, len1 = y0 / 2;
		int lx = Math.round(x);

		for (int i = 0; i <= divisions; i++) {
			float len = (i == 0 || i == divisions || i == halfCount) ? y0 : len1;

			if ((edges & EDGE_TOP) != 0)
				canvas.drawLine(lx, y0 - len, lx, y0, paint);

			if ((edges & EDGE_BOTTOM) != 0)
				canvas.drawLine(lx, y1, lx, y1 + len, paint);

			// The float x keeps accumulating unrounded, so rounding each mark to a pixel does not
			// add up drift across the divisions.
			lx = Math.round(x += step);
		}
	}

	/** Draw the lateral track for a vertical-layout slider. */
	protected abstract void drawVerticalTrack(Canvas canvas, int width, int height);

	/** Draw hash marks for a vertical-layout slider. */
	protected void drawVerticalTicks(Canvas canvas, int width, int height, int divisions, int edges) {
		float density = getDensity();
		Paint paint = getStrokePaint();
		paint.setColor(DISABLED_COLOR);
		paint.setStrokeWidth(Math.round(density * 2));
		float thumbThickness = getThumbThickness(), thumbLength = getThumbLength();
		// Same layout as the horizontal ticks, rotated: marks run down from the thumb's half
		// thickness, and the long ones fill the gap x0 beside the thumb.
		float y = thumbThickness / 2, step = (height - thumbThickness) / divisions;
		int halfCount = divisions >> 1;
		float x0 = (width - thumbLength) / 2, x1 = x0 + thumbLength, len1 = x0 / 2;
		int ly = Math.round(y);

		for (int i = 0; i <= divisions; i++) {
			float len = (i == 0 || i == divisions || i == halfCount) ? x0 : len1;

			if ((edges & EDGE_LEFT) != 0)
				canvas.drawLine(x0 - len, ly, x0, ly, paint);

			if ((edges & EDGE_RIGHT) != 0)
				canvas.drawLine(x1, ly, x1 + len, ly, paint);

			ly = Math.round(y += step);
		}
	}

	/** Draw the thumb for a horizontal-layout slider. */
	protected abstract void drawHorizontalThumb(Canvas canvas, int width, int height);

	/** Draw the thumb for a vertical-layout slider. */
	protected abstract void drawVerticalThumb(Canvas canvas, int width, int height);

	/** Add a value listener, ignoring null and duplicates. */
	public void addListener(ValueListener listener) {
		// Uses equals for the duplicate check, so an equal listener is not added twice.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** Remove a value listener. */
	public void removeListener(ValueListener listener) {
		if (listener != null)
			listeners.remove(listener);
	}

	/** Create a radial thumb shader. */
	protected Shader createThumbShader(int width, int height) {
		Shader shader;

		if (radialShader == null) {
			float x, y;

			// Horizontal sliders use thickness as the x extent and length as the y extent;
			// vertical sliders swap them.
			if (width > height) {
				x = getThumbThickness();
				y = getThumbLength();
			} else {
				x = getThumbLength();
				y = getThumbThickness();
			}

			// RadialGradient rejects a radius of zero or less, so a floor of 0.01 keeps the
			// constructor from throwing when both extents are 0.
			float radius = Math.max(0.01f, Math.max(x, y) * 0.5f);
			float xs, ys;

			// The shorter axis gets a scale below 1 to turn the circle into an ellipse; e.g. x 24,
			// y 48 give xs 0.5, ys 1.
			if (x < y) {
				ys = 1;
				xs = (y == 0) ? 0 : x / y;
			} else {
				ys = (x == 0) ? 0 : y / x;
				xs = 1;
			}

			float cx = 0.5f * x, cy = 0.5f * y;

			// The center is divided by the scale so the local matrix maps it back to the middle;
			// in the 24 by 48 example cx becomes 24, and scaling x by 0.5 returns it to 12 with a
			// horizontal radius of 12.
			if (xs == 1) {
				if (ys != 0)
					cy /= ys;
			} else if (xs != 0)
				cx /= xs;

			// Transparent at the center, fading to mostly opaque white at the rim.
			RadialGradient rg = new RadialGradient(cx, cy, radius, 0x00ffffff, 0xc0ffffff, Shader.TileMode.CLAMP);
			shader = rg;

			if (x != y) {
				Matrix m = new Matrix();
				rg.getLocalMatrix(m);
				m.setScale(xs, ys);
				rg.setLocalMatrix(m);
			}
		} else
			shader = radialShader;

		return shader;
	}

	/** Create and cache an oval thumb path for reuse. */
	protected Path createThumbPath(int width, int height) {
		// The oval is sized from the first call's dimensions and reused until
		// onConfigurationChanged clears it; it shares the bounds scratch rect.
		if (thumbPath == null) {
			Path path = thumbPath = new Path();
			RectF rect = bounds;

			if (width > height)
				rect.set(0, 0, getThumbThickness(), getThumbLength());
			else
				rect.set(0, 0, getThumbLength(), getThumbThickness());

			path.addOval(rect, Path.Direction.CW);
		}

		return thumbPath;
	}

	/** Draw the horizontal bar shape path, centered vertically. */
	protected void drawHorizontalBarShape(Canvas canvas, int width, int height) {
		float density = getDensity();
		Path path = createHorizontalBarPath(width, height);
		float bw = getBarThickness();
		Paint fillPaint = getFillPaint();
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(Math.round(density));
		fillPaint.setColor(barColor);
		Paint strokePaint = getStrokePaint();
		strokePaint.setStrokeWidth(Math.round(2 * getDensity()));
		strokePaint.setShader(createTrackShader(width, height));
		// Shifts the bar so it sits centered across the view's height, then the translation is
		// undone so later drawing starts from the untranslated origin.
		float trans = (height - bw + 1) / 2f;
		canvas.translate(0, trans);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		canvas.translate(0, -trans);
	}

	/** Draw the vertical bar shape path, centered horizontally. */
	protected void drawVerticalBarShape(Canvas canvas, int width, int height) {
		float density = getDensity();
		Path path = createVerticalBarPath(width, height);
		float bw = getBarThickness();
		Paint fillPaint = getFillPaint();
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(Math.round(density));
		fillPaint.setColor(barColor);
		Paint strokePaint = getStrokePaint();
		strokePaint.setStrokeWidth(Math.round(2 * getDensity()));
		strokePaint.setShader(createTrackShader(width, height));
		// Centers the bar across the view's width, then restores the canvas afterwards.
		float trans = (width - bw) / 2f;
		canvas.translate(trans, 0);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		canvas.translate(-trans, 0);
	}

	public int getBarColor() {
		return barColor;
	}

	/** Get the bar thickness. */
	protected abstract float getBarThickness();

	/** Get the internal, pre-configured Fill paint. */
	protected Paint getFillPaint() {
		Paint paint = fillPaint;
		// Every fetch resets style, shader and mask filter so state left by an earlier draw does
		// not leak into the next one.
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		paint.setMaskFilter(null);
		return paint;
	}

	/** Get the flags. */
	public int getFlags() {
		return flags;
	}

	/** Get the number of hash divisions to draw. */
	public int getHashDivCount() {
		return hashDivCount;
	}

	/** Get the current value, from 0 to 1. */
	public float getPos() {
		// For example, a raw position of 0.75 with reverse polarity reads back as 0.25.
		return reversePolarity ? (1 - position) : position;
	}

	/** Visible for subclass queries of the internal, pre-configured Stroke paint. */
	protected Paint getStrokePaint() {
		Paint paint = strokePaint;
		paint.setStyle(Paint.Style.STROKE);
		// Each fetch also restores the stroke width to 2 × density, unrounded, overriding any
		// width set by an earlier draw.
		paint.setStrokeWidth(2 * getDensity());
		paint.setShader(null);
		paint.setMaskFilter(null);
		return paint;
	}

	/** Get the thumb length. */
	protected abstract float getThumbLength();

	/** Raw internal thumb position, ignores reverse polarity. */
	protected float getThumbPos() {
		return position;
	}

	/** Get the thumb thickness. */
	protected abstract float getThumbThickness();

	public boolean isFireOnRelease() {
		return fireOnRelease;
	}

	public boolean isReversePolarity() {
		return reversePolarity;
	}

	/** Clear any assigned listeners. */
	public void clearListeners() {
		listeners.clear();
	}

	/** Apply a standard thumb layout that will center the thumb on its bar for a horizontal slider. */
	protected void drawHorizontalThumbLayout(Canvas canvas, int width, int height) {
		float thumbSize = getThumbThickness();
		// Uses the raw position, so with reverse polarity the thumb is drawn mirrored; e.g.
		// position 0.5, width 200, thumb 24 give left 88.
		float left = position * (width - thumbSize);
		float top = (height - thumbSize) / 2f;
		canvas.translate(left, top);
		drawCircleThumb(canvas, thumbSize);
		canvas.translate(-left, -top);
	}

	/** Apply a standard thumb layout that will center the thumb on its bar for a vertical slider. */
	protected void drawVerticalThumbLayout(Canvas canvas, int width, int height) {
		float thumbSize = getThumbThickness();
		float left = (width - thumbSize) / 2f;
		float top = position * (height - thumbSize);
		canvas.translate(left, top);
		drawCircleThumb(canvas, thumbSize);
		canvas.translate(-left, -top);
	}

	@Override
	protected String getLogTag() {
		return "ASL";
	}

	/** Respond to config change by dropping cached shaders and paths. */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Clearing these caches makes the next draw rebuild them for the current size and density.
		highlightGradient = knobGradient = null;
		blurFilter = null;
		trackShader = null;
		radialShader = null;
		thumbPath = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();

		// A square view falls to the vertical branch. The track is drawn first and the thumb last,
		// so the thumb is painted on top.
		if (width > height) {
			drawHorizontalTrack(canvas, width, height);
			drawHorizontalBar(canvas, width, height);
			drawHorizontalThumb(canvas, width, height);
		} else {
			drawVerticalTrack(canvas, width, height);
			drawVerticalBar(canvas, width, height);
			drawVerticalThumb(canvas, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view asks for a 36dp square, e.g. 72px at density 2, and takes the size that the
		// measure specs give.
		int pixels = Math.round(getDensity() * DEFAULT_SIZE_DP);
		setMeasuredDimension(resolveSize(pixels, widthMeasureSpec), resolveSize(pixels, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointer = event.getActionIndex();
		boolean result = true;
		int width = getWidth(), height = getHeight();

		// Before layout gives the view a size, touches are refused so that later events in the
		// gesture are not delivered.
		if (width > 0 && height > 0) {
			float thumbThickness = getThumbThickness(), half = thumbThickness / 2;

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (width > height) {
					// The touch point is clamped so the thumb center stays inside the bar; e.g.
					// width 200, thumb 24, x 112 give (112 - 12) / 176 ≈ 0.568.
					float x = Math.max(half, Math.min(event.getX(pointer), width - half));
					// The raw position is set directly from the touch, so reverse polarity takes
					// effect only when getPos reads it.
					position = Math.max(0, Math.min(1, (x - half) / (width - thumbThickness)));
				} else {
					float y = Math.max(half, Math.min(event.getY(pointer), height - half));
					position = Math.max(0, Math.min(1, (y - half) / (height - thumbThickness)));
				}

				invalidate();

				// In fire-on-release mode, dragging only redraws, and listeners get a single call
				// with the final value on ACTION_UP.
				if (!fireOnRelease)
					notifyListeners(getPos(), true);

				break;
			// Lifting the finger does not move the thumb; it only reports the value left by the
			// last down or move.
			case MotionEvent.ACTION_UP:
				if (fireOnRelease)
					notifyListeners(getPos(), true);

				break;
			default:
				break;
			}
		} else
			result = false;

		return result;
	}

	public void setBarColor(int barColor) {
		if (barColor != this.barColor) {
			this.barColor = barColor;
			invalidate();
		}
	}

	public void setFireOnRelease(boolean fireOnRelease) {
		this.fireOnRelease = fireOnRelease;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setHashDivCount(int hashDivCount) {
		this.hashDivCount = hashDivCount;
	}

	/** Set the current value, fraction from 0 to 1. */
	public void setPos(float val) {
		// NaN and negatives become 0, and values above 1 become 1, before any reversal.
		if (Float.isNaN(val) || val < 0)
			val = 0;
		else if (val > 1)
			val = 1;

		// Stored mirrored so that getPos returns the requested value; e.g. setPos(0.25) with
		// reverse polarity stores 0.75.
		if (reversePolarity)
			val = 1 - val;

		// Listeners are notified only on a real change, with forwardMode false to tell
		// programmatic updates from touch ones.
		if (val != position) {
			position = val;
			invalidate();
			notifyListeners(getPos(), false);
		}
	}

	public void setReversePolarity(boolean reversePolarity) {
		if (reversePolarity != this.reversePolarity) {
			this.reversePolarity = reversePolarity;
			// Mirroring the raw position keeps getPos unchanged across the switch: raw 0.3 becomes
			// 0.7, which reads back as 0.3, while the thumb jumps to the mirrored spot.
			position = 1 - position;
			invalidate();
		}
	}
}
