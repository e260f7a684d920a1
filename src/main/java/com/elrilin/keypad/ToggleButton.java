/*
 * Draws an on/off switch icon for one setting. On each draw it asks its listener's onKeyDown
 * whether its id is checked and paints the on or off glyph from SettingsPanel. The button is fixed
 * at 56 by 48dp.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.calc.keypad.LongPressButton;
import com.elrilin.app.AppActivity;

class ToggleButton extends LongPressButton {
    final SettingsPanel settings;

    ToggleButton(SettingsPanel settings, Context context, AppActivity appActivity,
                 int buttonId, KeyListener keyListener) {
        super(context, appActivity, buttonId, keyListener);
        this.settings = settings;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onKeyDown serves here only as a state query, so each draw shows the calculator's current
        // value.
        boolean checked = listener.onKeyDown(buttonId);
        char[] text = checked ? settings.toggleOnGlyph : settings.toggleOffGlyph;

        int width = getWidth();
        int height = getHeight();
        // Halved to give the center x for the CENTER-aligned glyph.
        width >>= 1;

        Paint paint = settings.getFillPaint();
        paint.setTypeface(calcApp.getFontManager().getIconTypeface(0));
        // The glyph is 80% of the height: 96 px tall gives 77 px.
        paint.setTextSize(Math.round(height * .8f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextScaleX(1f);
        paint.setColor(settings.theme.getPressedStrokeColor());
        Paint.FontMetrics metrics = settings.fontMetrics;
        paint.getFontMetrics(metrics);
        int centerY = Math.round(
                (height - metrics.ascent + metrics.descent) / 2f -
                        metrics.descent);
        // Only the first char of the glyph array is drawn.
        canvas.drawText(text, 0, 1, width, centerY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getDensity();
        int width = Math.round(density * 56f);
        int height = Math.round(density * 48f);
        setMeasuredDimension(width, height);
    }
}
