package com.elrilin.keypad;

import java.util.List;

import com.elrilin.g.calculator.ColorThemes;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.formula.Calculator;

/**
 * Listener for the label buttons: reports which label is the current
 * one, and passes the clicked label on to the owner's callbacks.
 */
/* package */
class ItemSelector implements KeyListener {

    /**
     * The row holding the buttons.
     */
    /* package */
    final StyleStrip parent;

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
    ItemSelector(StyleStrip p, List i, Calculator s) {
        parent = p;
        items = i;
        prefs = s;
    }

    @Override
    public boolean onKeyDown(int k) {
        // A button is drawn as pressed while its label has the same style as the style name in the
        // preferences. k is used directly as an index into items, so it must lie in 0..size-1.
        return ColorThemes.sameStyle((String)items.get(k), prefs.getStyleName());
    }

    @Override
    public void onKeyClick(int k) {
        // A click only passes the label as the style name to the palette owner's callbacks. The
        // preferences are not changed here, so the pressed state moves only when the style name
        // changes elsewhere.
        parent.stylePanel.keyboard.setStyleName((String)items.get(k));
    }
}
