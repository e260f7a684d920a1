/*
 * Maps a display-format button's id to a format value (1 and 2 pass through, any other id gives
 * 0). A button reads as checked when that value equals the calculator's current format, and a
 * click sends the value to the controller.
 */
package com.elrilin.keypad;

import com.elrilin.calc.keypad.KeyListener;

class DisplayFormatKeyListener implements KeyListener {
    final KeyRow keyRow;

    DisplayFormatKeyListener(KeyRow keyRow) {
        this.keyRow = keyRow;
    }

    @Override
    public boolean onKeyDown(int id) {
        int value;
        switch (id) {
            case 1:
                value = 1;
                break;

            case 2:
                value = 2;
                break;

            default:
                value = 0;
                break;
        }
        // This is how each button's checked state is found; for id 2 it is true only while
        // getDisplayFormat() returns 2, and an id of 7 compares against format 0.
        boolean checked = value == keyRow.settings.getCalculator().getDisplayFormat();
        return checked;
    }

    @Override
    public void onKeyClick(int id) {
        int value;
        switch (id) {
            case 1:
                value = 1;
                break;

            case 2:
                value = 2;
                break;

            default:
                value = 0;
                break;
        }
        // The value is applied through the controller's setDisplayFormat.
        keyRow.settings.getController().setDisplayFormat(value);
    }
}
