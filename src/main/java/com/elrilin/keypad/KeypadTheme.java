/*
 * Supplies fixed colours, sizes and typefaces for the settings panel's text buttons, with the
 * plain typeface for normal buttons and the bold one when pressed. Paints, bounds and font metrics
 * come from the SettingsPanel's shared instances. Every button drawn with this theme therefore
 * reuses the same scratch objects and must set what it needs before each draw.
 */
package com.elrilin.keypad;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elrilin.calc.keypad.HistoryTheme;

class KeypadTheme implements HistoryTheme {
    final SettingsPanel settings;

    KeypadTheme(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public int getCornerRadiusDp() {
        return 0;
    }

    @Override
    public int getStrokeColor() {
        return 0xffe0e0e0;
    }

    @Override
    public int getPressedStrokeColor() {
        return 0xffe0e0e0;
    }

    @Override
    public int getFillColor() {
        return 0xfff0f0f0;
    }

    @Override
    public int getPressedFillColor() {
        return 0xfff0f0f0;
    }

    @Override
    public int getTextColor() {
        return Color.BLACK;
    }

    @Override
    public int getPressedTextColor() {
        // Pressed text uses the normal text colour, so changing getTextColor changes both.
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

    public int getStrokeWidth() {
        return 3;
    }

    @Override
    public Typeface getTypeface() {
        return SettingsPanel.TYPEFACE_PLAIN;
    }

    @Override
    public Typeface getPressedTypeface() {
        return SettingsPanel.TYPEFACE_BOLD;
    }

    @Override
    public Paint getFillPaint() {
        return settings.getFillPaint();
    }

    @Override
    public Paint getStrokePaint() {
        return settings.getStrokePaint();
    }

    @Override
    public RectF getBounds() {
        return settings.bounds;
    }

    @Override
    public Paint.FontMetrics getFontMetrics() {
        return settings.fontMetrics;
    }
}
