/*
 * Supplies the fixed look of buttons drawn with it, such as the Clear button, as a HistoryTheme:
 * flat light-grey fill and stroke, black text, 18 dp text and 2 dp borders. The pressed state
 * changes only the typeface, to bold. Paints, bounds and font metrics are the owning HistoryView's
 * shared instances, so each user must set the paint properties it needs before drawing.
 */
package com.elrilin.calc.keypad;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

class HistoryStyle implements HistoryTheme {

	final HistoryView owner;
	
	HistoryStyle(HistoryView owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCornerRadiusDp() {
		return 0;
	}
	
	@Override
	public int getStrokeColor() {
		return 0xFFE0E0E0;
	}

	@Override
	public int getPressedStrokeColor() {
		return 0xFFE0E0E0;
	}

	@Override
	public int getFillColor() {
		return 0xFFF0F0F0;
	}
	
	@Override
	public int getPressedFillColor() {
		return 0xFFF0F0F0;
	}
	
	@Override
	public int getTextColor() {
		return 0xFF000000;
	}	

	@Override
	public int getPressedTextColor() {
		return getTextColor();
	}
	
	@Override
	public int getTextSizeDp() {
		return 18;
	}

	@Override
	public int getBorderWidthDp() {
		return 2;
	}

	/**
	 * Not one of the HistoryTheme overrides; it returns a fixed 3.
	 */
	public int getIconSize() {
		return 3;
	}

	@Override
	public Typeface getTypeface() {
		return HistoryView.NORMAL_TYPEFACE;
	}
	@Override
	public Typeface getPressedTypeface() {
		return HistoryView.BOLD_TYPEFACE;
	}

	@Override
	public Paint getFillPaint() {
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
	public Paint.FontMetrics getFontMetrics() {
		return owner.metrics;
	}
}
