/*
 * Defines two integer style identifiers, written in decimal and one apart.
 */
package com.elrilin.resources;

public final class StyleIds {
    public static final int AppBaseTheme = 2131034112;
    public static final int AppTheme = 2131034113;
}
