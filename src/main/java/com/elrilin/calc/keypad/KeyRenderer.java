/*
 * Deprecated abstract base for key drawing strategies that a CalcViewGroup owns. Subclasses
 * implement the drawing of keys, labels and frames, plus the paint choice. The base class holds
 * one fill Paint and one stroke Paint, both shared. Subclasses must get them from resetFillPaint
 * or resetStrokePaint, which clear the shader, mask filter and shadow layer left by earlier draws.
 */
package com.elrilin.calc.keypad;

import android.graphics.Canvas;
import android.graphics.Paint;

@Deprecated
public abstract class KeyRenderer
{
	public abstract void drawKey(Canvas canvas, int width, int height, boolean pressed);

	public abstract void drawKeyLabel(Canvas canvas, int width, int height,
			boolean primary, String label);

	public abstract void drawKeyLabels(Canvas canvas, int width, int height,
			boolean primary, KeyLabel... labels);

	public abstract void drawKeyFrame(Canvas canvas, int width, int height, boolean pressed, String label);

	/**
	 * Supplies the density used to size the 2dp stroke.
	 */
	protected final CalcViewGroup view;

	protected KeyRenderer(CalcViewGroup view)
	{
		this.view = view;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The stroke width is rounded here, but resetStrokePaint sets the unrounded 2 times
		// density.
		strokePaint.setStrokeWidth(Math.round(2 * view.getDensity()));
	}

	public abstract Paint getPaint(boolean inverted);

	private final Paint fillPaint;
	private final Paint strokePaint;

	protected Paint resetFillPaint()
	{
		// reset to "fill" state: fill, no shader, no filter, no shadow
		Paint p = fillPaint;
		p.setStyle(Paint.Style.FILL);
		p.setShader(null);
		p.setMaskFilter(null);
		p.clearShadowLayer();
		return p;
	}

	protected Paint resetStrokePaint()
	{
		// reset to "stroke" state: stroke, 2dp wide, no shader, no filter, no shadow
		Paint p = strokePaint;
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2 * view.getDensity());
		p.setShader(null);
		p.setMaskFilter(null);
		p.clearShadowLayer();
		return p;
	}
}
