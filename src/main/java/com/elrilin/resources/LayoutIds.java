/*
 * Defines a single integer identifier constant, main_frame, for a layout.
 */
package com.elrilin.resources;

public final class LayoutIds
{
  public static final int main_frame = 0x7f030000;
}
