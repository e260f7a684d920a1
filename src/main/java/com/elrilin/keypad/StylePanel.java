/*
 * Shows the button-style choices as one horizontally scrolling StyleStrip inside a fixed 66dp-tall
 * panel. It passes itself to the strip and its buttons, exposing its KeyPainter, the keyboard
 * controller, a fill paint and the current theme catalog. onShow and configuration changes both
 * refresh the strip and then this panel.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyPainter;
import com.elrilin.calc.keypad.KeyboardController;
import com.elrilin.model.Catalog;
import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.ObservableHorizontalScrollView;

class StylePanel extends CalcViewGroup {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final KeyPainter keyPainter;
    final KeyboardController keyboard;
    private final ObservableHorizontalScrollView scroll;
    private final StyleStrip styleStrip;

    private static final int ROW_SIZE_DP = 56;
    private static final int CELL_DP = 62;
    private static final int PANEL_HEIGHT_DP = 66;
    private static final int ROW_SIZE_DP_ALT = 56;
    private static final int CELL_DP_ALT = 62;

    private static final int COLUMNS = 3;
    private static final int GAP_DP = 2;

    StylePanel(Context context, AppActivity appActivity,
               KeyboardController keyboard) {
        super(context, appActivity);
        keyPainter = new KeyPainter(context, appActivity);
        this.keyboard = keyboard;

        scroll = new ObservableHorizontalScrollView(context);
        addView(scroll);
        styleStrip = new StyleStrip(this, context, appActivity);
        scroll.addView(styleStrip);
    }

    /**
     * Resets only style, shader and mask filter; colour and text settings stay as the last user
     * left them.
     */
    final Paint getFillPaint() {
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setMaskFilter(null);
        return paint;
    }

    private Paint getStrokePaint() {
        Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * getDensity());
        paint.setShader(null);
        paint.setMaskFilter(null);
        return paint;
    }

    final Catalog getCatalog() {
        return calcApp.getCurrentTheme();
    }

    @Override
    public void onShow() {
        super.onShow();
        styleStrip.onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Reuses onShow so that a configuration change refreshes the strip and relays out the
        // panel.
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        // The scroll view spans y = padding to y = height − padding: at density 2 in a 132 px
        // panel, that is 4 to 128.
        int padding = Math.round(GAP_DP * getDensity());
        scroll.layout(0, padding,
                right - left, bottom - top - padding * 2 + padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getDensity();
        // The spec variables are reused to hold plain pixel sizes: the parent's width, and the
        // panel height less a 2dp gap top and bottom (132 − 8 = 124 at density 2).
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        heightMeasureSpec = Math.round(PANEL_HEIGHT_DP * density);
        heightMeasureSpec -= Math.round(GAP_DP * density) * 2;
        measureChild(scroll, MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
        // The height is always 66dp whatever the parent's spec; the width is whatever the parent
        // offered.
        setMeasuredDimension(widthMeasureSpec, Math.round(PANEL_HEIGHT_DP * density));
    }
}
