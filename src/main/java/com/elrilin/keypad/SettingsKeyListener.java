/*
 * Serves the settings panel's on/off switches: ids 1, 2 and 3 map to the force-notation flag, the
 * inverse of degree mode and the inverse of history-enabled. onKeyDown reports the current state
 * for drawing and onKeyClick flips it; any other id reads as unchecked and changes nothing.
 */
package com.elrilin.keypad;

import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.formula.Calculator;
import com.elrilin.resources.StringIds;

class SettingsKeyListener implements KeyListener {
    final SettingsPanel settings;

    SettingsKeyListener(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public boolean onKeyDown(int id) {
        boolean checked = false;
        Calculator calculator = settings.getCalculator();
        switch (id) {
            case 1:
                checked = calculator.isForceNotation();
                break;

            case 2:
                checked = !calculator.isDegreeMode();
                break;

            case 3:
                checked = !calculator.isHistoryEnabled();
                break;
        }
        return checked;
    }

    @Override
    public void onKeyClick(int id) {
        boolean checked = false;
        Calculator calculator = settings.getCalculator();
        switch (id) {
            case 1:
                calculator.setForceNotation(!calculator.isForceNotation());
                break;

            case 2:
                // The new flag is the negation of the current one; fullscreen then follows it.
                checked = !calculator.isDegreeMode();
                calculator.setDegreeMode(checked);
                // Ids 2 and 3 also reapply fullscreen and show the pref_msg_applied_on_reload
                // message after flipping their flag.
                settings.calcApp.applyFullscreen();
                settings.appActivity.showMessage(
                        StringIds.pref_msg_applied_on_reload);
                break;

            case 3:
                checked = !calculator.isHistoryEnabled();
                calculator.setHistoryEnabled(checked);
                settings.calcApp.applyFullscreen();
                settings.appActivity.showMessage(
                        StringIds.pref_msg_applied_on_reload);
                break;
        }
        // Runs for every id, unknown ones included, so the panel is redrawn with the new state
        // after each click.
        settings.calcApp.getMultiPane().onShow();
    }
}
