/*
 * Treats id 1 as true and any other id as false for the calculator's overflow-shown flag. A button
 * is checked when the flag matches, and a click writes the flag, then calls onShow on the
 * multi-pane view to redraw.
 */
package com.elrilin.keypad;

import com.elrilin.calc.keypad.KeyListener;

class OverflowKeyListener implements KeyListener {
    final KeyRow keyRow;

    OverflowKeyListener(KeyRow keyRow) {
        this.keyRow = keyRow;
    }

    @Override
    public boolean onKeyDown(int id) {
        boolean value = id == 1;
        boolean checked =
                value == keyRow.settings.getCalculator().isOverflowShown();
        return checked;
    }

    @Override
    public void onKeyClick(int id) {
        boolean value = id == 1;
        keyRow.settings.getCalculator().setOverflowShown(value);
        keyRow.calcApp.getMultiPane().onShow();
    }
}
