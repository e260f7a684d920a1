/*
 * The two style ids: a base theme and the app theme.
 */
package com.elrilin.app;

public final class StyleIds {

  public static final int AppBaseTheme = 0x7f050000;
  public static final int AppTheme = 0x7f050001;
}
