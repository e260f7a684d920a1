/*
 * Lays out one LabelButton per style name from ColorThemes, side by side as 62dp squares, all
 * sharing one ItemSelector built over the names and the calculator. Its measured width grows with
 * the number of styles, so the enclosing horizontal scroll view can scroll past its viewport.
 * onShow and configuration changes trigger a redraw and a new layout pass.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.g.calculator.ColorThemes;
import com.elrilin.formula.Calculator;
import com.elrilin.app.AppActivity;

import java.util.List;

class StyleStrip extends CalcViewGroup {
    final StylePanel stylePanel;

    StyleStrip(StylePanel stylePanel, Context context, AppActivity appActivity) {
        super(context, appActivity);
        this.stylePanel = stylePanel;
        List<String> themes = ColorThemes.styleNames();
        Calculator calculator = calcApp.getEngine();
        // One selector serves every button; each button gets its list index i as its id.
        ItemSelector selector = new ItemSelector(this, themes, calculator);
        int count = themes.size();
        for (int i = 0; i < count; ++i) {
            String theme = themes.get(i);
            addView(new LabelButton(stylePanel, context, appActivity, i, selector,
                    theme));
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        float density = getDensity();
        // Each child gets a fixed 62dp cell, placed left to right; at density 2 the third button
        // spans 248 to 372.
        int cellWidth = Math.round(density * 62f);
        int cellHeight = Math.round(density * 62f);
        int x = 0;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            child.layout(x, 0, x + cellWidth, 0 + cellHeight);
            x += cellWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored: the width is 62dp times the child count (12 styles at density 2
        // give 1488 px) and the height is one cell. Children are not measured here.
        float density = getDensity();
        int cellSize = Math.round(density * 62f);
        int totalWidth = Math.round(density * 62f);
        totalWidth *= getChildCount();
        setMeasuredDimension(totalWidth, cellSize);
    }
}
