/*
 * Builds the settings panel's scrolling column of eleven labeled rows in a fixed order, stacked
 * vertically with a 2dp gap. The choice rows are TextButtonRows whose listener turns a button's
 * position into a value, and the three on/off rows are ToggleButtons with ids 1 to 3 that share
 * the panel's key listener. The remaining rows hold the theme view, the style panel and two level
 * sliders. Every child reads labels, glyphs and the theme from the SettingsPanel, so that panel's
 * fields must be set before this row is constructed.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.app.AppActivity;

class KeyRow extends CalcViewGroup {
    final SettingsPanel settings;

    KeyRow(SettingsPanel settings, Context context, AppActivity appActivity) {
        super(context, appActivity);
        this.settings = settings;
        setBackgroundColor(Color.BLACK);

        // The labels' order sets each button's id: calcModeSimple is id 0 and calcModePrecedence
        // is id 1, which EngineKeyListener turns into modes 0 and 1.
        TextButtonRow engineMode = new TextButtonRow(settings, context, appActivity,
                new EngineKeyListener(this),
                settings.calcModeSimple,
                settings.calcModePrecedence);
        // Ids 0, 1 and 2 here become display formats 0, 1 and 2 in DisplayFormatKeyListener.
        TextButtonRow displayFormat = new TextButtonRow(settings, context, appActivity,
                new DisplayFormatKeyListener(this),
                settings.dispModeNormal,
                settings.dispModeSci,
                settings.dispModeEng);
        // The plain string is id 0 (grouping off) and the multi-part SAMPLE_LABELS is id 1
        // (grouping on).
        TextButtonRow groupingMode = new TextButtonRow(settings, context, appActivity,
                new GroupingKeyListener(this),
                "1.2E3",
                SettingsPanel.SAMPLE_LABELS);
        // histModeOriginal is id 0 and histModeCurrent is id 1, which OverflowKeyListener maps to
        // false and true.
        TextButtonRow cursorMode = new TextButtonRow(settings, context, appActivity,
                new OverflowKeyListener(this),
                settings.histModeOriginal,
                settings.histModeCurrent);

        KeypadView setTheme = new KeypadView(context, appActivity,
                settings.controller);
        StylePanel setKeyStyle = new StylePanel(context, appActivity,
                settings.controller);

        LevelSlider setPrecision = new LevelSlider(context, appActivity,
                settings.controller, 1);
        LevelSlider setRoundness = new LevelSlider(context, appActivity,
                settings.controller, 2);

        // Ids 1 to 3 select which calculator flag SettingsKeyListener reads and toggles for each
        // switch.
        ToggleButton showHistory = new ToggleButton(settings, context, appActivity,
                1, settings.keyListener);
        ToggleButton showStatusA = new ToggleButton(settings, context, appActivity,
                2, settings.keyListener);
        ToggleButton showStatusB = new ToggleButton(settings, context, appActivity,
                3, settings.keyListener);

        // Rows appear top to bottom in the order they are added here. The toggle ids do not follow
        // row order: showHistory (id 1) sits under showExp0Label.
        addView(new LabeledRow(settings, context, appActivity,
                settings.calcModeLabel, engineMode));
        addView(new LabeledRow(settings, context, appActivity,
                settings.dispModeLabel, displayFormat));
        addView(new LabeledRow(settings, context, appActivity,
                settings.themeLabel, setTheme));
        addView(new LabeledRow(settings, context, appActivity,
                settings.btnStyleLabel, setKeyStyle));
        addView(new LabeledRow(settings, context, appActivity,
                settings.minDecimalLabel, setPrecision));
        addView(new LabeledRow(settings, context, appActivity,
                settings.maxDecimalLabel, setRoundness));
        addView(new LabeledRow(settings, context, appActivity,
                settings.sciFormatLabel, groupingMode));
        addView(new LabeledRow(settings, context, appActivity,
                settings.showExp0Label, showHistory));
        addView(new LabeledRow(settings, context, appActivity,
                settings.histDispModeLabel, cursorMode));
        addView(new LabeledRow(settings, context, appActivity,
                settings.portShowStatusLabel, showStatusA));
        addView(new LabeledRow(settings, context, appActivity,
                settings.landShowStatusLabel, showStatusB));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The first child starts one gap down and each child is followed by one gap, so the last
        // child ends at count × spacing plus the sum of heights, which is exactly the measured
        // height. At density 2, spacing is 4, and three rows of 108 end at 12 + 324 = 336.
        int spacing = Math.round(getDensity() * 2f);
        int count = getChildCount();
        int y = spacing;
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int top2 = y;
            child.layout(0, top2, width, top2 + childHeight);
            y += childHeight;
            y += spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the full width as an upper bound and the parent's height spec unchanged.
        // The row's height is the sum of their heights plus one spacing per child, matching
        // onLayout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int spacing = Math.round(getDensity() * 2f);
        int count = getChildCount();
        int height = 0;
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(
                    width, MeasureSpec.AT_MOST), heightMeasureSpec);
            height += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, count * spacing + height);
    }
}
