package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;

import com.elrilin.app.AppActivity;
import com.elrilin.g.calculator.ColorThemes;
import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.model.Catalog;
import com.elrilin.formula.Calculator;

import java.util.List;

/**
 * Row of theme buttons inside the scrollable band.
 */
/* package */
class ThemeRow extends CalcViewGroup {

    /**
     * The owner of this view.
     */
    /* package */
    final KeypadView owner;

    /**
     * Class constructor.
     */
    /* package */
    ThemeRow(KeypadView p, Context c, AppActivity a) {

        super(c, a);
        owner = p;

        // Get the theme names and preferences.
        List<String> s = ColorThemes.themeNames();
        Calculator prf = calcApp.getEngine();

        // Create the selector listener of this band.
        KeyListener k = new ModeSelector(this, s, prf);

        // Add the children.
        int l = s.size();
        // Button ids are positions in s, not child positions. A name with no theme gets no button,
        // but its index is still used up, so each id still indexes the same list that ModeSelector
        // reads.
        for (int i = 0; i < l; ++i) {
            Catalog sty = ColorThemes.themeFor(s.get(i));
            if (sty != null) {
                // The owner passed on is the KeypadView p, not this row. The buttons take their
                // fill paint from it.
                addView(new PatternButton(p, c, a, i, k, sty));
            }
        }
    }

    @Override
    public void onShow() {
        // The row repaints and lays itself out again whenever it is shown.
        super.onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration c) {
        // A configuration change reruns the same refresh as showing the row, so sizes derived from
        // density are recomputed.
        super.onConfigurationChanged(c);
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        float density = getDensity();
        int keyW = Math.round(density*keyWidth);
        int keyH = Math.round(density*rowHeight);
        // Children sit side by side from x = 0 in a single line, and keyY stays 0. For example, at
        // density 2 each key is 92x140 px and the third key starts at x = 184.
        int keyX = 0;
        int keyY = 0;
        int n = getChildCount();
        for (int i = 0; i < n; ++i) {
            getChildAt(i).layout(keyX, keyY, keyX + keyW, keyY + keyH);
            keyX += keyW;
        }
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        // The theme bar takes a fixed height, and a width proportional
        // to the number of themes.
        int m = Math.round(getDensity()*rowHeight);
        // The incoming specs are ignored. The width must equal the total width placed in onLayout
        // so the scroll view can reach the last button. For example, 5 themes at density 1.5 give
        // 69*5 = 345 px.
        int w = Math.round(getDensity()*keyWidth) * getChildCount();
        setMeasuredDimension(w, m);
    }

    /**
     * The width of a key, in dp.
     */
    private static final int keyWidth = 46;

    /**
     * The height of a key row, in dp.
     */
    private static final int rowHeight = 70;
}
