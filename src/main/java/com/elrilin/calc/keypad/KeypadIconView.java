/*
 * Draws a fixed calculator icon that does not depend on any data, and sizes itself to a 0.7
 * width-to-height ratio. onDraw paints a rounded background in the key colour and a white display
 * band showing "123" in the key colour. Below that it draws a 5-by-4 grid of keys, each a white
 * outline with a shifted white fill over its upper part. All geometry scales from the view's own
 * width and height, and the paints come from the PaintProvider passed in. onMeasure picks the
 * largest box of that ratio that fits the offered bounds.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.PaintProvider;
import com.elrilin.model.Catalog;
import com.elrilin.model.Summary;

public class KeypadIconView extends CalcView {
    public static final float ASPECT_RATIO = 0.7f;
    private final PaintProvider paints;
    /**
     * tmpRect and tmpMetrics are scratch objects reused on every draw, so onDraw allocates nothing
     * for geometry or font metrics.
     */
    private final RectF tmpRect = new RectF();
    private final Path tmpPath = new Path();
    private final Paint.FontMetrics tmpMetrics = new Paint.FontMetrics();
    private Catalog style;

    public KeypadIconView(Context context, AppActivity calcApp, PaintProvider paints) {
        super(context, calcApp);
        this.paints = paints;
    }

    private Paint fillWithColor(Summary style) {
        Paint fillPaint = paints.getFillPaint();
        fillPaint.setColor(style.faceColor);
        return fillPaint;
    }

    private Shader createGradient(int boxWidth, int boxHeight) {
        return new LinearGradient(boxWidth / 2, 0, boxWidth / 2, boxHeight, new int[] {0xff303030, 0xff707070, 0xff404040, 0xff404040, 0xff707070, 0xff303030}, new float[] {0, 0.04f, 0.2f, 0.85f, 0.98f, 1}, Shader.TileMode.CLAMP);
    }

    private Paint setFillColor(int color) {
        Paint fillPaint = paints.getFillPaint();
        fillPaint.setColor(color);
        return fillPaint;
    }

    private Paint getFillPaint() {
        return paints.getFillPaint();
    }

    private Paint getStrokePaint() {
        return paints.getStrokePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int boxWidth = getWidth();
        int boxHeight = getHeight();
        float density = getDensity();
        final RectF rect = tmpRect;
        final Paint fillPaint = getFillPaint();
        fillPaint.setColor(0xfff08010);
        rect.set(0, 0, boxWidth, boxHeight);
        // The background corner radius is 1/20 of the width, e.g. 7 px for a view 140 px wide.
        float radius = boxWidth / 20f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        fillPaint.setShader(null);
        fillPaint.setColor(0xffffffff);
        final int keyColor = 0xfff08010;
        final Paint keyPaint = getStrokePaint();
        keyPaint.setColor(0xffffffff);
        // Margins are 1/20 of the height and 1/16 of the width. For a 140x200 box that gives gridY
        // 10 and gridX 8.75, leaving a 122.5x180 area; the display takes 20% of its height, which
        // is 36.
        float gridY = boxHeight / 20f;
        float gridX = boxWidth / 16f;
        float squareWidth = boxWidth - 2 * gridX;
        float squareHeight = boxHeight - 2 * gridY;
        float lcdHeight = 0.20f * squareHeight;
        // Five rows of keys below the display
        float rowHeight = (squareHeight - lcdHeight) / 5;
        // Each row is 5/6 key and 1/6 gap. In the example, rowHeight 28.8 gives padY 4.8 and a key
        // height of 24.
        float padY = rowHeight / 6;
        float keyY = rowHeight - padY;
        // The width is cut into 23 units, so four keys of 5 units and three gaps of 1 unit fill it
        // exactly: 4*5 + 3 = 23.
        float keyWidth = squareWidth / 23f;
        float keyX = 5 * keyWidth;
        float padX = keyWidth;
        float lcdRadius = squareWidth / 20f;
        rect.set(gridX, gridY, gridX + squareWidth, gridY + lcdHeight);
        canvas.drawRoundRect(rect, lcdRadius, lcdRadius, fillPaint);
        fillPaint.setTextSize(lcdHeight);
        fillPaint.setTextScaleX(1);
        fillPaint.setTextAlign(Paint.Align.RIGHT);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        final Paint.FontMetrics metrics = tmpMetrics;
        fillPaint.getFontMetrics(metrics);
        // Ascent is negative, so this baseline puts the text's top (lcdHeight - (descent -
        // ascent))/2 below the band's top, centring the digits vertically in the display.
        float lcdY = (lcdHeight + metrics.descent - metrics.ascent) / 2 + gridY - metrics.descent;
        fillPaint.setColor(keyColor);
        // The digits are right-aligned one key unit in from the display's right edge.
        canvas.drawText("123", boxWidth - gridX - keyWidth, lcdY, fillPaint);
        fillPaint.setColor(0xffffffff);
        float keyRadius = squareWidth / 28f;
        float keyStroke = 0.35f * keyWidth;
        keyPaint.setStrokeWidth(keyStroke);
        // keyDelta is negative, so each fill rectangle is shifted left by stroke/2.5 against its
        // outline and covers only the top 80% of the key's height.
        float keyDelta = keyStroke / -2.5f;
        float shadowY = keyY * 0.8f;
        // The first row starts 1.5 gaps below the display.
        float keysY = gridY + (1.5f * padY + lcdHeight);
        for (int ky = 0; ky < 5; ky++) {
            float curKeysX = gridX;
            for (int kx = 0; kx < 4; kx++) {
                rect.set(curKeysX, keysY, curKeysX + keyX, keysY + keyY);
                canvas.drawRoundRect(rect, keyRadius, keyRadius, keyPaint);
                rect.set(curKeysX + keyDelta, keysY, curKeysX + keyDelta + keyX, keysY + shadowY);
                canvas.drawRoundRect(rect, keyRadius, keyRadius, fillPaint);
                // Steps to the next column by one key width plus one gap unit.
                curKeysX += keyX + padX;
            }
            keysY += rowHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int boundWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int boundHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // calcWidth is the width the full height would need at the 0.7 ratio; if it exceeds the
        // bound, width becomes the limit instead. E.g. bounds 100x200 give 140 > 100, so the view
        // is 100x143; bounds 200x200 give 140x200.
        int calcWidth = Math.round(boundHeight * ASPECT_RATIO);
        int lay_width;
        int lay_height;
        if (calcWidth > boundWidth) {
            lay_width = boundWidth;
            lay_height = Math.round(lay_width / ASPECT_RATIO);
        } else {
            lay_width = calcWidth;
            lay_height = boundHeight;
        }
        setMeasuredDimension(lay_width, lay_height);
    }

}
