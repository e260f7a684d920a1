/*
 * Paints calculator key backgrounds in one of five named styles, picking the pressed or normal
 * face color from a Summary by the highlight flag. Two Paint objects are shared by every draw
 * call, so each draw method first resets the one it uses. The rounded styles inset the key, with a
 * corner radius of 1/16 of the shorter inset side. The highlight style draws a bitmap shader
 * cached per color. The outset style strokes with a bevel gradient cached per direction, and both
 * caches are dropped whenever the key size changes.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.util.IntMap;
import com.elrilin.app.AppActivity;
import com.elrilin.app.AppUtils;
import com.elrilin.g.calculator.CalculatorActivity;
import com.elrilin.model.Catalog;
import com.elrilin.model.Summary;
import com.elrilin.ui.widget.UIUtil;

public class KeyPainter
{
	private final Context context;
	private final AppActivity host;
	private final CalculatorActivity calcApp;

	/**
	 * Shared across all draw calls, which makes the calls order-sensitive: each one must go
	 * through resetFillPaint or resetStrokePaint before setting color or shader.
	 */
	private final Paint fillPaint;
	private final Paint strokePaint;

	public KeyPainter(Context context, AppActivity activity)
	{
		this.context = context;
		this.host = activity;
		calcApp = (CalculatorActivity) activity.getAppController();
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(Math.round(2 * getDensity()));
	}

	private float getDensity()
	{
		return calcApp.getDensity();
	}

	private Catalog getTheme()
	{
		return calcApp.getCurrentTheme();
	}

	/**
	 * A one-entry cache: the lighter and darker shades are recomputed only when the requested
	 * color differs from baseColor.
	 */
	private int baseColor, lighterColor, darkerColor;

	/**
	 * Scales each RGB channel by 1.25 (clamped to 255) and by 0.667 and keeps alpha; for
	 * 0xff808080 the lighter shade is 0xffa0a0a0 and the darker is 0xff555555.
	 */
	private void updateColors(int color)
	{
		baseColor = color;

		int a = (color >> 24) & 0xff, r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = (color & 0xff);
		lighterColor = (a << 24) | (Math.min(255, Math.round(r * 1.25f)) << 16) |
				(Math.min(255, Math.round(g * 1.25f)) << 8) | Math.min(255, Math.round(b * 1.25f));
		darkerColor = (a << 24) | (Math.max(0, Math.round(r * 0.667f)) << 16) |
				(Math.max(0, Math.round(g * 0.667f)) << 8) | Math.max(0, Math.round(b * 0.667f));
	}

	private int getLighterColor(int color)
	{
		if (color != baseColor) updateColors(color);
		return lighterColor;
	}

	private int getDarkerColor(int color)
	{
		if (color != baseColor) updateColors(color);
		return darkerColor;
	}

	private Paint resetFillPaint()
	{
		// reset to "fill" state: fill, no shader, no filter
		Paint p = fillPaint;
		p.setStyle(Paint.Style.FILL);
		p.setShader(null);
		p.setMaskFilter(null);
		return p;
	}

	private Paint resetStrokePaint()
	{
		// reset to "stroke" state: stroke, 2dp wide, no shader, no filter
		Paint p = strokePaint;
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2 * getDensity());
		p.setShader(null);
		p.setMaskFilter(null);
		return p;
	}

	private final RectF rect = new RectF();

	/**
	 * Each cache is keyed by face color only, so the size check in updateShaderCacheSize is what
	 * keeps a shader from being reused at the wrong size; pressed and normal keys get separate
	 * caches.
	 */
	private final IntMap<Shader> flatShaderCache = new IntMap<Shader>(8, 0.75f);
	private final IntMap<Shader> raisedShaderCache = new IntMap<Shader>(8, 0.75f);
	private int cachedShaderWidth, cachedShaderHeight;

	/**
	 * Any change in width or height empties both shader caches.
	 */
	private void updateShaderCacheSize(int width, int height)
	{
		if (width != cachedShaderWidth || height != cachedShaderHeight) {
			flatShaderCache.clear();
			raisedShaderCache.clear();
			cachedShaderWidth = width;
			cachedShaderHeight = height;
		}
	}

	/**
	 * Builds and caches a width-by-height ARGB bitmap holding the face color overlaid by a large
	 * white-to-transparent gradient circle, then wraps that bitmap in a shader for
	 * drawRoundHilite.
	 */
	private Shader makeCircleShader(int width, int height, int color, boolean highlight)
	{
		updateShaderCacheSize(width, height);
		IntMap<Shader> shaderCache = highlight ? raisedShaderCache : flatShaderCache;
		Shader shader = shaderCache.get(color);
		if (shader == null) {
			// Each shader is rendered into a bitmap and cached per color
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			// Fill the bitmap with the button-face color
			canvas.drawColor(color);

			// Circle center: horizontally centered, shifted down or up by the radius
			float r = 2.5f * height;
			float x0 = width / 2f, y0 = height / 2f + (highlight ? r : -r);

			// Linear gradient spanning 1/8 of the width around the center
			int[] colors = { 0xffffffff, 0xd8ffffff, 0x00ffffff };
			float[] positions = { 0, 0.75f, 1 };
			shader = new LinearGradient(x0-0.0625f*width, y0, x0+0.0625f*width, height/2f, colors, positions, Shader.TileMode.CLAMP);

			// Draw a large circle painted with the gradient
			Paint p = resetFillPaint();
			p.setShader(shader);
			p.setColor(0xffffffff);
			canvas.drawCircle(x0, y0, r, p);
			p.setShader(null);

			// Convert bitmap to shader
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shaderCache.put(color, shader);
		}
		return shader;
	}

	/**
	 * Only one shader per direction is kept, and it is cleared when the size changes.
	 */
	private Shader lowerBevelShader, upperBevelShader;
	private int cachedBevelWidth, cachedBevelHeight;

	private void updateBevelCacheSize(int width, int height)
	{
		if (width != cachedBevelWidth || height != cachedBevelHeight) {
			lowerBevelShader = upperBevelShader = null;
			cachedBevelWidth = width;
			cachedBevelHeight = height;
		}
	}

	/**
	 * The gradient colors are fixed translucent light and dark grays, so one shader per direction
	 * serves every face color. Each gradient runs between the points UIUtil.rotatePoint gives for
	 * the lower-left and upper-right corners about the center. Matching stops (0.47 or 0.52)
	 * create a hard edge where light switches to dark, and the lower variant runs in reverse so
	 * the light side swaps.
	 */
	private Shader makeBevelShader(int width, int height, int color, boolean upper)
	{
		updateBevelCacheSize(width, height);
		Shader shader = (upper ? upperBevelShader : lowerBevelShader);
		if (shader == null) {
			float x0 = width * 0.5f, y0 = height * 0.5f;
			float[] lowerLeft = UIUtil.rotatePoint(0, height, 90, x0, y0),
					upperRight = UIUtil.rotatePoint(width, 0, 90, x0, y0);

			int[] colors = { 0xb0f0f0f0, 0xb0f0f0f0, 0xb0404040, 0xb0404040 };
			if (upper) {
				float[] positions = { 0, .47f, .47f, 1 };
				shader = new LinearGradient(lowerLeft[0], lowerLeft[1], upperRight[0], upperRight[1], colors, positions, Shader.TileMode.CLAMP);
				upperBevelShader = shader;
			}
			else {
				float[] positions = { 0, .52f, .52f, 1 };
				shader = new LinearGradient(upperRight[0], upperRight[1], lowerLeft[0], lowerLeft[1], colors, positions, Shader.TileMode.CLAMP);
				lowerBevelShader = shader;
			}
		}
		return shader;
	}

	/**
	 * A style string that AppUtils.empty reports as empty, or any unknown name, falls back to the
	 * flat style.
	 */
	public void drawButton(Canvas canvas, String style, Summary status, boolean highlight, int width, int height)
	{
		if (AppUtils.empty(style)) {
			style = "flat";
		}

		switch (style) {
		case "flat":
			drawFlat(canvas, status, highlight, width, height);
			break;

		case "bevel":
			drawBevel(canvas, status, highlight, width, height);
			break;

		case "rd-hilite":
			drawRoundHilite(canvas, status, highlight, width, height);
			break;

		case "rd-flat":
			drawRoundFlat(canvas, status, highlight, width, height);
			break;

		case "rd-outset":
			drawRoundOutset(canvas, status, highlight, width, height);
			break;

		default:
			drawFlat(canvas, status, highlight, width, height);
			break;
		}
	}

	public void drawFlat(Canvas canvas, Summary summary, boolean highlight, int width, int height)
	{
		// A highlighted key uses pressedFaceColor as its face color, and otherwise faceColor.
		int color = (highlight ? summary.pressedFaceColor : summary.faceColor);
		Paint p = resetFillPaint();
		p.setColor(color);
		// gap is about 1dp, and the rectangle is inset by gap on all four sides; at density 2 a
		// 100 by 60 key fills from (2,2) to (98,58).
		int gap = Math.round(getDensity() * 1f);
		canvas.drawRect(gap, gap, width - 2*gap + gap, gap + (height - 2*gap), p);
	}

	public void drawBevel(Canvas canvas, Summary summary, boolean highlight, int width, int height)
	{
		int color = (highlight ? summary.pressedFaceColor : summary.faceColor);
		// Pressed keys swap the two shades, so the top and left edges turn dark and the bottom and
		// right turn light.
		int hiLite = getLighterColor(color), loLite = getDarkerColor(color);

		Paint p = resetFillPaint();
		p.setColor(color);
		canvas.drawRect(0, 0, width, height, p);

		p = resetStrokePaint();
		// With density 2, lineWidth is 4 and lineWidth2 is 2; width and height shrink by 4, so
		// each centered 4px line reaches exactly to the view edge.
		int lineWidth = Math.round(getDensity() * 2f);
		int lineWidth2 = lineWidth >> 1;
		width -= (lineWidth2 << 1);
		height -= (lineWidth2 << 1);
		p.setStrokeWidth(lineWidth);

		// top
		p.setColor(highlight ? loLite : hiLite);
		canvas.drawLine(lineWidth2, lineWidth2,
				lineWidth2 + width, lineWidth2, p);

		// left
		canvas.drawLine(lineWidth2, lineWidth2,
				lineWidth2, lineWidth2 + height, p);

		// bottom
		p.setColor(highlight ? hiLite : loLite);
		canvas.drawLine(lineWidth2, lineWidth2 + height,
				lineWidth2 + width, lineWidth2 + height, p);

		// right
		canvas.drawLine(lineWidth2 + width, lineWidth2,
				lineWidth2 + width, lineWidth2 + height, p);
	}

	public void drawRoundFlat(Canvas canvas, Summary summary, boolean highlight, int width, int height)
	{
		int color = (highlight ? summary.pressedFaceColor : summary.faceColor);
		Paint p = resetFillPaint();
		p.setColor(color);
		RectF r = rect;
		// At density 1.5, lineWidth is 3, and a 100-wide key is drawn from x = 3 to x = 97.
		int lineWidth = Math.round(getDensity() * 2f);
		width -= lineWidth << 1;
		height -= lineWidth << 1;
		r.set(lineWidth, lineWidth,
				lineWidth + width, lineWidth + height);
		float rad = Math.min(width, height) * 0.0625f; // corner radius 1/16 of the shorter side
		canvas.drawRoundRect(r, rad, rad, p);
	}

	public void drawRoundHilite(Canvas canvas, Summary summary, boolean highlight, int width, int height)
	{
		int color = (highlight ? summary.pressedFaceColor : summary.faceColor);
		int lineWidth = Math.round(getDensity() * 2f);
		width -= lineWidth << 1;
		height -= lineWidth << 1;
		RectF r = rect;
		r.set(lineWidth, lineWidth,
				lineWidth + width, lineWidth + height);
		float rad = Math.min(width, height) * 0.0625f; // corner radius 1/16 of the shorter side

		// The shader bitmap is sized to the inset width and height rather than the full key.
		Shader shader = makeCircleShader(width, height, color, highlight);
		Paint p = resetFillPaint();
		p.setShader(shader);
		p.setColor(0xffffffff);
		canvas.drawRoundRect(r, rad, rad, p);
	}

	public void drawRoundOutset(Canvas canvas, Summary summary, boolean highlight, int width, int height)
	{
		int color = (highlight ? summary.pressedFaceColor : summary.faceColor);
		float density = getDensity();
		int lineWidth = Math.round(density * 3f);
		width -= lineWidth << 1;
		height -= lineWidth << 1;
		RectF r = rect;
		r.set(lineWidth, lineWidth,
				lineWidth + width, lineWidth + height);
		float rad = Math.min(width, height) * 0.0625f; // corner radius 1/16 of the shorter side

		// highlight selects the upper bevel direction.
		Shader shader = makeBevelShader(width, height, color, highlight);
		Paint p = resetFillPaint();
		p.setColor(color);
		canvas.drawRoundRect(r, rad, rad, p);

		p = resetStrokePaint();
		// The 3dp stroke is centered on the same rectangle that was just filled, so half of it
		// lies in the 3dp inset margin.
		p.setStrokeWidth(Math.round(3f * density));
		p.setShader(shader);
		p.setColor(0xffffffff);
		canvas.drawRoundRect(r, rad, rad, p);
	}
}
