/*
 * Draws the sample number 0.123456789012345 across the label. The integer part and the first N
 * fraction digits are bright and the rest is dim, where N is the owning LevelSlider's position
 * times 15, rounded. The text is squeezed horizontally until it fits, centred, and drawn in two
 * runs with the same Paint.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elrilin.app.AppActivity;
import com.elrilin.calc.keypad.CalcView;

class SliderLabel extends CalcView {

    final LevelSlider owner;

    protected SliderLabel(LevelSlider owner,
                          Context ctx, AppActivity app) {
        super(ctx, app);

        this.owner = owner;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int divs = 16;
        final String text = "0.123456789012345";

        // Position 0.4 gives 6, so the split falls at index 8 and the bright part is 0.123456.
        int value = Math.round(owner.slider.getPos() * (divs - 1));

        String prefix;
        String suffix;

        // Split the sample number after the selected count of fraction digits.
        if (value == 0) {
            prefix = text.substring(0, 1);
            suffix = text.substring(1);

        } else if (value >= (divs - 1)) {
            prefix = text;
            suffix = "";
        } else {
            int pos = 2 + value;
            prefix = text.substring(0, pos);
            suffix = text.substring(pos);
        }

        text.length();

        final int w = getWidth();
        final int h = getHeight();

        final float density = getDensity();

        final int pad = Math.round(4 * density);
        final int tw = w - 2 * pad;
        final int fs = Math.round(16 * density);

        final Paint p = owner.getLabelPaint();
        p.setTextAlign(Paint.Align.LEFT);
        p.setTextSize(fs);
        p.setTypeface(Typeface.DEFAULT_BOLD);

        final Paint.FontMetrics fm = owner.metrics;

        p.getFontMetrics(fm);

        // This width is taken at scale 1 because getLabelPaint resets the scale. The loop then
        // shrinks the scale in 2% steps until the text fits, leaving tsw as the final width used
        // for centring.
        float tsw = p.measureText(text);
        float scaleX = tw / tsw;

        p.setTextScaleX(scaleX);

        while (true) {
            tsw = p.measureText(text);
            if (tsw <= tw) {
                break;
            }
            scaleX *= 0.98f;
            p.setTextScaleX(scaleX);
        }

        // Baseline that centres the text: with h 32, ascent -15 and descent 4 it is round(21.5) =
        // 22.
        int vo = Math.round((h - fm.ascent + fm.descent) / 2 - fm.descent);

        float pw = p.measureText(prefix);

        int x = pad + Math.round((tw - tsw) / 2);

        p.setColor(0xFFF0F0F0);

        canvas.drawText(prefix, x, vo, p);

        p.setColor(0x80F0F0F0);

        // The dim run starts at the prefix's scaled width, so the two runs read as one string.
        canvas.drawText(suffix, x + Math.round(pw), vo, p);


    }
}
