/*
 * Maps string names to integer identifiers, with one public final int per string, declared in
 * character order of name. Some fields get their value in the declaration, and the rest are blank
 * finals assigned in the static block below. Together the 84 values cover 0x7f040000 through
 * 0x7f040053 and use each number once, but the numbers do not follow the name order. The split
 * matters to callers, because only the fields initialized in place are compile-time constants.
 */
package com.elrilin.resources;

/**
 * Has only static members, so a value is read either as an inlined constant or, for a blank final,
 * from the field after class initialization has run the static block.
 */
public final class StringIds
{
  /**
   * The numbering differs from the declaration order: ar_any is 0x7f040015 and ar_square is
   * 0x7f040016, although ar_landscape and ar_portrait are declared between them.
   */
  public static final int ar_any = 0x7f040015;
  public static final int ar_landscape = 0x7f040018;
  public static final int ar_portrait = 0x7f040017;
  public static final int ar_square = 0x7f040016;
  public static final int ar_tall = 0x7f04001a;
  public static final int ar_wide = 0x7f040019;
  public static final int btn_anly_ok = 0x7f04000a;
  public static final int btn_img_edit_cancel = 0x7f04000e;
  public static final int btn_img_edit_crop = 0x7f040012;
  public static final int btn_img_edit_done = 0x7f04000d;
  public static final int btn_img_edit_flip = 0x7f040011;
  public static final int btn_img_edit_import = 0x7f04000f;
  public static final int btn_img_edit_rotate = 0x7f040010;
  public static final int btn_label_exit = 0x7f04000c;
  public static final int btn_label_retry = 0x7f04000b;
  public static final int btn_lic_exit = 0x7f040009;
  public static final int btn_lic_purchase = 0x7f040008;
  public static final int btn_lic_retry = 0x7f040007;
  /**
   * Blank final with no value here, so the compiler requires exactly one assignment in the static
   * block; a missing or second assignment fails to compile.
   */
  public static final int copy_menu_item_copy;
  public static final int copy_menu_item_paste;
  public static final int copy_msg_cant_parse;
  public static final int copy_msg_copied;
  public static final int err_network_error = 0x7f040021;
  public static final int err_no_network = 0x7f04001f;
  public static final int err_no_sd_card = 0x7f040023;
  public static final int err_no_wifi = 0x7f040020;
  public static final int err_server_error = 0x7f040022;
  public static final int error_prefix = 0x7f04001e;
  public static final int eula_btn_accept;
  public static final int eula_btn_refuse;
  public static final int eula_title;
  public static final int hist_clr_btn_label;
  public static final int hist_clr_dlg_msg;
  public static final int hist_clr_dlg_rsp_negative;
  public static final int hist_clr_dlg_rsp_positive;
  public static final int hist_clr_dlg_title;
  public static final int hist_clr_msg_empty;
  public static final int menu_item_exit;
  public static final int menu_item_more;
  public static final int menu_item_rate;
  public static final int msg_div_by_0;
  public static final int msg_error;
  public static final int msg_lic_not_licensed = 0x7f040004;
  public static final int msg_lic_not_verif = 0x7f040002;
  public static final int msg_overflow;
  public static final int msg_sdcard_not_mounted = 0x7f040006;
  public static final int pref_item_btn_style;
  public static final int pref_item_calc_mode;
  public static final int pref_item_disp_mode;
  public static final int pref_item_exp_style;
  public static final int pref_item_hist_disp_mode;
  public static final int pref_item_land_show_status;
  public static final int pref_item_max_decimal;
  public static final int pref_item_min_decimal;
  public static final int pref_item_port_show_status;
  /**
   * Initialized in place, so this is a compile-time constant: it can be a switch case label and is
   * copied into callers at compile time. Neighbours such as pref_item_calc_mode are instead read
   * from the field at run time and cannot be case labels.
   */
  public static final int pref_item_rounding_mode = 0x7f040038;
  public static final int pref_item_sci_format;
  public static final int pref_item_show_exp_0;
  public static final int pref_item_show_pct_detail = 0x7f04003a;
  public static final int pref_item_theme;
  public static final int pref_msg_applied_on_reload;
  public static final int pref_val_calc_mode_precedence;
  public static final int pref_val_calc_mode_simple;
  public static final int pref_val_disp_mode_eng;
  public static final int pref_val_disp_mode_normal;
  public static final int pref_val_disp_mode_sci;
  public static final int pref_val_hist_mode_current;
  public static final int pref_val_hist_mode_original;
  public static final int pref_val_rnd_mode_ceil = 0x7f040046;
  public static final int pref_val_rnd_mode_down = 0x7f040045;
  public static final int pref_val_rnd_mode_floor = 0x7f040047;
  public static final int pref_val_rnd_mode_half_down = 0x7f040042;
  public static final int pref_val_rnd_mode_half_even = 0x7f040043;
  public static final int pref_val_rnd_mode_half_up = 0x7f040041;
  public static final int pref_val_rnd_mode_up = 0x7f040044;
  public static final int progress_checking_license = 0x7f04001d;
  public static final int progress_installing = 0x7f04001c;
  public static final int progress_loading = 0x7f04001b;
  public static final int title_aspect_ratio = 0x7f040013;
  public static final int title_choose_image = 0x7f040000;
  public static final int title_lic_not_licensed = 0x7f040003;
  public static final int title_lic_not_verif = 0x7f040001;
  public static final int title_elrilin = 0x7f040014;
  public static final int title_sdcard_not_mounted = 0x7f040005;

