/*
 * Holds the app's only layout id, main_frame.
 */
package com.elrilin.app;

public final class LayoutIds {

  public static final int main_frame = 0x7f030000;
}
