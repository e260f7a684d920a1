/*
 * Holds the app's only view id, id_main_frame.
 */
package com.elrilin.app;

public final class ViewIds {

  public static final int id_main_frame = 0x7f060000;
}
