package com.elrilin.model;

/**
 * A colour theme of the calculator screens: one colour set for each part the views paint.
 */
public class Catalog {

    /** The theme name. */
    public String name;

    /** Keypad background. */
    public Summary header;

    /** Toolbar and its popup menus. */
    public Summary body;

    /** Display pane and its formula. */
    public Summary footer;

    /** Text of the display's value and status line. */
    public Summary summary;

    /** Value buttons of the history entries. */
    public Summary metadata;

    /** Formulas of the history entries. */
    public Summary extra;

    /** Digit, decimal point and backspace keys. */
    public Summary left;

    /** Equals key. */
    public Summary top;

    /** Clear, sign, arithmetic and percent keys. */
    public Summary right;

    /** Memory keys. */
    public Summary bottom;

    /** Parentheses, Rad/Deg and pi keys. */
    public Summary sidebar;

    /** Function keys of the landscape panel. */
    public Summary banner;
}
