/*
 * Puts a row of TextButtons side by side, one per label given, with each button's id set to its
 * label's position in the argument list. A String label makes a plain text button, and a List is
 * passed as a list of KeyLabel parts. Every button shares the given listener and the panel's
 * theme, and is at least 48dp wide, or wider when its text needs it.
 */
package com.elrilin.keypad;

import android.content.Context;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyLabel;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.calc.keypad.TextButton;
import com.elrilin.app.AppActivity;

import java.util.List;

class TextButtonRow extends CalcViewGroup {
    final SettingsPanel settings;

    TextButtonRow(SettingsPanel settings, Context context, AppActivity appActivity,
                  KeyListener keyListener, Object... labels) {
        super(context, appActivity);
        this.settings = settings;
        for (int i = 0; i < labels.length; ++i) {
            Object label = labels[i];
            // Labels of any other type add no button, but i still advances, so ids keep matching
            // argument positions.
            if (label instanceof String)
                addView(new TextButton(context, appActivity, i, keyListener, settings.theme,
                        (String) label));
            else if (label instanceof List)
                addView(new TextButton(context, appActivity, i, keyListener, settings.theme,
                        (List<KeyLabel>) label));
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
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        float density = getDensity();
        int padding = Math.round(4f * density);
        int spacing = Math.round(8f * density);
        // Buttons are 36dp tall (three quarters of 48dp) but never taller than the row, and are
        // centered vertically.
        int buttonHeight = Math.round(.75f * density * 48f);
        buttonHeight = Math.min(buttonHeight, height);
        int buttonWidth = Math.round(density * 48f);
        int top2 = height - buttonHeight >> 1;
        int left2 = 0;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            TextButton button = (TextButton) getChildAt(i);
            // At density 2, a 120 px text width gives max(96, 128) = 128, and the next button
            // starts 16 px after it.
            int btnWidth = Math.max(buttonWidth, button.getMeasuredTextWidth() + padding * 2);
            button.layout(left2, top2, left2 + btnWidth, top2 + buttonHeight);
            left2 += btnWidth + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getDensity();
        int height = Math.round(54f * density);
        int padding = Math.round(4f * density);
        int spacing = Math.round(8f * density);
        int count = getChildCount();
        int buttonWidth = Math.round(density * 48f);
        int totalWidth = 0;
        for (int i = 0; i < count; ++i) {
            TextButton button = (TextButton) getChildAt(i);
            // Each button is measured before its getMeasuredTextWidth is read.
            measureChild(button, widthMeasureSpec, heightMeasureSpec);
            totalWidth += Math.max(buttonWidth, button.getMeasuredTextWidth() + padding * 2);
        }
        // The widths plus one 8dp gap between each pair give the same total onLayout spreads the
        // buttons over; the height is fixed at 54dp.
        totalWidth += spacing * (count - 1);
        setMeasuredDimension(totalWidth, height);
    }
}
