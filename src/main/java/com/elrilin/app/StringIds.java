/*
 * Integer ids for the app's strings, with one constant per name.
 */
package com.elrilin.app;

public final class StringIds {

  /**
   * Entries are sorted by name, not by value. Each value from 0x7f040000 (title_choose_image) to
   * 0x7f040023 (err_no_sd_card) appears exactly once.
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
  public static final int err_network_error = 0x7f040021;
  public static final int err_no_network = 0x7f04001f;
  public static final int err_no_sd_card = 0x7f040023;
  public static final int err_no_wifi = 0x7f040020;
  public static final int err_server_error = 0x7f040022;
  public static final int error_prefix = 0x7f04001e;
  public static final int msg_lic_not_licensed = 0x7f040004;
  public static final int msg_lic_not_verif = 0x7f040002;
  public static final int msg_sdcard_not_mounted = 0x7f040006;
  /**
   * ResultDialogListener shows this while a retry runs the license check again.
   */
  public static final int progress_checking_license = 0x7f04001d;
  /**
   * LicenseController.installUpdate shows this before it requests the install.
   */
  public static final int progress_installing = 0x7f04001c;
  public static final int progress_loading = 0x7f04001b;
  public static final int title_aspect_ratio = 0x7f040013;
  public static final int title_choose_image = 0x7f040000;
  public static final int title_lic_not_licensed = 0x7f040003;
  public static final int title_lic_not_verif = 0x7f040001;
  public static final int title_elrilin = 0x7f040014;
  public static final int title_sdcard_not_mounted = 0x7f040005;
}
