/*
 * Maps each string name to a fixed int resource id, as public constants with no methods or state.
 * The 85 values are all different and together fill 0x7f040000 through 0x7f040054 with no gap, but
 * the names are listed alphabetically while the values follow another order, so a constant's
 * position says nothing about its value. As compile-time constants they are inlined into classes
 * that read them, so a changed value takes effect there only after those classes are recompiled.
 */
package com.elrilin.zipcalc;

/**
 * String resource identifiers.
 */
public final class StringIds {

    /**
     * app_name comes first in the list yet holds the highest value, 0x7f040054, which shows that
     * list order and value order differ.
     */
    public static final int app_name = 0x7f040054;
    /**
     * The six ar_ constants take the block 0x7f040015 to 0x7f04001a, but in the order any, square,
     * portrait, landscape, wide, tall rather than the alphabetical order shown here.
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
    /**
     * The btn_lic_ values run against the list order: retry is 0x7f040007, purchase 0x7f040008 and
     * exit 0x7f040009.
     */
    public static final int btn_lic_exit = 0x7f040009;
    public static final int btn_lic_purchase = 0x7f040008;
    public static final int btn_lic_retry = 0x7f040007;
    public static final int copy_menu_item_copy = 0x7f04002a;
    public static final int copy_menu_item_paste = 0x7f04002b;
    public static final int copy_msg_cant_parse = 0x7f04002d;
    public static final int copy_msg_copied = 0x7f04002c;
    public static final int err_network_error = 0x7f040021;
    public static final int err_no_network = 0x7f04001f;
    public static final int err_no_sd_card = 0x7f040023;
    public static final int err_no_wifi = 0x7f040020;
    public static final int err_server_error = 0x7f040022;
    public static final int error_prefix = 0x7f04001e;
    /**
     * The three eula_ constants are consecutive, with title at 0x7f04004b before accept and
     * refuse.
     */
    public static final int eula_btn_accept = 0x7f04004c;
    public static final int eula_btn_refuse = 0x7f04004d;
    public static final int eula_title = 0x7f04004b;
    /**
     * The hist_clr_ constants fill 0x7f04004e to 0x7f040053 in the order dlg_title, dlg_msg,
     * dlg_rsp_positive, dlg_rsp_negative, btn_label, msg_empty.
     */
    public static final int hist_clr_btn_label = 0x7f040052;
    public static final int hist_clr_dlg_msg = 0x7f04004f;
    public static final int hist_clr_dlg_rsp_negative = 0x7f040051;
    public static final int hist_clr_dlg_rsp_positive = 0x7f040050;
    public static final int hist_clr_dlg_title = 0x7f04004e;
    public static final int hist_clr_msg_empty = 0x7f040053;
    public static final int menu_item_exit = 0x7f040029;
    public static final int menu_item_more = 0x7f040028;
    public static final int menu_item_rate = 0x7f040027;
    public static final int msg_div_by_0 = 0x7f040026;
    public static final int msg_error = 0x7f040024;
    public static final int msg_lic_not_licensed = 0x7f040004;
    public static final int msg_lic_not_verif = 0x7f040002;
    public static final int msg_overflow = 0x7f040025;
    public static final int msg_sdcard_not_mounted = 0x7f040006;
    public static final int pref_item_btn_style = 0x7f040035;
    public static final int pref_item_calc_mode = 0x7f04002e;
    public static final int pref_item_disp_mode = 0x7f04002f;
    public static final int pref_item_exp_style = 0x7f040032;
    public static final int pref_item_hist_disp_mode = 0x7f04003b;
    public static final int pref_item_land_show_status = 0x7f040036;
    public static final int pref_item_max_decimal = 0x7f040031;
    public static final int pref_item_min_decimal = 0x7f040030;
    public static final int pref_item_port_show_status = 0x7f040037;
    public static final int pref_item_rounding_mode = 0x7f040038;
    public static final int pref_item_sci_format = 0x7f040039;
    public static final int pref_item_show_exp_0 = 0x7f040033;
    public static final int pref_item_show_pct_detail = 0x7f04003a;
    public static final int pref_item_theme = 0x7f040034;
    public static final int pref_msg_applied_on_reload = 0x7f04004a;
    public static final int pref_val_calc_mode_precedence = 0x7f04003d;
    public static final int pref_val_calc_mode_simple = 0x7f04003c;
    public static final int pref_val_disp_mode_eng = 0x7f040040;
    public static final int pref_val_disp_mode_normal = 0x7f04003e;
    public static final int pref_val_disp_mode_sci = 0x7f04003f;
    public static final int pref_val_hist_mode_current = 0x7f040049;
    public static final int pref_val_hist_mode_original = 0x7f040048;
    /**
     * The seven pref_val_rnd_mode_ values fill 0x7f040041 to 0x7f040047 in the order half_up,
     * half_down, half_even, up, down, ceil, floor.
     */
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
    /**
     * title_choose_image holds the lowest value in the table, 0x7f040000.
     */
    public static final int title_choose_image = 0x7f040000;
    public static final int title_lic_not_licensed = 0x7f040003;
    public static final int title_lic_not_verif = 0x7f040001;
    /**
     * title_elrilin, 0x7f040014, sits between title_aspect_ratio at 0x7f040013 and ar_any at
     * 0x7f040015.
     */
    public static final int title_elrilin = 0x7f040014;
    public static final int title_sdcard_not_mounted = 0x7f040005;
}
