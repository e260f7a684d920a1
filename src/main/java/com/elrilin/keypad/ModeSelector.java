package com.elrilin.keypad;

import java.util.List;

import com.elrilin.g.calculator.ColorThemes;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.formula.Calculator;

/**
 * Listener for the theme buttons: reports which theme is the current
 * one, and passes the clicked theme on to the keypad's callbacks.
 */
/* package */
class ModeSelector implements KeyListener {

    /**
     * The row holding the buttons.
     */
    /* package */
    final ThemeRow parent;

    /**
     * The list of items on this band.
     */
    private final List items;

    /**
     * The current preferences.
     */
    private final Calculator prefs;

    /**
     * Class constructor.
     */
    /* package */
    ModeSelector(ThemeRow p, List i, Calculator s) {
        parent = p;
        items = i;
        prefs = s;
    }

    @Override
    public boolean onKeyDown(int k) {
        // k is the button id, which is a position in the theme-name list built by ThemeRow, so it
        // must be in range. A theme is reported as pressed when it matches the preference theme
        // name.
        return ColorThemes.sameTheme((String)items.get(k), prefs.getThemeName());
    }

    @Override
    public void onKeyClick(int k) {
        // A click passes the theme name as text to the keypad's callbacks. The preferences are not
        // changed here.
        parent.owner.callbacks.setThemeName((String)items.get(k));
    }
}
