package com.elrilin.zipcalc;

/**
 * Layout resource identifiers.
 */
public final class LayoutIds {

    /**
     * This must equal the compiled id of the main frame layout, or inflating it by this constant
     * loads another layout.
     */
    public static final int main_frame = 0x7f030000;
}
