/*
 * Treats id 1 as grouping on and every other id as off. A button is checked when that matches the
 * calculator flag, and a click writes the flag straight to the calculator and then calls onShow on
 * the multi-pane view so the change is redrawn.
 */
package com.elrilin.keypad;

import com.elrilin.calc.keypad.KeyListener;

class GroupingKeyListener implements KeyListener {
    final KeyRow keyRow;

    GroupingKeyListener(KeyRow keyRow) {
        this.keyRow = keyRow;
    }

    @Override
    public boolean onKeyDown(int id) {
        boolean value = id == 1;
        boolean checked =
                value == keyRow.settings.getCalculator().isGroupingEnabled();
        return checked;
    }

    @Override
    public void onKeyClick(int id) {
        boolean value = id == 1;
        keyRow.settings.getCalculator().setGroupingEnabled(value);
        keyRow.calcApp.getMultiPane().onShow();
    }
}
