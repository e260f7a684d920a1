/*
 * Draws one settings row: a left-aligned label painted on the row's background, with a single
 * control placed to its right. The control's x position comes from the panel-wide labelWidth, so
 * the controls of all rows line up in one column whatever each label's length. The row is at least
 * 54dp tall, grows to fit the control, and centers the control vertically.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.app.AppActivity;
import com.elrilin.app.ScalableView;

class LabeledRow extends CalcViewGroup {
    final SettingsPanel settings;
    private final String label;
    private final View view;

    LabeledRow(SettingsPanel settings, Context context, AppActivity appActivity,
               String label, View view) {
        super(context, appActivity);
        this.settings = settings;
        this.label = label;
        this.view = view;
        setBackgroundColor(0xff424242);
        setWillNotDraw(false);
        addView(view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only ScalableView controls are told they are shown; other controls are just redrawn and
        // relaid out with the row.
        if (view instanceof ScalableView)
            ((ScalableView) view).onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean pressed = isPressed();
        int width = getWidth();
        int height = getHeight();
        float density = getDensity();
        int padding = Math.round(4f * density);
        Paint paint = settings.getTextPaint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(Math.round(18f * density));
        paint.setColor(0xfff8f8f8);
        Paint.FontMetrics metrics = settings.fontMetrics;
        paint.getFontMetrics(metrics);
        // This baseline centers the text box vertically; ascent is negative. With height 108,
        // ascent −34 and descent 9, the baseline is (108 + 34 + 9) / 2 − 9 = 66.5, rounded to 67.
        int textY = Math.round(
                (height - metrics.ascent + metrics.descent) / 2f -
                        metrics.descent);
        canvas.drawText(label, padding, textY, paint);
    }

    // The control starts right of the widest label and is centered vertically.
    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        View view = this.view;
        float density = getDensity();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int padding = Math.round(10f * density);
        int padding2 = Math.round(4f * density);
        // At density 2 with labelWidth 300, this is 8 + 300 + 20 = 328.
        left = padding2 + settings.labelWidth + padding;
        int width2 = view.getMeasuredWidth();
        bottom = view.getMeasuredHeight();
        // The shift binds after the subtraction, so this is half the spare height.
        top = height - bottom >> 1;
        view.layout(left, top, left + width2, top + bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float density = getDensity();
        int padding = Math.round(10f * density);
        // The control's width bound is the row width less labelWidth and the 10dp gap, passed as
        // AT_MOST.
        int viewWidth = width - settings.labelWidth - padding;
        int height = Math.round(54f * density);
        View view = this.view;
        measureChild(view, MeasureSpec.makeMeasureSpec(
                viewWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        // The row stays 54dp tall unless the control measures taller.
        height = Math.max(height, view.getMeasuredHeight());
        setMeasuredDimension(width, height);
    }
}
