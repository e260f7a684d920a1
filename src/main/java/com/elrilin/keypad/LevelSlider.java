/*
 * Shows one slider with a text label above it for choosing a count of fraction digits from 0 to
 * 15: MODE_PRIMARY writes the minimum count and any other mode writes the maximum. The slider
 * position is treated as a fraction of 15 digits in both directions. Drags only redraw, through
 * SliderListener and refreshValue; the release calls applyValue, which hands the count to
 * KeyboardController. onShow reads the count back from the Calculator, so the slider follows the
 * stored setting.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyboardController;
import com.elrilin.formula.Calculator;
import com.elrilin.slider.drawing.LineSlider;

class LevelSlider extends CalcViewGroup {

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    private static final int VIEW_WIDTH = 180;
    private static final int VIEW_HEIGHT = 66;

    private static final int TRACK_MIN_WIDTH = 176;
    private static final int TRACK_PAD_TOP = 6;
    private static final int TRACK_HEIGHT = 42;
    private static final int HASH_DIV_COUNT = 16;

    private static final int KNOB_PAD = 2;
    private static final int LABEL_PAD = 2;

    private final KeyboardController calcState;
    private final int sliderMode;

    final Paint.FontMetrics metrics = new Paint.FontMetrics();

    final LineSlider slider;

    private final SliderLabel label;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    LevelSlider(Context ctx, AppActivity app, KeyboardController calcState, int mode) {
        super(ctx, app);

        this.calcState = calcState;
        this.sliderMode = mode;

        label = new SliderLabel(this, ctx, app);
        addView(label);

        slider = new LineSlider(ctx, app, 10, 0);
        addView(slider);

        slider.setHashDivCount(HASH_DIV_COUNT);
        slider.setFireOnRelease(true);
        slider.addListener(new SliderListener(this));

        syncFromState();
    }

    /**
     * The pos argument is not used here; the label reads the slider's own position when it
     * redraws.
     */
    void refreshValue(float pos) {
        invalidate();
        refreshTree();
        requestLayout();
    }

    void applyValue(float pos) {
        // Rounds to the nearest count: pos 0.5 gives 7.5, which Math.round makes 8.
        int value = Math.round(pos * 15);
        if (sliderMode == MODE_PRIMARY) {
            calcState.setMinFractionDigits(value);
        } else {
            calcState.setMaxFractionDigits(value);
        }
    }

    private void syncFromState() {
        Calculator state = calcState.getState();
        int value = sliderMode == MODE_PRIMARY ? state.getMinFractionDigits() : state.getMaxFractionDigits();
        // Dividing by 15f keeps a float result, so a count of 8 becomes about 0.533.
        slider.setPos(value / 15f);
    }

    final Paint getLabelPaint() {
        final Paint paint = labelPaint;
        paint.setStyle(Paint.Style.FILL);
        // The text scale goes back to 1 on each call because SliderLabel changes it while drawing,
        // and SliderLabel's first measurement must be taken at scale 1 for its fit ratio to be
        // right.
        paint.setTextScaleX(1);
        return paint;
    }

    @Override
    public void onShow() {
        super.onShow();
        syncFromState();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        float density = getDensity();

        // At density 2 the label spans x 4 to 356 and y 12 to 44, and the track spans y 44 to 128.
        // Both fit inside the 360 by 132 pixels that onMeasure reports.
        int pad = Math.round(KNOB_PAD * density);
        int pady = Math.round(TRACK_PAD_TOP * density);

        int lh = Math.round(16 * density);

        int trackH = Math.round(TRACK_HEIGHT * density);
        int trackW = Math.min(Math.round(TRACK_MIN_WIDTH * density), w - 2 * pad);

        label.layout(pad, pady, pad + trackW, pady + lh);

        pady += lh;

        slider.layout(pad, pady, pad + trackW, pady + trackH);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float density = getDensity();

        // Ignores the measure specs and always asks for 180 by 66 dp.
        setMeasuredDimension(Math.round(VIEW_WIDTH * density), Math.round(VIEW_HEIGHT * density));
    }


    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}