  /**
   * Runs once when the class is initialized and assigns the 39 blank finals. Reading one of those
   * fields triggers that initialization, while reading an in-place constant does not, since its
   * value is already compiled into the reader.
   */
  static
  {
    // The order of these assignments does not affect the values, as long as each field is assigned
    // once. A number changed here reaches callers without recompiling them, unlike the in-place
    // constants.
    copy_menu_item_copy = 0x7f04002a;
    copy_menu_item_paste = 0x7f04002b;
    copy_msg_cant_parse = 0x7f04002d;
    copy_msg_copied = 0x7f04002c;
    eula_btn_accept = 0x7f04004c;
    eula_btn_refuse = 0x7f04004d;
    eula_title = 0x7f04004b;
    hist_clr_btn_label = 0x7f040052;
    hist_clr_dlg_msg = 0x7f04004f;
    hist_clr_dlg_rsp_negative = 0x7f040051;
    hist_clr_dlg_rsp_positive = 0x7f040050;
    hist_clr_dlg_title = 0x7f04004e;
    hist_clr_msg_empty = 0x7f040053;
    menu_item_exit = 0x7f040029;
    menu_item_more = 0x7f040028;
    menu_item_rate = 0x7f040027;
    msg_div_by_0 = 0x7f040026;
    msg_error = 0x7f040024;
    msg_overflow = 0x7f040025;
    pref_item_btn_style = 0x7f040035;
    pref_item_calc_mode = 0x7f04002e;
    pref_item_disp_mode = 0x7f04002f;
    pref_item_exp_style = 0x7f040032;
    pref_item_hist_disp_mode = 0x7f04003b;
    pref_item_land_show_status = 0x7f040036;
    pref_item_max_decimal = 0x7f040031;
    pref_item_min_decimal = 0x7f040030;
    pref_item_port_show_status = 0x7f040037;
    pref_item_sci_format = 0x7f040039;
    pref_item_show_exp_0 = 0x7f040033;
    pref_item_theme = 0x7f040034;
    pref_msg_applied_on_reload = 0x7f04004a;
    pref_val_calc_mode_precedence = 0x7f04003d;
    pref_val_calc_mode_simple = 0x7f04003c;
    pref_val_disp_mode_eng = 0x7f040040;
    pref_val_disp_mode_normal = 0x7f04003e;
    pref_val_disp_mode_sci = 0x7f04003f;
    pref_val_hist_mode_current = 0x7f040049;
    pref_val_hist_mode_original = 0x7f040048;
  }
}
