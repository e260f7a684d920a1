/*
 * Defines one integer identifier constant, id_main_frame, for a view.
 */
package com.elrilin.resources;

public final class ViewIds
{
  public static final int id_main_frame = 0x7f060000;
}
