/*
 * Paints a rounded, translucent panel with a light border and a blurred inner rounded area, and
 * takes every touch. The blur filter and gradient are built on first use and kept until a
 * configuration change clears them. The two paint getters reset shared Paint objects before each
 * use, because onDraw puts a mask filter and a new stroke width on them. The panel places no
 * children of its own.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.MainFrame;

@Deprecated
public class RoundedPanel extends CalcViewGroup {

    private final RectF bounds = new RectF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BlurMaskFilter blurFilter;
    private LinearGradient gradient;

    private final MainFrame host;

    public RoundedPanel(Context ctx,
                        AppActivity app,
                        MainFrame host) {
        super(ctx, app);

        this.host = host;
        setWillNotDraw(false);
    }

    /**
     * The first call fixes the radius. Later calls return the cached filter whatever size they
     * pass, until onConfigurationChanged sets it back to null.
     */
    private BlurMaskFilter createBlurFilter(float maxShadowSize) {

        if (blurFilter == null) {
            blurFilter = new BlurMaskFilter(maxShadowSize, BlurMaskFilter.Blur.NORMAL);
        }
        return blurFilter;
    }

    private Shader createGradient(int width, int height, float maxShadowSize) {
        if (gradient == null) {
            // The gradient line runs 3% of the half width and half height on either side of the
            // centre; for 200 by 100 it goes from (97, 48.5) to (103, 51.5).
            float radius = width / 2.0f;
            float inset = 0.03f * radius;
            float inset2 = 0.03f * (height / 2.0f);
            gradient = new LinearGradient(radius - inset, height / 2.0f - inset2, radius + inset,
                    height / 2.0f + inset2, 0xFFF0F0F0, 0xFF707070,
                    Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    private Paint getFillPaint() {
        final Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        // The reset matters because onDraw puts the blur filter on this paint; without it, the
        // next frame's outer fill would be blurred too.
        paint.clearShadowLayer();
        paint.setMaskFilter(null);
        paint.setShader(null);
        return paint;
    }

    private Paint getStrokePaint() {
        final Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.clearShadowLayer();
        paint.setMaskFilter(null);
        paint.setShader(null);
        // onDraw replaces this width with 3 dp after the call.
        paint.setStrokeWidth(Math.round(2 * getDensity()));
        return paint;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both caches are dropped so they are rebuilt on next use.
        gradient = null;
        blurFilter = null;
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        final float density = getDensity();

        final Paint p = getFillPaint();
        final RectF box = this.bounds;
        p.setColor(0xE0E0E8F0);

        // The corner radius is one sixteenth of the shorter side and is reused for the inner box.
        float cornerRadius = Math.min(width, height) / 16.f;

        box.set(0, 0, width, height);

        canvas.drawRoundRect(box, cornerRadius, cornerRadius, p);

        Paint s = getStrokePaint();
        s.setColor(0xF0F0F0F0);
        s.setStrokeWidth(Math.round(3 * density));

        canvas.drawRoundRect(box, cornerRadius, cornerRadius, s);

        // For a 320 by 160 panel the radius is 10 and the inset is round(5.28) = 5. The inner box
        // then runs from 5 to 315 across and 5 to 155 down, with a blur radius of 2.5.
        int inset = Math.round(0.033f * Math.min(width, height));

        box.set(inset, inset, inset + width - 2 * inset, inset + height - 2 * inset);

        p.setColor(0xE0F0F0F0);
        p.setMaskFilter(createBlurFilter(inset / 2.0f));

        canvas.drawRoundRect(box, cornerRadius, cornerRadius, p);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume every touch so it does not reach views below.
        return true;
    }
}
