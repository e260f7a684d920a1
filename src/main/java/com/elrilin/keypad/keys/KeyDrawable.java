/*
 * Draws calculator keys as a filled rectangle inset by padding, plus one of three label kinds: a
 * single centred string, a row of KeyLabel runs at three sizes, or one icon glyph. Each call picks
 * the active or normal colour from its flag and draws nothing when that colour's alpha byte is
 * zero. Every drawing method takes its Paint from resetFillPaint and writes into one shared
 * FontMetrics object.
 */
package com.elrilin.keypad.keys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyLabel;
import com.elrilin.calc.keypad.KeyRenderer;
import com.elrilin.font.manager.FontManager;
import com.elrilin.ui.widget.icon.GlyphMapper;

@Deprecated
public class KeyDrawable extends KeyRenderer {
    private final int baseColor;
    private final int activeColor;
    private final int textColor;
    private final int activeTextColor;
    private final Paint.FontMetrics metrics = new Paint.FontMetrics();

    /**
     * setTypeface ignores null, so this field always holds a typeface, starting with the
     * sans-serif default.
     */
    private volatile Typeface typeface = Typeface.SANS_SERIF;

    /**
     * Padding is in dp; drawKey multiplies it by the view density.
     */
    private volatile float paddingX;
    private volatile float paddingY;

    public KeyDrawable(CalcViewGroup view, int baseColor, int activeColor, int textColor, int activeTextColor) {
        super(view);
        this.baseColor = baseColor;
        this.activeColor = activeColor;
        this.textColor = textColor;
        this.activeTextColor = activeTextColor;
    }

    @Override
    public Paint getPaint(boolean active) {
        final Paint paint = resetFillPaint();
        final int color = active ? activeTextColor : textColor;
        paint.setTypeface(typeface);
        paint.setColor(color);
        return paint;
    }

    public void setPaddingX(float paddingX) {
        this.paddingX = paddingX;
    }

    @Override
    public void drawKey(Canvas canvas, int w, int h, boolean active) {
        final int color = active ? activeColor : baseColor;
        // A colour whose top byte is 0 is fully transparent, so the fill is skipped.
        if ((color & 0xff000000) != 0) {
            final Paint paint = resetFillPaint();

            paint.setColor(color);

            float density = view.getDensity();

            int px = Math.round(paddingX * density);
            int py = Math.round(paddingY * density);

            // With paddingX 2 at density 3 the inset is 6 px, so the rectangle spans 6 to w - 6.
            canvas.drawRect(px, py, px + (w - 2 * px), py + (h - 2 * py), paint);
        }
    }

    @Override
    public void drawKeyLabel(Canvas canvas, int w, int h, boolean active, String text) {
        final int color = active ? activeTextColor : textColor;
        if ((color & 0xff000000) != 0) {
            final Paint paint = resetFillPaint();
            paint.setColor(color);
            paint.setTypeface(typeface);
            // Text size is two thirds of the key height, so h 90 gives 60.
            paint.setTextSize(Math.round(1f * h * 2 / 3));
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fm = metrics;
            paint.getFontMetrics(fm);

            float th = fm.descent - fm.ascent;
            // Ascent is negative, so th is the full text height, and this baseline centres the
            // ascent-to-descent box in the key.
            float vo = (h + th) / 2 - fm.descent;

            int x = w >> 1;
            int y = Math.round(vo);

            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void drawKeyLabels(Canvas canvas, int w, int h, boolean active, KeyLabel... labels) {
        final int color = active ? activeTextColor : textColor;
        if ((color & 0xff000000) != 0) {
            // For a 100 by 120 key the main size is min(60, 40) = 40, and the two smaller sizes
            // are both 16.
            int mainSize = Math.round(Math.min(0.5f * h, 0.4f * w));
            int subSize = Math.round(0.4f * mainSize);
            int supSize = Math.round(0.4f * mainSize);

            final Paint paint = resetFillPaint();
            paint.setTypeface(typeface);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(color);

            paint.setTextSize(mainSize);

            Paint.FontMetrics fm = metrics;
            paint.getFontMetrics(fm);

            int vo = Math.round((h + fm.descent - fm.ascent) / 2 - fm.descent);
            // Kind 1 runs use a baseline raised by 45% of the main ascent. Kind 2 runs get a
            // baseline that puts their descent line on the main text's descent line.
            int subVo = Math.round(vo + 0.45f * fm.ascent);
            float mainDescent = fm.descent;

            paint.setTextSize(supSize);

            paint.getFontMetrics(fm);
            int supVo = Math.round(mainDescent + vo - fm.descent);

            paint.setTextSize(subSize);

            paint.getFontMetrics(fm);

            // The first pass sums each run's width at its own size so the row can be centred. The
            // second pass must pick the same sizes, or the row drifts off centre. An empty labels
            // array draws nothing.
            float totalW = 0;
            for (KeyLabel label : labels) {
                switch (label.getKind()) {
                    case 1:
                        paint.setTextSize(subSize * label.getScale());
                        break;
                    case 2:
                        paint.setTextSize(supSize * label.getScale());
                        break;
                    default:
                        paint.setTextSize(mainSize * label.getScale());
                        break;
                }

                float lw = paint.measureText(label.getText());
                totalW += lw;
            }
            int size = labels.length;
            float x = (w - totalW) / 2;
            for (int i = 0; i < size; i++) {
                KeyLabel label = labels[i];
                int y;
                switch (label.getKind()) {
                    case 1:
                        paint.setTextSize(subSize * label.getScale());
                        y = subVo;
                        break;
                    case 2:
                        paint.setTextSize(supSize * label.getScale());
                        y = supVo;
                        break;
                    default:
                        paint.setTextSize(mainSize * label.getScale());
                        // A scaled-down main run moves up by half the size it lost: size 40 at
                        // scale 0.5 rises by 10 px.
                        y = vo - Math.round((mainSize - mainSize * label.getScale()) / 2);
                        break;

                }
                float lw = paint.measureText(label.getText());
                canvas.drawText(label.getText(), x, y, paint);
                x += lw;
            }
        }
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            this.typeface = typeface;
        }
    }

    public void setPaddingY(float paddingY) {
        this.paddingY = paddingY;
    }

    @Override
    public void drawKeyFrame(Canvas canvas, int w, int h, boolean active, String glyph) {
        final int color = active ? activeTextColor : textColor;
        if ((color & 0xff000000) != 0) {
            FontManager fontManager = view.getCalcApp().getFontManager();
            GlyphMapper glyphMapper = fontManager.getGlyphMapper();
            // The glyph name goes through GlyphMapper twice, from name to code and from code to a
            // character. It is drawn as that single char in icon typeface 0, at 60% of the key's
            // shorter side.
            int textSize = Math.round(0.6f * Math.min(w, h));
            int metaGlyph = glyphMapper.toCode(glyph);
            int code = glyphMapper.toGlyph(metaGlyph);
            char[] chars = new char[] {(char)code};

            final Paint paint = resetFillPaint();
            paint.setColor(color);
            paint.setTypeface(fontManager.getIconTypeface(0));
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fm = metrics;
            paint.getFontMetrics(fm);

            float th = fm.descent - fm.ascent;
            float vo = (h + th) / 2 - fm.descent;

            int x = w >> 1;
            int y = Math.round(vo);

            canvas.drawText(chars, 0, 1, x, y, paint);
        }
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getActiveTextColor() {
        return activeTextColor;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public float getPaddingY() {
        return paddingY;
    }

    public Typeface getTypeface() {
        return typeface;
    }

}
