/*
 * Holds two style resource ids, AppBaseTheme then AppTheme, as consecutive constants.
 */
package com.elrilin.zipcalc;

/**
 * Style resource identifiers.
 */
public final class StyleIds {

    public static final int AppBaseTheme = 0x7f050000;
    public static final int AppTheme = 0x7f050001;
}
