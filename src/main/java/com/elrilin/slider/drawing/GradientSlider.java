/*
 * An abstract Android view that draws a slider with a gradient-shaded bar, a round thumb and
 * optional tick marks, and turns touches into a position between 0 and 1. onDraw compares width
 * and height to pick an axis, then calls three abstract layer hooks in order: ticks, bar, thumb.
 * Subclasses route those hooks to the protected draw helpers here. The helpers share one fill
 * paint, one stroke paint, one scratch Path and one RectF, so each helper resets what it uses.
 * Shaders and the thumb path are built lazily and cached until a configuration change clears them,
 * while touch handling updates thumbPos and notifies TouchListeners.
 */
package com.elrilin.slider.drawing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientSlider extends BaseView {
	/**
	 * Also the light end colour of the bar gradient built in getBarShader.
	 */
	private static final int GRAY_STROKE_COLOR = 0xFFA0A0A0;
	/** Flags selecting the sides that get ticks. */
	public static final int FLAG_ONE = 1, FLAG_TOP = FLAG_ONE, FLAG_BOTTOM = FLAG_ONE << 1, FLAG_LEFT = FLAG_BOTTOM << 1, FLAG_RIGHT = FLAG_LEFT << 1, FLAG_NONE = 0;
	protected static final int DEFAULT_BAR_COLOR = 0xFF282828;
	protected static final int DEFAULT_BAR_THICKNESS = 12;
	protected static final int DEFAULT_THUMB_THICKNESS = 24;
	protected static final int DEFAULT_THUMB_LENGTH = 24;
	/** Stroke thickness for lines, ticks. */
	protected static final int DEFAULT_STROKE_WIDTH = 2;
	protected static final int DEFAULT_HASH_DIV_COUNT = 10;
	/** Unit size of a square widget. */
	private static final int DEFAULT_SIZE_DP = 36;
	/**
	 * Drawn thumb position in 0..1 from the left or top edge; when reversed is set, getPos reports
	 * 1 minus this value.
	 */
	private float thumbPos;
	/**
	 * Put back into thumbPos when a gesture is cancelled.
	 */
	private float savedPos; /**Position stored on press.*/
	private boolean reversed, fireOnRelease;
	/**
	 * Built by drawThumbCircle from the first size it is given and kept until
	 * onConfigurationChanged clears them.
	 */
	private LinearGradient thumbGradient, fillGradient;
	private BlurMaskFilter blurFilter;
	private Shader thumbShader;
	/**
	 * Cached by getBarShader, with its axis fixed by the first width and height seen.
	 */
	private LinearGradient barShader;
	private Path thumbPath;
	private int flags;
	/**
	 * Kept in insertion order; addListener rejects null and duplicates, and the notify methods
	 * call listeners in this order.
	 */
	private final List<TouchListener> listeners = new ArrayList<TouchListener>(2);
	/**
	 * Scratch objects shared by the path builders; the bar builders return this same path, so a
	 * caller must finish with one bar path before building another.
	 */
	protected final RectF bounds = new RectF();
	protected final Path path = new Path();
	private int hashDivCount = DEFAULT_HASH_DIV_COUNT;
	private int barColor = DEFAULT_BAR_COLOR;
	/**
	 * Chooses the touch axis only: 0 tracks X, any other value tracks Y, while drawing follows
	 * width against height.
	 */
	private int sliderOrientation;
	/**
	 * Shared by every draw helper; getFillPaint and getStrokePaint reset style, shader and mask
	 * filter each time they are fetched.
	 */
	private final Paint fillPaint, strokePaint;
	protected GradientSlider(Context context, AppActivity activity) {
		super(context, activity);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Style.STROKE);
		// Rounded to whole pixels, e.g. density 1.5 gives 3.
		strokePaint.setStrokeWidth(Math.round(DEFAULT_STROKE_WIDTH * getDensity()));
	}
	private void notifyPressed(float pos) {
		for (TouchListener l : listeners) {
			l.onPressed(this, pos);
		}
	}
	private void notifyReleased(float pos) {
		for (TouchListener l : listeners) {
			l.onReleased(this, pos);
		}
	}
	private void notifyMoved(float pos) {
		for (TouchListener l : listeners) {
			l.onMoved(this, pos);
		}
	}
	private  void notifyCancelled(float pos) {
		for (TouchListener l : listeners) {
			l.onCancelled(this,pos);
		}
	}
	/**
	 * Returns the cached bar gradient, or builds one from dark to light gray across the bar: top
	 * to bottom when the view is wider than tall, left to right otherwise. It spans the full view
	 * height or width, e.g. w=300, h=72 gives a gradient at x=150 from y 0 to 72.
	 */
	protected Shader getBarShader(int w, int h) {
		final LinearGradient bar = barShader;
		if (bar == null) {
			final int topColor = 0xFF505050, bottomColor = GRAY_STROKE_COLOR;
			final LinearGradient g;
			if (w > h) {
				final float c = w / 2f;
				g = new LinearGradient(c, 0, c, h, topColor, bottomColor, TileMode.CLAMP);
			} else {
				final float hMid = h / 2f;
				g = new LinearGradient(0, hMid, w, hMid, topColor, bottomColor, TileMode.CLAMP);
			}
			barShader = g;
			return g;
		}
		return bar;
	}
	/**
	 * Draws a thumb of diameter size in the square at the canvas origin, so callers translate
	 * first. It draws a disc shaded by the outer gradient, then a one-density gray ring at the
	 * rim, then a two-density ring just inside shaded by the reversed gradient. Radii subtract
	 * half a stroke so each ring stays inside the disc, e.g. density 2 and size 48 centre the
	 * rings at radius 23 and 21.
	 */
	protected void drawThumbCircle(Canvas canvas, float size) {
		final float strokeWidth = getDensity(), strokeDiv2 = strokeWidth / 2;
		final Paint stroke = getStrokePaint(), fill = getFillPaint();
		final float c = size / 2f;//center
		LinearGradient outerGradient = thumbGradient;
		// Cached with the coordinates of the first size passed; later calls reuse them until a
		// configuration change.
		if (outerGradient == null) thumbGradient = outerGradient = new LinearGradient(c, 0, c, size, 0xFF3A3A3A, 0xFF5E5E5E, TileMode.CLAMP);
		LinearGradient innerGradient = fillGradient;
		if (innerGradient == null) fillGradient = innerGradient = new LinearGradient(c, 0, c, size, 0xFF5E5E5E, 0xFF3A3A3A, TileMode.CLAMP);
		fill.setStyle(Style.FILL);
		// Opaque black keeps the paint alpha at full, so the shader is drawn unfaded.
		fill.setColor(0xFF000000);
		fill.setShader(outerGradient);
		canvas.drawCircle(c, c, c, fill);
		stroke.setStyle(Style.STROKE);
		stroke.setColor(0xFF404040);
		stroke.setStrokeWidth(strokeWidth);
		// Clears shader and mask filter left from earlier use so the first ring is a plain colour.
		stroke.setShader(null);
		stroke.setMaskFilter(null);
		canvas.drawCircle(c, c, c - strokeDiv2, stroke);
		stroke.setColor(0xFF000000);
		stroke.setStrokeWidth(strokeWidth*2);
		stroke.setShader(innerGradient);
		canvas.drawCircle(c, c, c - strokeWidth - strokeDiv2, stroke);
	}
	protected abstract void drawTopTickLayer(Canvas canvas, int w, int h);
	/**
	 * Draws divCount + 1 tick lines evenly spaced between the thumb centres at the two ends, above
	 * the thumb band for FLAG_TOP and below it for FLAG_BOTTOM. Example: w=300, thumb 48, divCount
	 * 10 gives xStep 25.2 and ticks at 24, 49.2 and so on up to 276.
	 */
	protected void drawHorizontalTicks(Canvas canvas, int w, int h, int divCount, int flags) {
		final float strokeWidth = getDensity();
		final Paint stroke = getStrokePaint();
		stroke.setColor(0xFFA0A0A0);
		stroke.setStrokeWidth(Math.round(DEFAULT_STROKE_WIDTH * strokeWidth));
		final float thumbThickness = getThumbThickness(), thumbLength = getThumbLength();
		float x = thumbThickness / 2;
		// Callers pass a positive divCount; the tick layers check this before calling.
		float xStep = (w - thumbThickness) / divCount;
		//draw hash lines
		final int midDiv = divCount >> 1;
		// The thumb band lies between yTop and yBot. End and middle ticks reach the view edge and
		// the others are half as long, e.g. h=72 and length 48 give yTop 12, long ticks 0..12 and
		// short ticks 6..12.
		final float yTop = (h - thumbLength) / 2, yBot = yTop + thumbLength, yShort = yTop / 2;
		float y1, y2;
		// x accumulates as a float and is only rounded for drawing, so rounding errors do not
		// build up across ticks.
		int xInt = Math.round(x);
		for (int i = 0; i <= divCount; i++) {
			// midDiv is divCount halved and rounded down, so for 5 divisions the long middle tick
			// is tick 2.
			y1 = y2 = (i == 0 || i == divCount || i == midDiv) ? yTop : yShort;
			if ((flags & FLAG_TOP) != 0)    canvas.drawLine(xInt, yTop - y1, xInt, yTop, stroke);
			if ((flags & FLAG_BOTTOM) != 0) canvas.drawLine(xInt, yBot, xInt, yBot + y2, stroke);
			x += xStep;
			xInt = Math.round(x);
		}
	}
	/**
	 * Null and listeners already present, by equals, are ignored.
	 */
	public void addListener(TouchListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}
	/**
	 * Returns the cached thumbShader if one is set; otherwise it builds a radial gradient from
	 * transparent at the centre to translucent white at the rim. The thumb box is thickness by
	 * length, swapped when the view is taller than wide. An elliptical thumb is built in stretched
	 * space and scaled back by the local matrix. Example: tW=24, tH=48 gives scaleX 0.5, rad 24
	 * and xCenter 24, which scaling maps to 12, the thumb centre.
	 */
	protected Shader getThumbShader(int w, int h) {
		final Shader th = thumbShader;
		if (th != null) return th;
		final float tW, tH;
		if (w > h) {
			tW = getThumbThickness();
			tH = getThumbLength();
		} else {
			tW = getThumbLength();
			tH = getThumbThickness();
		}
		final int innerColor = 0x00FFFFFF, outerColor = 0xC0FFFFFF;
		// RadialGradient requires a positive radius, so a zero-size thumb still gets 0.01.
		final float rad = Math.max(0.01f, 0.5f * Math.max(tW, tH));
		final float scaleX, scaleY;
		if (tW < tH) {
			scaleY =  1;
			// A zero dimension gives scale 0 instead of a division by zero.
			scaleX = tH == 0 ? 0 : tW / tH;
		} else {
			scaleX = 1;
			scaleY = tW == 0 ? 0 : tH / tW;
		}
		float xCenter = 0.5f * tW;
		float yCenter = 0.5f * tH;
		if (scaleX == 1) {
			if (scaleY != 0) yCenter = yCenter / scaleY;
		} else {
			if (scaleX != 0) xCenter = xCenter / scaleX;
		}
		final RadialGradient gradient = new RadialGradient(xCenter, yCenter, rad, innerColor, outerColor, TileMode.CLAMP);
		if (tW != tH) {//elliptical thumb
			final Matrix matrix = new Matrix();
			gradient.getLocalMatrix(matrix);
			// Scales the stretched gradient back onto the tW by tH box.
			matrix.setScale(scaleX, scaleY);
			gradient.setLocalMatrix(matrix);
		}
		return gradient;
	}
	protected abstract void drawSideTickLayer(Canvas canvas, int w, int h);
	/**
	 * Mirror of drawHorizontalTicks: ticks are spaced down the height, to the left of the thumb
	 * band for FLAG_LEFT and to the right for FLAG_RIGHT.
	 */
	protected void drawVerticalTicks(Canvas canvas, int w, int h, int divCount, int flags) {
		final float strokeWidth = getDensity();
		final Paint stroke = getStrokePaint();
		stroke.setColor(0xFFA0A0A0);
		stroke.setStrokeWidth(Math.round(DEFAULT_STROKE_WIDTH*strokeWidth));
		final float thumbThickness = getThumbThickness(), thumbLength = getThumbLength();
		float y = thumbThickness / 2;
		float yStep = (h - thumbThickness) / divCount;
		final int midDiv = divCount >> 1;
		final float xLeft = (w - thumbLength) / 2, xRight = xLeft + thumbLength, xShort = xLeft / 2;
		float x1, x2;
		int yInt = Math.round(y);
		for (int i = 0; i <= divCount; i++) {
			x1 = x2 = (i == 0 || i == divCount || i == midDiv) ? xLeft : xShort;
			if ((flags & FLAG_LEFT) != 0) canvas.drawLine(xLeft - x1, yInt, xLeft, yInt, stroke);
			if ((flags & FLAG_RIGHT) != 0) canvas.drawLine(xRight,	       yInt, xRight + x2, yInt, stroke);
			y += yStep;
			yInt = Math.round(y);
		}
	}
	/**
	 * Removing a listener that is not registered changes nothing.
	 */
	public void removeListener(TouchListener listener) {
		if (listener != null) listeners.remove(listener);
	}
	/**
	 * Returns a cached oval the size of the thumb at the origin, oriented by the first width and
	 * height passed; it uses the shared bounds as scratch.
	 */
	protected Path getThumbPath(int w, int h) {
		Path p = thumbPath;
		if (p == null) {
			p = new Path();
			thumbPath = p;
			final RectF bounds = this.bounds;
			if (w > h) bounds.set(0, 0, getThumbThickness(), getThumbLength());
			else       bounds.set(0, 0, getThumbLength(), getThumbThickness());
			p.addOval(bounds, Direction.CW);
		}
		return p;
	}
	protected abstract void drawHorizontalBarLayer(Canvas canvas, int w, int h);
	/**
	 * Builds, in the shared path, a bar thick pixels high spanning the full width. The straight
	 * edges are inset by half the thumb thickness and closed by the outer half of an oval fitted
	 * in a rad by thick box at each end. Example: w=300, thumb 48 gives a top edge from 24 to 276
	 * and caps within 276..300 and 0..24.
	 */
	protected Path createHorizontalBarPath(int w, int h) {
		final Path p = path;
		final RectF bounds = this.bounds;
		final float rad = getThumbThickness() / 2, thick = getBarThickness();
		// The path is shared, so earlier contents must be dropped.
		p.reset();
		p.moveTo(rad, 0);
		p.lineTo(w - rad, 0);
		bounds.set(w - rad, 0, w, thick);    // right side rounded rectangle
		p.arcTo(bounds, 270, 180);
		p.lineTo(rad, thick);
		bounds.set(0, 0, rad, thick); // left side rounded rectangle
		p.arcTo(bounds, 90, 180);
		p.close();
		return p;
	}
	protected abstract void drawVerticalBarLayer(Canvas canvas, int w, int h);
	/**
	 * Vertical counterpart: edges run down the height inset by rad, with caps from the upper half
	 * of an oval in the top thick by rad box and the lower half of one in the bottom box.
	 */
	protected Path createVerticalBarPath(int w, int h) {
		final Path p = path;
		final RectF bounds = this.bounds;
		final float rad = getThumbThickness() / 2, thick = getBarThickness();
		p.reset();
		p.moveTo(0, h - rad);
		p.lineTo(0, rad);
		bounds.set(0, 0, thick, rad);// top side rounded rectangle
		p.arcTo(bounds, 180, 180);
		p.lineTo(thick, h - rad);
		bounds.set(0, h - rad,  thick, h);  // bottom side
		p.arcTo(bounds, 0, 180);
		p.close();
		return p;
	}
	protected abstract void drawHorizontalThumbLayer(Canvas canvas, int w, int h);
	@Override protected String getLogTag() { return "ASL"; }
	protected abstract void drawVerticalThumbLayer(Canvas canvas, int w, int h);
	/**
	 * Fills the bar path with barColor, then outlines it with the bar gradient, translated so the
	 * bar sits at mid-height. Example: h=72, bar 24 gives y = 24.5, and the translation is undone
	 * afterwards.
	 */
	protected void drawHorizontalBar(Canvas canvas, int w, int h) {
		final float strokeWidth = getDensity();
		final Path p = createHorizontalBarPath(w, h);
		final float barThickness = getBarThickness();
		final Paint fill = getFillPaint();
		fill.setStyle(Style.FILL_AND_STROKE);
		// FILL_AND_STROKE grows the filled shape by half this width beyond the path.
		fill.setStrokeWidth(Math.round(strokeWidth));
		fill.setColor(barColor);
		final Paint stroke = getStrokePaint();
		// Replaces the unrounded width from getStrokePaint with a whole-pixel one, e.g. density
		// 1.75 gives 4 instead of 3.5.
		stroke.setStrokeWidth(Math.round(DEFAULT_STROKE_WIDTH*getDensity()));
		final Shader barShader = getBarShader(w, h);
		stroke.setShader(barShader);
		final float y = (h - barThickness + 1) / 2f;
		canvas.translate(0, y);
        canvas.drawPath(p, fill);
        canvas.drawPath(p, stroke);
        canvas.translate(0, -y);
	}
	public boolean isReversed() {
		return reversed;
	}
	public int getBarColor() {
		return barColor;
	}
	protected abstract float getBarThickness();
	/**
	 * Resets style, shader and mask filter, but callers must set colour and stroke width
	 * themselves.
	 */
	protected Paint getFillPaint() {
		final Paint fill = fillPaint;
		fill.setStyle(Style.FILL);
		fill.setShader(null);
		fill.setMaskFilter(null);
		return fill;
	}
	public int getFlags() {
		return flags;
	}
	public int getHashDivCount() {
		return hashDivCount;
	}
	/**
	 * Example: thumbPos 0.3 with reversed set reports 0.7.
	 */
	public float getPos() {
		return reversed ? 1 - thumbPos : thumbPos;
	}
	public int getSliderOrientation() {
		return sliderOrientation;
	}
	/**
	 * Resets width to two density units unrounded, plus style, shader and mask filter; the colour
	 * stays from its last use.
	 */
	protected Paint getStrokePaint() {
		final Paint stroke = strokePaint;
		stroke.setStyle(Style.STROKE);
		stroke.setStrokeWidth(DEFAULT_STROKE_WIDTH*getDensity());
		stroke.setShader(null);
		stroke.setMaskFilter(null);
		return stroke;
	}
	protected abstract float getThumbLength();
	/**
	 * Drawn position without the reversal applied.
	 */
	protected float getThumbPos() {
		return thumbPos;
	}
	protected abstract float getThumbThickness();
	protected void drawVerticalBar(Canvas canvas, int w, int h) {
		final float strokeWidth = getDensity();
		final Path p = createVerticalBarPath(w, h);
		final float barThickness = getBarThickness();
		final Paint fill = getFillPaint();
		fill.setStyle(Style.FILL_AND_STROKE);
		fill.setStrokeWidth(Math.round(strokeWidth));
		fill.setColor(barColor);
		final Paint stroke = getStrokePaint();
		stroke.setStrokeWidth(Math.round(DEFAULT_STROKE_WIDTH*getDensity()));
		final Shader barShader = getBarShader(w, h);
		stroke.setShader(barShader);
		// Centres the bar horizontally; unlike the horizontal case no pixel is added before
		// halving.
		final float x = (w - barThickness) / 2;
		canvas.translate(x, 0);
        canvas.drawPath(p, fill);
        canvas.drawPath(p, stroke);
        canvas.translate(-x, 0);
	}
	public boolean isFireOnRelease() {
		return fireOnRelease;
	}
	public void clearListeners() {
		listeners.clear();
	}
	/**
	 * The thumb travels from 0 to w - th, so at position 1 its right edge meets the view edge.
	 * Example: w=300, th=48, thumbPos 0.5 gives x = 126, and y centres it vertically.
	 */
	protected void drawHorizontalThumb(Canvas canvas, int w, int h) {
		final float th = getThumbThickness();
		final float x = thumbPos * (w - th), y = (h - th) / 2;
		canvas.translate(x, y);
		drawThumbCircle(canvas, th);
		canvas.translate(-x, -y);
	}
	protected void drawVerticalThumb(Canvas canvas, int w, int h) {
		final float th = getThumbThickness();
		final float x = (w - th) / 2, y = thumbPos * (h - th);
		canvas.translate(x, y);
		drawThumbCircle(canvas, th);
		canvas.translate(-x, -y);
	}
	/**
	 * Drops every cached shader and the thumb path so the next draw rebuilds them from the sizes
	 * passed then.
	 */
	@Override protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		thumbGradient = fillGradient = null;
		blurFilter = null;
		barShader = null;
		thumbPath = null;
		thumbShader = null;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas c) {
		final int w = getWidth(), h = getHeight();
		// A square view counts as vertical.
		if (w > h) {//horizontal
			drawTopTickLayer(c, w, h);
			drawHorizontalBarLayer(c, w, h);
			drawHorizontalThumbLayer(c, w, h);
		} else {
			drawSideTickLayer(c, w, h);
			drawVerticalBarLayer(c, w, h);
			drawVerticalThumbLayer(c, w, h);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view asks for a square and takes the size that the measure specs give. Example: 36
		// dp at density 2 gives 72 px.
		int size = Math.round(DEFAULT_SIZE_DP * getDensity());
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}
	/**Handle slide and click motion events and set the value according to the position of the pointer that triggered the event.*/
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		final boolean ok;
	    final int w = getWidth(), h = getHeight();
		// A zero-size view does not consume the event, so when that happens on ACTION_DOWN the
		// rest of the gesture is not delivered.
		if (w > 0 && h > 0) {
		    final int idx = e.getActionIndex();
		    final float thumbThickness = getThumbThickness(), hThumb = thumbThickness / 2;
			// Other actions, such as extra pointers going down or up, match no case but the event
			// is still consumed.
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Saved before the thumb moves so ACTION_CANCEL can restore it.
					savedPos = thumbPos;
					// Listeners are told the position from before the thumb jumps to the pointer.
					notifyPressed(thumbPos);
				// No break above: a press falls through so the thumb also jumps to the touch
				// point.
				case MotionEvent.ACTION_MOVE:
    				if (sliderOrientation == 0) {
						// The pointer is clamped to the range of thumb centres, then mapped to
						// 0..1. Example: w=300, thumb 48: x=10 gives 0, x=150 gives (150-24)/252 =
						// 0.5, x=290 gives 1.
						float pos = Math.min(e.getX(idx), w - hThumb);
						pos = Math.max(hThumb, pos);
						pos = (pos - hThumb) / (w - thumbThickness);
						pos = Math.min(1,pos);
						thumbPos = Math.max(0, pos);
    				} else {
						float pos = Math.min(e.getY(idx), h - hThumb);
						pos = Math.max(hThumb, pos);
						pos = (pos - hThumb) / (h - thumbThickness);
						pos = Math.min(1,pos);
						thumbPos = Math.max(0, pos);
    				}
					invalidate();
					// Listeners get the reported value, with reversal applied.
					notifyMoved(getPos());
					break;
				case MotionEvent.ACTION_UP:
					// The thumb does not move on release, so no redraw is needed.
					notifyReleased(getPos());
					break;
				case MotionEvent.ACTION_CANCEL:
					// Cancel puts the thumb back where the press found it and redraws.
					thumbPos = savedPos;
					invalidate();
					notifyCancelled(getPos());
					break;
			}
    		ok = true;
    	} else ok = false;
		return ok;
	}
	public void setBarColor(int c) {
		// Redraws only when the colour actually changes.
		if (c != barColor) {
			barColor = c;
			invalidate();
		}
	}
	public void setFireOnRelease(boolean fireOnRelease) {
		this.fireOnRelease = fireOnRelease;
	}
	/**
	 * Does not redraw; the new flags are used from the next draw on.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setHashDivCount(int hashDivCount) {
		this.hashDivCount = hashDivCount;
	}
	/**
	 * NaN and negatives become 0 and values above 1 become 1, then reversal flips the value. For
	 * example, setPos(0.25) with reversed set stores 0.75. Redraws only on change and notifies no
	 * listener.
	 */
	public void setPos(float pos) {
		if (Float.isNaN(pos) || pos < 0) pos = 0;
		if (pos > 1) pos = 1;
		if (reversed) pos = 1 - pos;
		if (pos != thumbPos) {
			thumbPos = pos;
			invalidate();
		}
	}
	/**
	 * Flipping thumbPos keeps getPos unchanged while the thumb moves to the mirrored place, e.g.
	 * 0.3 becomes 0.7 and still reports 0.3.
	 */
	public void setReversePolarity(boolean reversed) {
		if (reversed != this.reversed) {
			this.reversed = reversed;
			thumbPos = 1 - thumbPos;
			invalidate();
		}
	}
	/**
	 * Affects only which touch coordinate is tracked; layout still follows width against height.
	 */
	public void setSliderOrientation(int sliderOrientation) {
		this.sliderOrientation = sliderOrientation;
		invalidate();
	}
}
