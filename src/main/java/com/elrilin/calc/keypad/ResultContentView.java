/*
 * Stacks the formula text above the result display inside the result pane's scroll view, sizing
 * both from the pane's stored height rather than from its own measure spec. The display takes 60%
 * of that height and the formula area takes the rest. The formula area grows when its text is
 * taller, which makes the content scroll.
 */
package com.elrilin.calc.keypad;

import android.content.Context;

import com.elrilin.app.AppActivity;

class ResultContentView extends CalcViewGroup {
    final ResultPaneView owner;
    final DisplayView keypad;
    final FormulaView valueText;

    ResultContentView(ResultPaneView resultPane, Context context, AppActivity appActivity) {
        super(context, appActivity);
        this.owner = resultPane;

        valueText = new FormulaView(context, appActivity);
        addView(valueText);

        // The display's long press is routed through ResultInputListener to the pane's copy menu.
        keypad = new DisplayView(resultPane, context, appActivity, new ResultInputListener(this));
        addView(keypad);
        keypad.setWantLongPress(true);
        valueText.setEquation(resultPane.getEngine().getCurrentEntry());
    }

    @Override
    public void onShow() {
        super.onShow();

        valueText.setEquation(owner.getEngine().getCurrentEntry());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;

        // Formula text is centered vertically in its area when shorter than the area, otherwise
        // placed at the top.
        int displayHeight = Math.round(owner.height * 0.6f);
        int formulaHeight = bottom - top - displayHeight;

        int y = 0;
        int measuredHeight = valueText.getMeasuredHeight();
        if (measuredHeight >= formulaHeight) {
            y += 0;
        } else {
            y += (formulaHeight - measuredHeight) >>> 1;
        }
        valueText.layout(0, y, 0 + width, y + measuredHeight);

        y = Math.max(formulaHeight, measuredHeight);

        keypad.layout(0, y, 0 + width, y + displayHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = owner.height;

        int displayHeight = Math.round(height * 0.6f);
        int formulaHeight = height - displayHeight;
        // Text size is 80% of half the formula area: a 400 px pane gives a 240 px display, a 160
        // px formula area and 64 px text.
        valueText.setTextSize(Math.round((formulaHeight >> 1) * 0.8f));
        measureChild(valueText, MeasureSpec.AT_MOST | width, MeasureSpec.UNSPECIFIED);
        measureChild(keypad, MeasureSpec.AT_MOST | width, MeasureSpec.AT_MOST | displayHeight);

        setMeasuredDimension(width, displayHeight + Math.max(formulaHeight, valueText.getMeasuredHeight()));
    }
}
