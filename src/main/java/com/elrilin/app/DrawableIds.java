/*
 * Integer ids for a set of action icons, with one public constant per icon name.
 */
package com.elrilin.app;

public final class DrawableIds {

  /**
   * Values start at 0x7f020000 and go up by one per entry, in the same alphabetical order as the
   * names, so the 63rd and last entry, ic_action_warning, is 0x7f02003e.
   */
  public static final int ic_action_about = 0x7f020000;
  public static final int ic_action_accept = 0x7f020001;
  public static final int ic_action_back = 0x7f020002;
  public static final int ic_action_bad = 0x7f020003;
  public static final int ic_action_call = 0x7f020004;
  public static final int ic_action_camera = 0x7f020005;
  public static final int ic_action_cancel = 0x7f020006;
  public static final int ic_action_cloud = 0x7f020007;
  public static final int ic_action_collapse = 0x7f020008;
  public static final int ic_action_collection = 0x7f020009;
  public static final int ic_action_copy = 0x7f02000a;
  public static final int ic_action_crop = 0x7f02000b;
  public static final int ic_action_cut = 0x7f02000c;
  public static final int ic_action_discard = 0x7f02000d;
  public static final int ic_action_download = 0x7f02000e;
  public static final int ic_action_edit = 0x7f02000f;
  public static final int ic_action_error = 0x7f020010;
  public static final int ic_action_expand = 0x7f020011;
  public static final int ic_action_fast_forward = 0x7f020012;
  public static final int ic_action_favorite = 0x7f020013;
  public static final int ic_action_forward = 0x7f020014;
  public static final int ic_action_full_screen = 0x7f020015;
  public static final int ic_action_good = 0x7f020016;
  public static final int ic_action_half_important = 0x7f020017;
  public static final int ic_action_help = 0x7f020018;
  public static final int ic_action_import_export = 0x7f020019;
  public static final int ic_action_important = 0x7f02001a;
  public static final int ic_action_labels = 0x7f02001b;
  public static final int ic_action_new = 0x7f02001c;
  public static final int ic_action_new_label = 0x7f02001d;
  public static final int ic_action_new_picture = 0x7f02001e;
  public static final int ic_action_next = 0x7f02001f;
  public static final int ic_action_next_item = 0x7f020020;
  public static final int ic_action_not_important = 0x7f020021;
  public static final int ic_action_overflow = 0x7f020022;
  public static final int ic_action_paste = 0x7f020023;
  public static final int ic_action_pause = 0x7f020024;
  public static final int ic_action_picture = 0x7f020025;
  public static final int ic_action_play = 0x7f020026;
  public static final int ic_action_previous = 0x7f020027;
  public static final int ic_action_previous_item = 0x7f020028;
  public static final int ic_action_redo = 0x7f020029;
  public static final int ic_action_redo_all = 0x7f02002a;
  public static final int ic_action_refresh = 0x7f02002b;
  public static final int ic_action_remove = 0x7f02002c;
  public static final int ic_action_return_from_full_screen = 0x7f02002d;
  public static final int ic_action_rewind = 0x7f02002e;
  public static final int ic_action_rotate_left = 0x7f02002f;
  public static final int ic_action_rotate_right = 0x7f020030;
  public static final int ic_action_save = 0x7f020031;
  public static final int ic_action_screen_rotation = 0x7f020032;
  public static final int ic_action_search = 0x7f020033;
  public static final int ic_action_select_all = 0x7f020034;
  public static final int ic_action_settings = 0x7f020035;
  public static final int ic_action_share = 0x7f020036;
  public static final int ic_action_split = 0x7f020037;
  public static final int ic_action_stop = 0x7f020038;
  public static final int ic_action_undelete = 0x7f020039;
  public static final int ic_action_undo = 0x7f02003a;
  public static final int ic_action_upload = 0x7f02003b;
  public static final int ic_action_view_as_grid = 0x7f02003c;
  public static final int ic_action_view_as_list = 0x7f02003d;
  public static final int ic_action_warning = 0x7f02003e;
}
