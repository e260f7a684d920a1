package com.elrilin.zipcalc;

import app.util.common.support.StringTable;

import com.elrilin.app.AppConfig;

/**
 * Default implementation of the holder of most commonly used text
 * values.
 */
class TextProvider extends AppConfig {

    /**
     * The enclosing activity.
     */
    /* package */
    final MainActivity activity;

    /**
     * Create an implementation instance.
     */
    /* package */
    TextProvider(MainActivity a) {
        // super() runs before the strings field initializer, so the AppConfig constructor must not
        // call any getter of this class.
        super();
        activity = a;
    }

    /**
     * Get the title of the current activity.
     *
     * @return the title.
     */
    @Override
    public String getTitle() {
        // Each getter reads a fixed slot of the string table, and no slot is read by two getters
        // in this class. Changing the table order changes what each getter returns.
        return strings.get(14);
    }

    /**
     * Get the subtitle of the current activity.
     *
     * @return the subtitle.
     */
    @Override
    public String getSubtitle() {
        return strings.get(7);
    }

    /**
     * Get a piece of text from this holder.
     *
     * @param i the text type index.
     * @return the text value, or null if not supported.
     */
    @Override
    public String getTextForIndex(int i) {
        // Only indexes 0, 1, 3 and 4 have text. Index 2, negative values and anything else return
        // null, so callers must handle null.
        switch (i) {
            case 0:
                return strings.get(2);
            case 1:
                return strings.get(13);
            case 3:
                return strings.get(12);
            case 4:
                return strings.get(3);
            default:
                return null;
        }
    }

    /**
     * Internal holder of constant strings.
     */
    private final StringTable strings =
        new StringTable();

    /**
     * Get the optional text on the primary UI.
     *
     * @return the text.
     */
    @Override
    public String getOptionalText() {
        // This getter always returns null, so callers must cope with there being no optional text.
        return null;
    }

    /**
     * Get the primary text on the UI.
     *
     * @return the primary text.
     */
    @Override
    public String getPrimaryText() {
        return strings.get(16);
    }

    /**
     * Get the text on the secondary UI.
     *
     * @return the secondary text.
     */
    @Override
    public String getSecondaryText() {
        return strings.get(9);
    }

    /**
     * Get the tertiary text on the UI.
     *
     * @return the tertiary text.
     */
    @Override
    public String getTertiaryText() {
        return strings.get(15);
    }

    /**
     * Get the hint in the text box.
     *
     * @return the hint.
     */
    @Override
    public String getHint() {
        return strings.get(4);
    }

    /**
     * Get the name of the application.
     *
     * @return the name.
     */
    @Override
    public String getAppName() {
        return strings.get(0);
    }

    /**
     * Get the Cancel string.
     *
     * @return the Cancel label.
     */
    @Override
    public String getCancelLabel() {
        return strings.get(1);
    }

    /**
     * Get the Done string.
     *
     * @return the Done label.
     */
    @Override
    public String getDoneLabel() {
        return strings.get(8);
    }

    /**
     * Get the Back button string.
     *
     * @return the label.
     */
    @Override
    public String getBackLabel() {
        return strings.get(6);
    }

    /**
     * Get the Reset button string.
     *
     * @return the label.
     */
    @Override
    public String getResetLabel() {
        return strings.get(20);
    }

    /**
     * Get the Clear button string.
     *
     * @return the label.
     */
    @Override
    public String getClearLabel() {
        return strings.get(19);
    }

    /**
     * Get the Next button string.
     *
     * @return the label.
     */
    @Override
    public String getNextLabel() {
        return strings.get(17);
    }

    /**
     * Get the Prev button string.
     *
     * @return the label.
     */
    @Override
    public String getPrevLabel() {
        return strings.get(18);
    }

    /**
     * Get the footer text of the activity.
     *
     * @return the footer text.
     */
    @Override
    public String getFooter() {
        return strings.get(21);
    }
}
