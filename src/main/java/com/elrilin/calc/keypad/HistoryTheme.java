package com.elrilin.calc.keypad;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Look of a TextButton: sizes in dp, shared paints and scratch objects, and colours for the normal
 * and pressed states.
 */
public interface HistoryTheme {

    RectF getBounds();

    int getBorderWidthDp();

    int getCornerRadiusDp();

    Paint getFillPaint();

    Paint getStrokePaint();

    int getFillColor();

    int getPressedFillColor();

    int getStrokeColor();

    int getPressedStrokeColor();

    int getTextColor();

    int getPressedTextColor();

    int getTextSizeDp();

    Typeface getTypeface();

    Typeface getPressedTypeface();

    Paint.FontMetrics getFontMetrics();
}
