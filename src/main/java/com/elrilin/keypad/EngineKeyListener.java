/*
 * Maps a button id to an engine mode (0 stays 0, any other id becomes 1). A button reads as
 * checked when that mode matches the calculator's, and a click sets the mode through the
 * controller.
 */
package com.elrilin.keypad;

import com.elrilin.calc.keypad.KeyListener;

class EngineKeyListener implements KeyListener {
    final KeyRow keyRow;

    EngineKeyListener(KeyRow keyRow) {
        this.keyRow = keyRow;
    }

    @Override
    public boolean onKeyDown(int id) {
        int value = id == 0 ? 0 : 1;
        boolean checked =
                value == keyRow.settings.getCalculator().getEngineMode();
        return checked;
    }

    @Override
    public void onKeyClick(int id) {
        int value = id == 0 ? 0 : 1;
        keyRow.settings.getController().setEngineMode(value);
    }
}
