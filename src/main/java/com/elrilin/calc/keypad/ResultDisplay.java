/*
 * Formats an entry's ratio and paints it as the button face. onDraw formats through formatValue
 * and drops a trailing "E0" unless notation is forced. It sends exponent text to drawWithExponent
 * only when the value parses as a number and grouping is on, and sends everything else to
 * drawPlain. Both painters take colours from the owner's settings metadata and borrow the owner's
 * text paint and font metrics, so each resets the horizontal scale it changed before returning.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.model.Asset;
import com.elrilin.model.Summary;
import com.elrilin.formula.Calculator;

import java.util.Arrays;
import java.util.List;

/**
 * Button that shows the value in entry as text; when grouping is enabled, an exponent is drawn
 * raised after a "×10" sign.
 */
class ResultDisplay extends LongPressButton {
    final HistoryView owner;
    private final Asset entry;
    
    ResultDisplay(HistoryView owner, Context context, AppActivity calcApp, Asset entry, int buttonId, KeyListener keyListener) {
        super(context, calcApp, buttonId, keyListener);
        this.owner = owner;
        this.entry = entry;
    }
    
    /**
     * While the calculator shows overflow, the value is formatted with formatNumber without the
     * entry; otherwise formatEntry formats it against the entry.
     */
    private String formatValue(double value) {
        Calculator calc = owner.getCalculator();
        if (calc.isOverflowShown()) {
            return calc.formatNumber(value);
        }
        return calc.formatEntry(entry, value);
    }
    
    private void drawPlain(Canvas canvas, Calculator calc, String text) {
        Summary style = owner.getSettings().metadata;
        boolean pressed = isPressed();
        int boxWidth = getWidth();
        int boxHeight = getHeight();
        float density = getDensity();
        // The background follows the pressed state, and so does the text colour below.
        canvas.drawColor(pressed ? style.pressedFaceColor : style.faceColor);
        int pixels = Math.round(18 * density);
        Paint paint = owner.getTextPaint();
        paint.setTextSize(pixels);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(pressed ? style.pressedTextColor : style.textColor);
        Paint.FontMetrics metrics = owner.metrics;
        paint.getFontMetrics(metrics);
        // Ascent is negative, so this puts the text's top (boxHeight - (descent - ascent))/2 from
        // the top. E.g. boxHeight 60, ascent -17 and descent 4 give round(40.5 - 4) = 37.
        int baselineY = Math.round((boxHeight - metrics.ascent + metrics.descent) / 2f - metrics.descent);
        float width = paint.measureText(text);
        // Text wider than 90% of the box is squeezed horizontally to fit: 225 px in a 200 px box
        // gets scale 180/225 = 0.8.
        if (width > 0.9f * boxWidth) {
            paint.setTextScaleX(0.9f * boxWidth / width);
        }
        canvas.drawText(text, boxWidth >> 1, baselineY, paint);
        // The scale is restored because the paint belongs to owner.
        paint.setTextScaleX(1f);
    }
    
    /**
     * Requires text to hold an 'E' after at least one character, as onDraw checks; otherwise
     * substring(0, expPos) fails.
     */
    private void drawWithExponent(Canvas canvas, Calculator calc, String text) {
        Summary style = owner.getSettings().metadata;
        boolean pressed = isPressed();
        int boxWidth = getWidth();
        int boxHeight = getHeight();
        float density = getDensity();
        int inset = Math.round(2 * density);
        canvas.drawColor(pressed ? style.pressedFaceColor : style.faceColor);
        int expPos = text.indexOf('E');
        // E.g. "1.5E12" becomes "1.5", a "×10" sign and "12". The loops below size each part by
        // getKind(), and kind 1 takes the smaller exponent size.
        List<KeyLabel> components = Arrays.asList(
                new KeyLabel(text.substring(0, expPos)),
                new KeyLabel("\u00d710", 0.85f),
                new KeyLabel(text.substring(expPos + 1), 1, 0.9f)
        );
        int pixels = Math.round(18 * density);
        Paint paint = owner.getTextPaint();
        paint.setTextSize(pixels);
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = owner.metrics;
        paint.getFontMetrics(metrics);
        int baseY = Math.round((boxHeight - metrics.ascent + metrics.descent) / 2f - metrics.descent);
        // Exponent text is 65% of the base size, e.g. 23 px for 36 px.
        int expSize = Math.round(0.65f * pixels);
        float expOffset = metrics.descent;
        // Ascent of the full-size text, used to raise the exponent
        float baseAscent = metrics.ascent;
        paint.setTextSize(expSize);
        paint.getFontMetrics(metrics);
        // Ascent is negative, so the exponent baseline sits 45% of the base ascent above baseY:
        // baseY 37 and ascent -33 give round(22.15) = 22.
        int expY = Math.round(baseY + baseAscent * 0.45f);
        // This first pass sums the widths at scale 1 to decide squeezing and centring.
        float width = 0;
        for (KeyLabel label : components) {
            switch (label.getKind()) {
            case 0:
                paint.setTextSize(label.getScale() * pixels);
                break;
            case 1:
                paint.setTextSize(label.getScale() * expSize);
                break;
            }
            String str = label.getText();
            width += paint.measureText(str);
        }
        float unpadWidth = boxWidth - 2 * inset;
        // If the run is wider than the box minus 2 dp on each side, scaleX shrinks every part by
        // the same factor.
        if (width > unpadWidth) {
            paint.setTextScaleX(unpadWidth / width);
        }
        // Centring uses the unscaled width. After squeezing, that width exceeds the padded box, so
        // max picks the inset and the run starts at the left padding.
        float xPos = Math.max(inset, (boxWidth - width) / 2f);
        for (KeyLabel label : components) {
            int yPos;
            switch (label.getKind()) {
            case 1:
                paint.setTextSize(label.getScale() * expSize);
                yPos = expY;
                break;
            default:
                paint.setTextSize(label.getScale() * pixels);
                yPos = baseY;
                break;
            }
            String str = label.getText();
            // The width is measured after the scale was set, so positions advance by the squeezed
            // widths.
            float w = paint.measureText(str);
            canvas.drawText(str, xPos, yPos, paint);
            xPos += w;
        }
        // The paint belongs to owner, so the full text size and scale are put back for its next user.
        paint.setTextSize(pixels);
        paint.setTextScaleX(1f);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        Calculator calc = calcApp.getEngine();
        String text = formatValue(entry.ratio);
        // Non-numeric text is never trimmed or split and always goes to drawPlain.
        boolean numeric = calc.parseNumber(text) != null;
        // E.g. "2.5E0" becomes "2.5" unless notation is forced.
        if (numeric && text.endsWith("E0") && !calc.isForceNotation()) {
            text = text.substring(0, text.length() - 2);
        }
        // indexOf > 0 requires a mantissa before the 'E'; with grouping off, exponent text is
        // drawn plainly as it is.
        if (numeric && text.indexOf('E') > 0 && calc.isGroupingEnabled()) {
            drawWithExponent(canvas, calc, text);
        } else {
            drawPlain(canvas, calc, text);
        }
    }
}
