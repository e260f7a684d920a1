package com.elrilin.calc.keypad;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Fixed theme for the history pane. The paints, bounds and metrics it returns are the owner's
 * shared instances, not copies.
 */
class HistoryStyle implements HistoryTheme {

	final HistoryView owner;
	
	HistoryStyle(HistoryView owner) {
		this.owner = owner;
	}
	
	@Override
	public int getRadius() {
		return 0;
	}
	
	@Override
	public int getPrimaryColor() {
		return 0xFFE0E0E0;
	}

	@Override
	public int getPrimaryAccentColor() {
		return 0xFFE0E0E0;
	}

	@Override
	public int getSurfaceColor() {
		return 0xFFF0F0F0;
	}
	
	@Override
	public int getSurfaceAccentColor() {
		return 0xFFF0F0F0;
	}
	
	@Override
	public int getTextColor() {
		return 0xFF000000;
	}	
	
	@Override
	public int getTextSize() {
		return 18;
	}

	@Override
	public int getStrokeWidth() {
		return 2;
	}

	@Override
	public int getIconSize() {
		return 3;
	}

	@Override
	public Typeface getNormalTypeface() {
		return HistoryView.NORMAL_TYPEFACE;
	}
	@Override
	public Typeface getBoldTypeface() {
		return HistoryView.BOLD_TYPEFACE;
	}

	@Override
	public Paint getFillPaint() {
		// Each call resets fill style and shadow on the owner's shared paint.
		return owner.getFillPaint();
	}

	@Override
	public Paint getStrokePaint() {
		return owner.getStrokePaint();
	}
	
	@Override
	public RectF getBounds() {
		return owner.bounds;
	}
	
	@Override
	public Paint.FontMetrics getMetrics() {
		return owner.metrics;
	}
}
