package com.elrilin.zipcalc;

/**
 * View resource identifiers.
 */
public final class ViewIds {

    /**
     * This must match the id in the compiled resources that the main frame layout gives its root
     * view.
     */
    public static final int id_main_frame = 0x7f060000;
}
