/*
 * Button that paints a bordered rounded rectangle from a HistoryTheme, with a label that is either
 * one centred string or a run of KeyLabel parts at three sizes. It shows the pressed look when the
 * view is pressed or when listener.onKeyDown(buttonId) returns true. onMeasure stores the label's
 * width in measuredTextWidth and onDraw centres the part run with it, so drawing a part list
 * depends on a prior measure pass. Paints, bounds and font metrics all come from the theme and are
 * reconfigured on each use.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elrilin.app.AppActivity;

import java.util.List;

public class TextButton extends LongPressButton {
    private final HistoryTheme style;
    private final String text;
    private final List<KeyLabel> attrText;
    /**
     * Label width in pixels from the last onMeasure, 0 until then; only the part-list drawing
     * reads it.
     */
    private int measuredTextWidth;
    
    /**
     * Each constructor sets one label form and nulls the other; onDraw tests text first.
     */
    public TextButton(Context context, AppActivity calcApp, int buttonId, KeyListener keyListener, HistoryTheme style, String text) {
        super(context, calcApp, buttonId, keyListener);
        this.style = style;
        this.text = text;
        this.attrText = null;
    }
    
    public TextButton(Context context, AppActivity calcApp, int buttonId, KeyListener keyListener, HistoryTheme style, List<KeyLabel> text) {
        super(context, calcApp, buttonId, keyListener);
        this.style = style;
        this.text = null;
        this.attrText = text;
    }
    
    public List<KeyLabel> getAttrText() {
        return attrText;
    }
    
    public int getMeasuredTextWidth() {
        return measuredTextWidth;
    }
    
    public String getText() {
        return text;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        final HistoryTheme style = this.style;
        // A key the listener reports as down draws the pressed look even without a touch.
        boolean pressed = isPressed() || listener.onKeyDown(buttonId);
        int boxWidth = getWidth();
        int boxHeight = getHeight();
        float density = getDensity();
        RectF bounds = style.getBounds();
        float stroke = density * style.getBorderWidthDp();
        // The inset is half the stroke, so the border, drawn centred on the bounds, stays inside
        // the view. Density 2 and 1.5 dp give stroke 3 and inset round(1.5) = 2.
        int inset = Math.round(stroke / 2f);
        float radius = density * style.getCornerRadiusDp();
        bounds.set(inset, inset, boxWidth - inset, boxHeight - inset);
        Paint fillPaint = style.getFillPaint();
        fillPaint.setColor(pressed ? style.getPressedFillColor() : style.getFillColor());
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        Paint strokePaint = style.getStrokePaint();
        strokePaint.setColor(pressed ? style.getPressedStrokeColor() : style.getStrokeColor());
        strokePaint.setStrokeWidth(Math.round(stroke));
        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        int pixels = Math.round(style.getTextSizeDp() * density);
        // Text settings are set afresh on each draw because the same theme paint was just used for
        // the fill and is reconfigured in onMeasure.
        fillPaint.setTypeface(pressed ? style.getPressedTypeface() : style.getTypeface());
        fillPaint.setColor(pressed ? style.getPressedTextColor() : style.getTextColor());
        fillPaint.setTextSkewX(0);
        fillPaint.setTextScaleX(1);
        Paint.FontMetrics metrics = style.getFontMetrics();
        fillPaint.setTextSize(pixels);
        fillPaint.getFontMetrics(metrics);
        int baseY = Math.round((boxHeight - metrics.ascent + metrics.descent) / 2f - metrics.descent);
        if (text != null) {
            fillPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, boxWidth >> 1, baseY, fillPaint);
        } else {
            fillPaint.setTextAlign(Paint.Align.LEFT);
            // Exponent parts use 70% of the base size and kind 2 parts use 60%, matching onMeasure
            // so the stored width fits the run.
            int expSize = Math.round(0.7f * pixels);
            int uncSize = Math.round(0.6f * pixels);
            float expOffset = metrics.descent;
            // Ascent of the full-size text, used to raise the exponent
            float baseAscent = metrics.ascent;
            float uncOffset = expOffset;
            fillPaint.setTextSize(uncSize);
            fillPaint.getFontMetrics(metrics);
            // Lowers kind 2 parts so their descent line meets that of the base text: a base
            // descent of 8 and a small descent of 5 put uncY 3 px below baseY.
            int uncY = Math.round(baseY + uncOffset - metrics.descent);
            fillPaint.setTextSize(expSize);
            fillPaint.getFontMetrics(metrics);
            // Raised by 45% of the base ascent, which is negative.
            int expY = Math.round(baseY + baseAscent * 0.45f);
            // Centres the run using the width that onMeasure stored.
            float xPos = (boxWidth - measuredTextWidth) / 2f;
            for (KeyLabel label : attrText) {
                int yPos;
                switch (label.getKind()) {
                case 0:
                    fillPaint.setTextSize(label.getScale() * pixels);
                    yPos = baseY;
                    break;
                case 1:
                    fillPaint.setTextSize(label.getScale() * expSize);
                    yPos = expY;
                    break;
                case 2:
                    fillPaint.setTextSize(label.getScale() * uncSize);
                    yPos = uncY;
                    break;
                // Other kinds are drawn at full size on the base line.
                default:
                    fillPaint.setTextSize(label.getScale() * pixels);
                    yPos = baseY;
                    break;
                }
                String str = label.getText();
                float width = fillPaint.measureText(str);
                canvas.drawText(str, xPos, yPos, fillPaint);
                xPos += width;
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets the view size first; this override only records the label width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final HistoryTheme style = this.style;
        // Measures with the typeface of the current state, since onDraw switches typefaces when
        // pressed.
        boolean pressed = isPressed() || listener.onKeyDown(buttonId);
        int pixels = Math.round(getDensity() * this.style.getTextSizeDp());
        Typeface typeface = pressed ? style.getPressedTypeface() : style.getTypeface();
        Paint paint = style.getFillPaint();
        paint.setTypeface(typeface);
        paint.setTextSkewX(0);
        paint.setTextScaleX(1);
        if (text != null) {
            paint.setTextSize(pixels);
            // Rounded up to whole pixels.
            measuredTextWidth = (int) Math.ceil(paint.measureText(text));
        } else if (attrText != null) {
            // Same size ratios as onDraw, so the sum matches the drawn run.
            int expSize = Math.round(0.7f * pixels);
            int uncSize = Math.round(0.6f * pixels);
            int width = 0;
            for (KeyLabel label : attrText) {
                switch (label.getKind()) {
                case 0:
                    paint.setTextSize(label.getScale() * pixels);
                    break;
                case 1:
                    paint.setTextSize(label.getScale() * expSize);
                    break;
                case 2:
                    paint.setTextSize(label.getScale() * uncSize);
                    break;
                }
                String str = label.getText();
                width += paint.measureText(str);
            }
            measuredTextWidth = width;
        }
    }
    
}
