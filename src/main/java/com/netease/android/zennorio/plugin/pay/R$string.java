/*
 * Maps string resource names to integer IDs laid out in the Android 0xPPTTEEEE form: a package
 * byte, a type byte and a 16-bit entry index. Most fields get their value in the declaration,
 * which makes them Java constant variables. The 25 fields declared without a value are blank
 * finals. They get their values once, in the static block at the end, which runs when the class is
 * initialized. The ints have the form that Android APIs taking a string resource ID, such as
 * Context.getString(int), expect.
 */
package com.netease.android.zennorio.plugin.pay;

/**
 * The class is final and holds only static int fields, with no methods and no per-instance state.
 * Since no constructor is written, Java supplies a public no-argument one, though an instance
 * would carry nothing. Reading a field with a constant initializer does not initialize this class.
 * Reading one of the blank finals does, and that is when the static block assigns them.
 */
public final class R$string {
    /**
     * This first ID splits into package byte 0x7f, type byte 0x0e and entry index 0x0000; the
     * entry index is the ID masked with 0xFFFF. As a decimal int it is 2131623936. It is positive
     * because the top byte 0x7f leaves the sign bit clear, and even the largest value here,
     * 0x7f0e02e6, stays below Integer.MAX_VALUE.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    /**
     * From here, twelve consecutive indices, 0x08 through 0x13, cover the
     * abc_font_family_*_material names. Each name that comes one step later in alphabetical order
     * gets the next index.
     */
    public static final int abc_font_family_body_1_material = 0x7f0e0008;
    public static final int abc_font_family_body_2_material = 0x7f0e0009;
    public static final int abc_font_family_button_material = 0x7f0e000a;
    public static final int abc_font_family_caption_material = 0x7f0e000b;
    public static final int abc_font_family_display_1_material = 0x7f0e000c;
    public static final int abc_font_family_display_2_material = 0x7f0e000d;
    public static final int abc_font_family_display_3_material = 0x7f0e000e;
    public static final int abc_font_family_display_4_material = 0x7f0e000f;
    public static final int abc_font_family_headline_material = 0x7f0e0010;
    public static final int abc_font_family_menu_material = 0x7f0e0011;
    public static final int abc_font_family_subhead_material = 0x7f0e0012;
    public static final int abc_font_family_title_material = 0x7f0e0013;
    /**
     * The nine abc_menu_*_shortcut_label names take indices 0x14 to 0x1c in name order, from alt
     * to sym. abc_prepend_shortcut_label then continues at 0x1d with no gap.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0e001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e001c;
    public static final int abc_prepend_shortcut_label = 0x7f0e001d;
    /**
     * abc_search_hint and the five abc_searchview_description_ names hold 0x1e through 0x23 in
     * alphabetical order: clear, query, search, submit, then voice.
     */
    public static final int abc_search_hint = 0x7f0e001e;
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    public static final int abc_searchview_description_query = 0x7f0e0020;
    public static final int abc_searchview_description_search = 0x7f0e0021;
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    /**
     * Index 0x26 ends the first unbroken run: 39 fields from 0x00 to 0x26, one per index.
     */
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;
    /**
     * The entry index jumps here from 0x26 to 0x39, a step of 0x13 (19). IDs in this class are
     * therefore not contiguous, and adding an offset to one field's value does not reliably give a
     * neighbouring field's value, so each ID must be read by name.
     */
    public static final int app_name = 0x7f0e0039;
    public static final int appbar_scrolling_view_behavior = 0x7f0e003a;
    /**
     * Fourteen fields with one shared prefix occupy 0x3b through 0x48 with no gap, in name order.
     * Their ssl-related entries sit together, from 0x40 to 0x48.
     */
    public static final int aweme_loading = 0x7f0e003b;
    public static final int aweme_open_error_tips_cancel = 0x7f0e003c;
    public static final int aweme_open_network_error_confirm = 0x7f0e003d;
    public static final int aweme_open_network_error_tips = 0x7f0e003e;
    public static final int aweme_open_network_error_title = 0x7f0e003f;
    public static final int aweme_open_ssl_cancel = 0x7f0e0040;
    public static final int aweme_open_ssl_continue = 0x7f0e0041;
    public static final int aweme_open_ssl_error = 0x7f0e0042;
    public static final int aweme_open_ssl_expired = 0x7f0e0043;
    public static final int aweme_open_ssl_mismatched = 0x7f0e0044;
    public static final int aweme_open_ssl_notyetvalid = 0x7f0e0045;
    public static final int aweme_open_ssl_ok = 0x7f0e0046;
    public static final int aweme_open_ssl_untrusted = 0x7f0e0047;
    public static final int aweme_open_ssl_warning = 0x7f0e0048;
    /**
     * bottom_sheet_behavior at 0x49 and the two character_counter_ fields at 0x4a and 0x4b carry
     * the sequence on directly from the previous run.
     */
    public static final int bottom_sheet_behavior = 0x7f0e0049;
    public static final int character_counter_content_description = 0x7f0e004a;
    public static final int character_counter_pattern = 0x7f0e004b;
    /**
     * The common_ names start at 0x4c (76) and run unbroken to common_you at 0xdf, a stretch of
     * 148 fields. Six of them are blank finals, and each of those still holds the index its
     * alphabetical position implies.
     */
    public static final int common_accept = 0x7f0e004c;
    public static final int common_add = 0x7f0e004d;
    public static final int common_agree = 0x7f0e004e;
    public static final int common_already_end = 0x7f0e004f;
    public static final int common_app_clipboard_ready = 0x7f0e0050;
    public static final int common_app_min_version_msg = 0x7f0e0051;
    public static final int common_app_min_version_ok = 0x7f0e0052;
    public static final int common_app_min_version_title = 0x7f0e0053;
    public static final int common_app_security_msg = 0x7f0e0054;
    public static final int common_app_security_title = 0x7f0e0055;
    public static final int common_app_webview_not_enable = 0x7f0e0056;
    public static final int common_block = 0x7f0e0057;
    public static final int common_block_success = 0x7f0e0058;
    public static final int common_block_tip = 0x7f0e0059;
    public static final int common_broadcast = 0x7f0e005a;
    public static final int common_camera_permission_setting_tip = 0x7f0e005b;
    public static final int common_camera_permission_tip = 0x7f0e005c;
    public static final int common_cancel = 0x7f0e005d;
    public static final int common_choose_finish = 0x7f0e005e;
    public static final int common_clean = 0x7f0e005f;
    public static final int common_click_to_setting = 0x7f0e0060;
    /**
     * This blank final has no initializer, so it is not a constant variable. The static block
     * gives it index 0x61, between common_click_to_setting at 0x60 and common_close_dialog at
     * 0x62. Code that uses it reads the field at run time instead of embedding the number. It also
     * cannot be used as a switch case label or as an annotation value.
     */
    public static final int common_close;
    public static final int common_close_dialog = 0x7f0e0062;
    public static final int common_continue_use = 0x7f0e0063;
    public static final int common_copy = 0x7f0e0064;
    public static final int common_copy_already = 0x7f0e0065;
    public static final int common_copy_success = 0x7f0e0066;
    /**
     * The static block gives it index 0x67, which sits between common_copy_success at 0x66 and
     * common_delete at 0x68, so name order and ID order still agree here.
     */
    public static final int common_data_wrong_tips;
    public static final int common_delete = 0x7f0e0068;
    public static final int common_download_param = 0x7f0e0069;
    public static final int common_empty_error = 0x7f0e006a;
    public static final int common_empty_search_result = 0x7f0e006b;
    public static final int common_enter = 0x7f0e006c;
    public static final int common_enter_game = 0x7f0e006d;
    public static final int common_enter_group = 0x7f0e006e;
    public static final int common_exit = 0x7f0e006f;
    public static final int common_fast_play_game = 0x7f0e0070;
    public static final int common_finish = 0x7f0e0071;
    public static final int common_finish_with_count = 0x7f0e0072;
    public static final int common_follow = 0x7f0e0073;
    public static final int common_followed = 0x7f0e0074;
    public static final int common_followed_each = 0x7f0e0075;
    public static final int common_free_time = 0x7f0e0076;
    public static final int common_game_daily_free_time_run_out = 0x7f0e0077;
    public static final int common_game_free_end_tip = 0x7f0e0078;
    public static final int common_game_realname_limit_tip = 0x7f0e0079;
    public static final int common_game_time_limit = 0x7f0e007a;
    public static final int common_game_under_age_limit_tip = 0x7f0e007b;
    public static final int common_go_setting = 0x7f0e007c;
    public static final int common_group_apply_success = 0x7f0e007d;
    public static final int common_i_know = 0x7f0e007e;
    public static final int common_join = 0x7f0e007f;
    public static final int common_join_group = 0x7f0e0080;
    public static final int common_left = 0x7f0e0081;
    public static final int common_left_time = 0x7f0e0082;
    public static final int common_live_rtmp_on_retry = 0x7f0e0083;
    /**
     * It receives index 0x84 from the static block, between common_live_rtmp_on_retry at 0x83 and
     * common_loading_tips at 0x85. Until that block runs, which can only be seen during class
     * initialization, the field reads 0.
     */
    public static final int common_loading_text;
    public static final int common_loading_tips = 0x7f0e0085;
    public static final int common_loc_obtaining = 0x7f0e0086;
    public static final int common_location_not_enabled = 0x7f0e0087;
    public static final int common_location_permission_setting_tip = 0x7f0e0088;
    public static final int common_location_permission_tip = 0x7f0e0089;
    public static final int common_location_stale_location = 0x7f0e008a;
    public static final int common_login_token_invalid = 0x7f0e008b;
    public static final int common_me = 0x7f0e008c;
    public static final int common_mini_ncg_time = 0x7f0e008d;
    public static final int common_mini_unlimited_play_membership = 0x7f0e008e;
    public static final int common_modify = 0x7f0e008f;
    public static final int common_need_upgrade = 0x7f0e0090;
    public static final int common_net_error = 0x7f0e0091;
    public static final int common_never_ask_again = 0x7f0e0092;
    public static final int common_next_step = 0x7f0e0093;
    public static final int common_no_result = 0x7f0e0094;
    public static final int common_none_right_now = 0x7f0e0095;
    public static final int common_not_remind = 0x7f0e0096;
    public static final int common_official = 0x7f0e0097;
    public static final int common_ok = 0x7f0e0098;
    public static final int common_permission_audio_request_tip = 0x7f0e0099;
    public static final int common_permission_audio_title = 0x7f0e009a;
    public static final int common_permission_camera_request_tip = 0x7f0e009b;
    public static final int common_permission_camera_title = 0x7f0e009c;
    public static final int common_permission_go_to_open = 0x7f0e009d;
    public static final int common_permission_go_to_settings = 0x7f0e009e;
    public static final int common_permission_loc_req_title = 0x7f0e009f;
    public static final int common_permission_no_open = 0x7f0e00a0;
    public static final int common_permission_pip_request_tip = 0x7f0e00a1;
    public static final int common_permission_pip_title = 0x7f0e00a2;
    public static final int common_permission_read_storage_request_tip = 0x7f0e00a3;
    public static final int common_permission_read_storage_title = 0x7f0e00a4;
    public static final int common_permission_storage_request_tip = 0x7f0e00a5;
    public static final int common_permission_storage_title = 0x7f0e00a6;
    public static final int common_permission_tip_open = 0x7f0e00a7;
    public static final int common_permission_tip_settings = 0x7f0e00a8;
    public static final int common_please_install_alipay = 0x7f0e00a9;
    public static final int common_please_install_wechat = 0x7f0e00aa;
    public static final int common_please_wait = 0x7f0e00ab;
    public static final int common_private_chat = 0x7f0e00ac;
    public static final int common_prompt = 0x7f0e00ad;
    public static final int common_prompt_success = 0x7f0e00ae;
    public static final int common_publish = 0x7f0e00af;
    public static final int common_publish_success = 0x7f0e00b0;
    public static final int common_quit = 0x7f0e00b1;
    public static final int common_quit_game = 0x7f0e00b2;
    public static final int common_read_image_no_permission = 0x7f0e00b3;
    public static final int common_realname_dialog_continue = 0x7f0e00b4;
    public static final int common_realname_dialog_quit = 0x7f0e00b5;
    public static final int common_refund_agreement = 0x7f0e00b6;
    public static final int common_reject = 0x7f0e00b7;
    public static final int common_reload = 0x7f0e00b8;
    public static final int common_report = 0x7f0e00b9;
    /**
     * Its index 0xba (186) comes from the static block. Because it is a blank final, a class
     * compiled against it reads whatever value this class currently holds. A reference to a
     * constant such as common_report (0xb9), by contrast, keeps the number fixed when that
     * referencing class was compiled.
     */
    public static final int common_retry;
    public static final int common_right = 0x7f0e00bb;
    public static final int common_save = 0x7f0e00bc;
    public static final int common_save_fail = 0x7f0e00bd;
    public static final int common_save_success = 0x7f0e00be;
    public static final int common_search = 0x7f0e00bf;
    public static final int common_send = 0x7f0e00c0;
    public static final int common_sex_female = 0x7f0e00c1;
    public static final int common_sex_male = 0x7f0e00c2;
    public static final int common_submit_tips = 0x7f0e00c3;
    public static final int common_switch = 0x7f0e00c4;
    /**
     * The static block fills in index 0xc5, the one between common_switch at 0xc4 and
     * common_tip_title at 0xc6.
     */
    public static final int common_system_error;
    public static final int common_tip_title = 0x7f0e00c6;
    public static final int common_too_frequent_error = 0x7f0e00c7;
    public static final int common_top_flow = 0x7f0e00c8;
    public static final int common_unblock = 0x7f0e00c9;
    public static final int common_unblock_success = 0x7f0e00ca;
    public static final int common_unfollow = 0x7f0e00cb;
    public static final int common_update_failed = 0x7f0e00cc;
    public static final int common_update_success = 0x7f0e00cd;
    public static final int common_upgrade_click_install = 0x7f0e00ce;
    public static final int common_upgrade_click_retry_download = 0x7f0e00cf;
    public static final int common_upgrade_downloading = 0x7f0e00d0;
    public static final int common_upload_image_error = 0x7f0e00d1;
    public static final int common_upload_image_size_limit = 0x7f0e00d2;
    public static final int common_upload_image_type_support = 0x7f0e00d3;
    public static final int common_use_default_location = 0x7f0e00d4;
    public static final int common_view_more = 0x7f0e00d5;
    public static final int common_view_video_use_mobile = 0x7f0e00d6;
    /**
     * Its index, 0xd7, comes from the static block. The neighbours common_view_video_use_mobile at
     * 0xd6 and common_vip_agreement at 0xd8 bracket it.
     */
    public static final int common_vip;
    public static final int common_vip_agreement = 0x7f0e00d8;
    public static final int common_vip_fast_channel = 0x7f0e00d9;
    public static final int common_vip_mobile_pay = 0x7f0e00da;
    public static final int common_wait_later = 0x7f0e00db;
    public static final int common_web_view_error = 0x7f0e00dc;
    public static final int common_web_view_ssl_error_message = 0x7f0e00dd;
    public static final int common_wrong_click = 0x7f0e00de;
    public static final int common_you = 0x7f0e00df;
    /**
     * The static block sets index 0xe0, right after common_you at 0xdf. The next field,
     * config_game_name, is at 0xe2, so index 0xe1 belongs to no field of this class, and adding
     * one to an ID does not always land on another field here.
     */
    public static final int config_cloud_agreement;
    public static final int config_game_name = 0x7f0e00e2;
    /**
     * The enhance_ names run from 0xe3 to 0x118 without a gap, 54 fields in alphabetical order.
     */
    public static final int enhance_notify_downloading = 0x7f0e00e3;
    public static final int enhance_notify_message = 0x7f0e00e4;
    public static final int enhance_notify_queue = 0x7f0e00e5;
    public static final int enhance_platform_not_support_upgrade = 0x7f0e00e6;
    public static final int enhance_poster_save = 0x7f0e00e7;
    public static final int enhance_queue_description = 0x7f0e00e8;
    public static final int enhance_queue_success_body = 0x7f0e00e9;
    public static final int enhance_queue_success_title = 0x7f0e00ea;
    public static final int enhance_queue_title = 0x7f0e00eb;
    public static final int enhance_request_notification_permission = 0x7f0e00ec;
    public static final int enhance_request_notification_permission_title = 0x7f0e00ed;
    public static final int enhance_share_cg_copied = 0x7f0e00ee;
    public static final int enhance_share_cg_copy = 0x7f0e00ef;
    public static final int enhance_share_cg_copy_placeholder = 0x7f0e00f0;
    public static final int enhance_share_cg_group = 0x7f0e00f1;
    public static final int enhance_share_cg_poster = 0x7f0e00f2;
    public static final int enhance_share_cg_poster_save = 0x7f0e00f3;
    public static final int enhance_share_douyin = 0x7f0e00f4;
    public static final int enhance_share_douyin_not_support = 0x7f0e00f5;
    public static final int enhance_share_no_permission = 0x7f0e00f6;
    public static final int enhance_share_qq_not_support = 0x7f0e00f7;
    public static final int enhance_share_qq_session = 0x7f0e00f8;
    public static final int enhance_share_qq_zone = 0x7f0e00f9;
    public static final int enhance_share_success = 0x7f0e00fa;
    public static final int enhance_share_wb_timeline = 0x7f0e00fb;
    public static final int enhance_share_weibo_not_support = 0x7f0e00fc;
    public static final int enhance_share_wx_not_support = 0x7f0e00fd;
    public static final int enhance_share_wx_session = 0x7f0e00fe;
    public static final int enhance_share_wx_timeline = 0x7f0e00ff;
    public static final int enhance_suggest_wifi_download = 0x7f0e0100;
    /**
     * The enhance_upgrade_ names fill 0x101 through 0x116, 22 entries. Within them the err_ group,
     * from 0x104 to 0x109, sorts ahead of ignore, need and pause.
     */
    public static final int enhance_upgrade_connection_timeout = 0x7f0e0101;
    public static final int enhance_upgrade_download_error = 0x7f0e0102;
    public static final int enhance_upgrade_download_success = 0x7f0e0103;
    public static final int enhance_upgrade_err_check_error = 0x7f0e0104;
    public static final int enhance_upgrade_err_net_error = 0x7f0e0105;
    public static final int enhance_upgrade_err_no_space = 0x7f0e0106;
    public static final int enhance_upgrade_err_unknow_error = 0x7f0e0107;
    public static final int enhance_upgrade_err_user_cancel = 0x7f0e0108;
    public static final int enhance_upgrade_err_user_pause = 0x7f0e0109;
    public static final int enhance_upgrade_ignore = 0x7f0e010a;
    public static final int enhance_upgrade_need = 0x7f0e010b;
    public static final int enhance_upgrade_pause = 0x7f0e010c;
    public static final int enhance_upgrade_progress = 0x7f0e010d;
    public static final int enhance_upgrade_progress_default = 0x7f0e010e;
    public static final int enhance_upgrade_quit = 0x7f0e010f;
    public static final int enhance_upgrade_reinstall = 0x7f0e0110;
    public static final int enhance_upgrade_resume = 0x7f0e0111;
    public static final int enhance_upgrade_retry = 0x7f0e0112;
    public static final int enhance_upgrade_start = 0x7f0e0113;
    public static final int enhance_upgrade_tips_download_err = 0x7f0e0114;
    public static final int enhance_upgrade_tips_download_success = 0x7f0e0115;
    public static final int enhance_upgrade_tips_size = 0x7f0e0116;
    public static final int enhance_webview_layout_error = 0x7f0e0117;
    public static final int enhance_webview_layout_reload = 0x7f0e0118;
    /**
     * The index rises by five from enhance_webview_layout_reload at 0x118, so 0x119 through 0x11c
     * belong to no field in this class.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f0e011d;
    public static final int fab_transformation_sheet_behavior = 0x7f0e011e;
    /**
     * The gaming_ names begin at 0x11f (287) and continue without a break up to
     * gaming_virtual_setting_title_replace at 0x26f, 337 fields in all. A single blank final at
     * 0x270 then closes the prefix.
     */
    public static final int gaming_after_time_exhausted = 0x7f0e011f;
    public static final int gaming_album_upload_failure = 0x7f0e0120;
    public static final int gaming_album_upload_success = 0x7f0e0121;
    public static final int gaming_and_cloud_coin = 0x7f0e0122;
    public static final int gaming_audio_mute_mic = 0x7f0e0123;
    public static final int gaming_audio_permission_forbid = 0x7f0e0124;
    public static final int gaming_audio_unmute_mic = 0x7f0e0125;
    public static final int gaming_auto_reduce_quality = 0x7f0e0126;
    public static final int gaming_bad_net_stat_tips = 0x7f0e0127;
    public static final int gaming_bad_network_dialog_title = 0x7f0e0128;
    public static final int gaming_bad_network_download_install_tips = 0x7f0e0129;
    public static final int gaming_bad_network_download_launch_tips = 0x7f0e012a;
    public static final int gaming_bad_network_download_progress_param = 0x7f0e012b;
    public static final int gaming_bad_network_download_tips = 0x7f0e012c;
    public static final int gaming_bad_network_download_title = 0x7f0e012d;
    public static final int gaming_bad_network_title = 0x7f0e012e;
    public static final int gaming_bad_network_title_new = 0x7f0e012f;
    public static final int gaming_blu_ray_download_tips = 0x7f0e0130;
    public static final int gaming_bracket_param = 0x7f0e0131;
    public static final int gaming_camera_permission_fail = 0x7f0e0132;
    public static final int gaming_continue_game_no_time = 0x7f0e0133;
    public static final int gaming_current_using_mobile_network = 0x7f0e0134;
    public static final int gaming_download_already_downloaded = 0x7f0e0135;
    public static final int gaming_download_by_mobile_data_prompt = 0x7f0e0136;
    public static final int gaming_download_continue = 0x7f0e0137;
    public static final int gaming_download_continue_play = 0x7f0e0138;
    public static final int gaming_download_dialog_prompt = 0x7f0e0139;
    public static final int gaming_download_done_prompt = 0x7f0e013a;
    public static final int gaming_download_error_pls_download_again = 0x7f0e013b;
    public static final int gaming_download_game_is_downloading = 0x7f0e013c;
    public static final int gaming_download_go_download_game = 0x7f0e013d;
    public static final int gaming_download_has_start_download = 0x7f0e013e;
    public static final int gaming_download_install_now = 0x7f0e013f;
    public static final int gaming_download_install_prompt = 0x7f0e0140;
    public static final int gaming_download_no_space = 0x7f0e0141;
    public static final int gaming_download_open_local_game_prompt = 0x7f0e0142;
    public static final int gaming_download_pause = 0x7f0e0143;
    public static final int gaming_download_pause_text = 0x7f0e0144;
    public static final int gaming_download_progress_text = 0x7f0e0145;
    public static final int gaming_download_quit_may_stop_download_progress = 0x7f0e0146;
    public static final int gaming_download_start_download_now = 0x7f0e0147;
    public static final int gaming_enjoy_blu_ray_need_download = 0x7f0e0148;
    public static final int gaming_enjoy_blu_ray_need_vip = 0x7f0e0149;
    public static final int gaming_faq_history_title = 0x7f0e014a;
    public static final int gaming_free_mobile_free_tip = 0x7f0e014b;
    public static final int gaming_free_mobile_vip_tip = 0x7f0e014c;
    public static final int gaming_free_time_cost_tip = 0x7f0e014d;
    public static final int gaming_free_time_limit_run_out = 0x7f0e014e;
    public static final int gaming_free_time_remain_today = 0x7f0e014f;
    public static final int gaming_free_user_quit_vip_hint = 0x7f0e0150;
    public static final int gaming_game_coin_consume_after_free = 0x7f0e0151;
    public static final int gaming_game_coin_consume_per_hour_param = 0x7f0e0152;
    public static final int gaming_game_free_charge_desc = 0x7f0e0153;
    public static final int gaming_game_key_modify = 0x7f0e0154;
    public static final int gaming_game_key_modify_delete = 0x7f0e0155;
    public static final int gaming_game_loading_tip = 0x7f0e0156;
    public static final int gaming_game_pad_plugin = 0x7f0e0157;
    public static final int gaming_game_pad_plugoff = 0x7f0e0158;
    public static final int gaming_get_hang_up_time = 0x7f0e0159;
    public static final int gaming_go_setting = 0x7f0e015a;
    public static final int gaming_go_to_play_together = 0x7f0e015b;
    public static final int gaming_half_screen_edit_tip = 0x7f0e015c;
    public static final int gaming_hang_up_after_hint = 0x7f0e015d;
    public static final int gaming_hang_up_after_no_hint = 0x7f0e015e;
    /**
     * The suffixes _1 and _2 sort in digit order, so the two hint fields take consecutive indices
     * 0x15f and 0x160.
     */
    public static final int gaming_hang_up_before_hint_1 = 0x7f0e015f;
    public static final int gaming_hang_up_before_hint_2 = 0x7f0e0160;
    public static final int gaming_hang_up_cancel_failed = 0x7f0e0161;
    public static final int gaming_hang_up_cancel_failed_confirm = 0x7f0e0162;
    public static final int gaming_hang_up_current_can_not_hang = 0x7f0e0163;
    public static final int gaming_hang_up_failed = 0x7f0e0164;
    public static final int gaming_hang_up_last_hang_up_time = 0x7f0e0165;
    public static final int gaming_hang_up_minute = 0x7f0e0166;
    public static final int gaming_hang_up_no_time_condition = 0x7f0e0167;
    public static final int gaming_hang_up_no_time_not_enough = 0x7f0e0168;
    public static final int gaming_hang_up_no_time_not_enough_vip = 0x7f0e0169;
    public static final int gaming_hang_up_no_time_vip = 0x7f0e016a;
    public static final int gaming_hang_up_time_left = 0x7f0e016b;
    public static final int gaming_hang_up_typo_error = 0x7f0e016c;
    public static final int gaming_idle_quit_game_tip = 0x7f0e016d;
    public static final int gaming_input_hang_up_time = 0x7f0e016e;
    public static final int gaming_input_lost = 0x7f0e016f;
    public static final int gaming_install_right_now = 0x7f0e0170;
    public static final int gaming_is_save_screen_shot = 0x7f0e0171;
    public static final int gaming_key_mapping_delete_fail = 0x7f0e0172;
    public static final int gaming_key_mapping_reset_done = 0x7f0e0173;
    public static final int gaming_key_mapping_save_done = 0x7f0e0174;
    public static final int gaming_key_mapping_save_fail = 0x7f0e0175;
    /**
     * The gaming_key_selector_btn_ names take 0x176 through 0x184 in name order. Within them, the
     * mouse_ group (down, left, middle, right, tdlr_wheel, up, wheel) sits at 0x17b to 0x181. Code
     * that picks one of these labels must name the field rather than count from the first.
     */
    public static final int gaming_key_selector_btn_back = 0x7f0e0176;
    public static final int gaming_key_selector_btn_combine = 0x7f0e0177;
    public static final int gaming_key_selector_btn_dpad = 0x7f0e0178;
    public static final int gaming_key_selector_btn_left_ball = 0x7f0e0179;
    public static final int gaming_key_selector_btn_ls = 0x7f0e017a;
    public static final int gaming_key_selector_btn_mouse_down = 0x7f0e017b;
    public static final int gaming_key_selector_btn_mouse_left = 0x7f0e017c;
    public static final int gaming_key_selector_btn_mouse_middle = 0x7f0e017d;
    public static final int gaming_key_selector_btn_mouse_right = 0x7f0e017e;
    public static final int gaming_key_selector_btn_mouse_tdlr_wheel = 0x7f0e017f;
    public static final int gaming_key_selector_btn_mouse_up = 0x7f0e0180;
    public static final int gaming_key_selector_btn_mouse_wheel = 0x7f0e0181;
    public static final int gaming_key_selector_btn_right_ball = 0x7f0e0182;
    public static final int gaming_key_selector_btn_rs = 0x7f0e0183;
    public static final int gaming_key_selector_btn_start = 0x7f0e0184;
    public static final int gaming_key_selector_clean = 0x7f0e0185;
    public static final int gaming_key_selector_done = 0x7f0e0186;
    public static final int gaming_key_wheel = 0x7f0e0187;
    public static final int gaming_keyboard_edit_combine = 0x7f0e0188;
    public static final int gaming_keyboard_edit_giveout = 0x7f0e0189;
    public static final int gaming_keyboard_edit_key_hint = 0x7f0e018a;
    public static final int gaming_keyboard_edit_not_save = 0x7f0e018b;
    public static final int gaming_keyboard_edit_reset = 0x7f0e018c;
    public static final int gaming_keyboard_edit_save = 0x7f0e018d;
    public static final int gaming_keyboard_edit_title_quit = 0x7f0e018e;
    public static final int gaming_keyboard_edit_title_save = 0x7f0e018f;
    public static final int gaming_keyboard_notify_for_sogou_chinese_input = 0x7f0e0190;
    public static final int gaming_limit_time_charge_desc = 0x7f0e0191;
    public static final int gaming_limit_time_remain_param = 0x7f0e0192;
    public static final int gaming_limited_to_param = 0x7f0e0193;
    public static final int gaming_lite_video_first_download = 0x7f0e0194;
    public static final int gaming_lite_video_save_failure = 0x7f0e0195;
    public static final int gaming_lite_video_save_progress = 0x7f0e0196;
    public static final int gaming_lite_video_save_progress_default = 0x7f0e0197;
    public static final int gaming_lite_video_save_success = 0x7f0e0198;
    public static final int gaming_live_token_expire = 0x7f0e0199;
    public static final int gaming_menu_allow_halt_backend = 0x7f0e019a;
    public static final int gaming_menu_disallow_halt_backend = 0x7f0e019b;
    public static final int gaming_menu_hide_ball_when_operate = 0x7f0e019c;
    public static final int gaming_menu_hide_keyboard = 0x7f0e019d;
    public static final int gaming_menu_high_fps = 0x7f0e019e;
    public static final int gaming_menu_high_fps_mode = 0x7f0e019f;
    public static final int gaming_menu_high_fps_warning = 0x7f0e01a0;
    public static final int gaming_menu_joy_pad = 0x7f0e01a1;
    public static final int gaming_menu_key_mouse = 0x7f0e01a2;
    public static final int gaming_menu_key_name_show = 0x7f0e01a3;
    public static final int gaming_menu_keyboard_game_pad = 0x7f0e01a4;
    public static final int gaming_menu_keyboard_hide = 0x7f0e01a5;
    public static final int gaming_menu_keyboard_key_mouse = 0x7f0e01a6;
    public static final int gaming_menu_keyboard_mode = 0x7f0e01a7;
    public static final int gaming_menu_label_custom = 0x7f0e01a8;
    public static final int gaming_menu_mouse_mode = 0x7f0e01a9;
    public static final int gaming_menu_move_mouse = 0x7f0e01aa;
    public static final int gaming_menu_none_mouse = 0x7f0e01ab;
    public static final int gaming_menu_share = 0x7f0e01ac;
    public static final int gaming_menu_siwtch_high_fps = 0x7f0e01ad;
    public static final int gaming_menu_touch_mouse = 0x7f0e01ae;
    public static final int gaming_mobile_faq_question_content_hint = 0x7f0e01af;
    /**
     * The four type_text_ fields with suffixes 1 to 4 have consecutive IDs, 0x1b0 to 0x1b3. The
     * class offers no array over them, so a suffix number leads to an ID only by naming the
     * matching field.
     */
    public static final int gaming_mobile_faq_question_type_text_1 = 0x7f0e01b0;
    public static final int gaming_mobile_faq_question_type_text_2 = 0x7f0e01b1;
    public static final int gaming_mobile_faq_question_type_text_3 = 0x7f0e01b2;
    public static final int gaming_mobile_faq_question_type_text_4 = 0x7f0e01b3;
    public static final int gaming_mobile_game_free_time_remain = 0x7f0e01b4;
    public static final int gaming_mobile_poor_net_reconnect = 0x7f0e01b5;
    public static final int gaming_more_flow = 0x7f0e01b6;
    public static final int gaming_net_poor = 0x7f0e01b7;
    public static final int gaming_net_stat_tips = 0x7f0e01b8;
    public static final int gaming_network_advice = 0x7f0e01b9;
    public static final int gaming_network_advice_mobile = 0x7f0e01ba;
    public static final int gaming_network_advice_wifi = 0x7f0e01bb;
    public static final int gaming_network_bandwidth = 0x7f0e01bc;
    public static final int gaming_network_delay = 0x7f0e01bd;
    public static final int gaming_network_recommend = 0x7f0e01be;
    public static final int gaming_network_required = 0x7f0e01bf;
    public static final int gaming_network_test = 0x7f0e01c0;
    public static final int gaming_network_test_retry = 0x7f0e01c1;
    public static final int gaming_network_timeout_ask_retry = 0x7f0e01c2;
    public static final int gaming_network_unreachable = 0x7f0e01c3;
    public static final int gaming_no_container_error = 0x7f0e01c4;
    public static final int gaming_not_support_share = 0x7f0e01c5;
    public static final int gaming_obtain_more_time = 0x7f0e01c6;
    public static final int gaming_open_notification_tips = 0x7f0e01c7;
    /**
     * Eight gaming_payment_ fields hold 0x1c8 through 0x1cf. In them, sure_charge sorts before
     * sure_charge_first, and title_no_coin before title_no_time and title_today_no_time.
     */
    public static final int gaming_payment_ball_minute = 0x7f0e01c8;
    public static final int gaming_payment_msg_free = 0x7f0e01c9;
    public static final int gaming_payment_quit_game = 0x7f0e01ca;
    public static final int gaming_payment_sure_charge = 0x7f0e01cb;
    public static final int gaming_payment_sure_charge_first = 0x7f0e01cc;
    public static final int gaming_payment_title_no_coin = 0x7f0e01cd;
    public static final int gaming_payment_title_no_time = 0x7f0e01ce;
    public static final int gaming_payment_title_today_no_time = 0x7f0e01cf;
    public static final int gaming_pc_coin_only_text = 0x7f0e01d0;
    public static final int gaming_pc_free_time_last_week_expired_text = 0x7f0e01d1;
    public static final int gaming_pc_game_free_time_param = 0x7f0e01d2;
    public static final int gaming_pc_high_game_unable_tip = 0x7f0e01d3;
    public static final int gaming_pc_high_game_unlock_immediate = 0x7f0e01d4;
    public static final int gaming_pip_permission = 0x7f0e01d5;
    public static final int gaming_plan_selector_changed = 0x7f0e01d6;
    public static final int gaming_plan_selector_delete_default_fail = 0x7f0e01d7;
    public static final int gaming_play_other_game_while_room_close = 0x7f0e01d8;
    public static final int gaming_player_just_screen_shot = 0x7f0e01d9;
    public static final int gaming_playing_change_tip = 0x7f0e01da;
    public static final int gaming_popup_tips_sure = 0x7f0e01db;
    public static final int gaming_quality_fail = 0x7f0e01dc;
    public static final int gaming_quality_success = 0x7f0e01dd;
    public static final int gaming_queue_exit = 0x7f0e01de;
    public static final int gaming_queue_fail_tip = 0x7f0e01df;
    public static final int gaming_queue_info = 0x7f0e01e0;
    public static final int gaming_queue_live = 0x7f0e01e1;
    public static final int gaming_queue_mobile_tip = 0x7f0e01e2;
    public static final int gaming_queue_mobile_vip_btn = 0x7f0e01e3;
    public static final int gaming_queue_mobile_vip_info = 0x7f0e01e4;
    public static final int gaming_queue_mobile_vip_tip = 0x7f0e01e5;
    public static final int gaming_queue_pc_tip = 0x7f0e01e6;
    public static final int gaming_queue_pc_vip_btn = 0x7f0e01e7;
    public static final int gaming_queue_pc_vip_info = 0x7f0e01e8;
    public static final int gaming_queue_pc_vip_tip = 0x7f0e01e9;
    public static final int gaming_queue_rank = 0x7f0e01ea;
    public static final int gaming_queue_region_best_speed = 0x7f0e01eb;
    public static final int gaming_queue_region_fast_queue = 0x7f0e01ec;
    public static final int gaming_queue_region_select_tip = 0x7f0e01ed;
    public static final int gaming_queue_region_select_title = 0x7f0e01ee;
    public static final int gaming_queue_wait = 0x7f0e01ef;
    public static final int gaming_queue_wait_minute = 0x7f0e01f0;
    public static final int gaming_queuing_change_tip = 0x7f0e01f1;
    public static final int gaming_quit = 0x7f0e01f2;
    public static final int gaming_quit_cancel = 0x7f0e01f3;
    public static final int gaming_quit_cancel_tip = 0x7f0e01f4;
    public static final int gaming_quit_charge_cloud_pc_expire = 0x7f0e01f5;
    public static final int gaming_quit_history_tip = 0x7f0e01f6;
    public static final int gaming_quit_long_play_time_tip = 0x7f0e01f7;
    /**
     * The eight gaming_quit_reason_ fields take 0x1f8 to 0x1ff. timeout at 0x1fd precedes
     * timeout_simple at 0x1fe because a shorter prefix sorts first.
     */
    public static final int gaming_quit_reason_cloud_pc_restart = 0x7f0e01f8;
    public static final int gaming_quit_reason_exit_from_other_device = 0x7f0e01f9;
    public static final int gaming_quit_reason_not_support_switch = 0x7f0e01fa;
    public static final int gaming_quit_reason_switch = 0x7f0e01fb;
    public static final int gaming_quit_reason_switch_device = 0x7f0e01fc;
    public static final int gaming_quit_reason_timeout = 0x7f0e01fd;
    public static final int gaming_quit_reason_timeout_simple = 0x7f0e01fe;
    public static final int gaming_quit_reason_unknown = 0x7f0e01ff;
    public static final int gaming_quit_short_play_time_tip = 0x7f0e0200;
    public static final int gaming_quit_sure = 0x7f0e0201;
    public static final int gaming_quit_sure_cloud_pc_expire = 0x7f0e0202;
    public static final int gaming_quit_title_cloud_pc_expire = 0x7f0e0203;
    public static final int gaming_quit_title_dc = 0x7f0e0204;
    public static final int gaming_reconnect = 0x7f0e0205;
    public static final int gaming_save_permission_tip = 0x7f0e0206;
    public static final int gaming_screen_shot_failed = 0x7f0e0207;
    public static final int gaming_screen_shot_frequency_btn = 0x7f0e0208;
    public static final int gaming_screen_shot_frequency_msg = 0x7f0e0209;
    public static final int gaming_screen_shot_frequency_title = 0x7f0e020a;
    public static final int gaming_screen_shot_limit = 0x7f0e020b;
    public static final int gaming_screen_shot_save_failure = 0x7f0e020c;
    public static final int gaming_screen_shot_save_success = 0x7f0e020d;
    public static final int gaming_select_quality_cancel = 0x7f0e020e;
    public static final int gaming_select_quality_confirm = 0x7f0e020f;
    public static final int gaming_select_quality_message = 0x7f0e0210;
    public static final int gaming_select_quality_remember = 0x7f0e0211;
    public static final int gaming_self_help_hang_up = 0x7f0e0212;
    public static final int gaming_server_maintain = 0x7f0e0213;
    public static final int gaming_set_fps_error = 0x7f0e0214;
    public static final int gaming_set_half_screen_fail = 0x7f0e0215;
    public static final int gaming_speed_testing = 0x7f0e0216;
    public static final int gaming_start_game = 0x7f0e0217;
    public static final int gaming_start_game_no_time = 0x7f0e0218;
    public static final int gaming_start_hang_up = 0x7f0e0219;
    public static final int gaming_sure_clean_all_combine_key = 0x7f0e021a;
    public static final int gaming_switch_to_mobile_network_tips = 0x7f0e021b;
    public static final int gaming_terrible_network = 0x7f0e021c;
    public static final int gaming_test_current_network = 0x7f0e021d;
    public static final int gaming_test_enter_game = 0x7f0e021e;
    public static final int gaming_test_excellent_network = 0x7f0e021f;
    public static final int gaming_test_pck_loss = 0x7f0e0220;
    public static final int gaming_test_project = 0x7f0e0221;
    public static final int gaming_test_recommend_network = 0x7f0e0222;
    public static final int gaming_test_type = 0x7f0e0223;
    public static final int gaming_tips_when_bad_network = 0x7f0e0224;
    public static final int gaming_toast_tips_when_mobile_network = 0x7f0e0225;
    public static final int gaming_today_no_remind_when_mobile_network = 0x7f0e0226;
    public static final int gaming_unknown_error = 0x7f0e0227;
    public static final int gaming_upload_limited_need_restart_game = 0x7f0e0228;
    public static final int gaming_use_flow = 0x7f0e0229;
    public static final int gaming_use_flow_continue = 0x7f0e022a;
    public static final int gaming_use_mobile_network = 0x7f0e022b;
    public static final int gaming_use_mobile_network_start_game = 0x7f0e022c;
    public static final int gaming_use_mobile_network_tips_param = 0x7f0e022d;
    public static final int gaming_user_queue_privilege_tips = 0x7f0e022e;
    public static final int gaming_user_time_free_charge_desc = 0x7f0e022f;
    public static final int gaming_video_permission_forbid = 0x7f0e0230;
    public static final int gaming_view_key_selector_mouse = 0x7f0e0231;
    public static final int gaming_view_key_selector_number = 0x7f0e0232;
    public static final int gaming_view_key_selector_text = 0x7f0e0233;
    public static final int gaming_view_keyboard_edit_control_region = 0x7f0e0234;
    public static final int gaming_view_keyboard_edit_header = 0x7f0e0235;
    public static final int gaming_view_keyboard_edit_key_type_default = 0x7f0e0236;
    public static final int gaming_view_keyboard_edit_key_type_lock = 0x7f0e0237;
    public static final int gaming_view_keyboard_edit_key_type_move = 0x7f0e0238;
    public static final int gaming_view_keyboard_edit_new_combine = 0x7f0e0239;
    public static final int gaming_view_keyboard_edit_new_single = 0x7f0e023a;
    public static final int gaming_view_keyboard_edit_reset = 0x7f0e023b;
    public static final int gaming_view_keyboard_edit_reset_multi = 0x7f0e023c;
    public static final int gaming_view_keyboard_edit_save = 0x7f0e023d;
    public static final int gaming_view_keyboard_edit_scale_size = 0x7f0e023e;
    public static final int gaming_view_keyboard_edit_send_type = 0x7f0e023f;
    public static final int gaming_view_keyboard_edit_support_wheel_header = 0x7f0e0240;
    public static final int gaming_view_keyboard_multi_edit_header = 0x7f0e0241;
    /**
     * The gaming_view_menu_ names span 0x242 to 0x258, 23 contiguous entries, in alphabetical
     * rather than any on-screen order.
     */
    public static final int gaming_view_menu_allow_halt_backend = 0x7f0e0242;
    public static final int gaming_view_menu_audio_input = 0x7f0e0243;
    public static final int gaming_view_menu_auto = 0x7f0e0244;
    public static final int gaming_view_menu_bul_ray = 0x7f0e0245;
    public static final int gaming_view_menu_exit = 0x7f0e0246;
    public static final int gaming_view_menu_faq = 0x7f0e0247;
    public static final int gaming_view_menu_high = 0x7f0e0248;
    public static final int gaming_view_menu_id = 0x7f0e0249;
    public static final int gaming_view_menu_key_opacity = 0x7f0e024a;
    public static final int gaming_view_menu_live = 0x7f0e024b;
    public static final int gaming_view_menu_live_hint = 0x7f0e024c;
    public static final int gaming_view_menu_low = 0x7f0e024d;
    public static final int gaming_view_menu_middle = 0x7f0e024e;
    public static final int gaming_view_menu_mouse_move = 0x7f0e024f;
    public static final int gaming_view_menu_mouse_none = 0x7f0e0250;
    public static final int gaming_view_menu_mouse_sensitivity = 0x7f0e0251;
    public static final int gaming_view_menu_mouse_touch = 0x7f0e0252;
    public static final int gaming_view_menu_net_stat = 0x7f0e0253;
    public static final int gaming_view_menu_operation = 0x7f0e0254;
    public static final int gaming_view_menu_pip = 0x7f0e0255;
    public static final int gaming_view_menu_quality = 0x7f0e0256;
    public static final int gaming_view_menu_shake = 0x7f0e0257;
    public static final int gaming_view_menu_virtual_key = 0x7f0e0258;
    /**
     * Fifteen gaming_view_plan_selector_ fields cover 0x259 through 0x267 with no gap.
     */
    public static final int gaming_view_plan_selector_append = 0x7f0e0259;
    public static final int gaming_view_plan_selector_back = 0x7f0e025a;
    public static final int gaming_view_plan_selector_btn_cancel = 0x7f0e025b;
    public static final int gaming_view_plan_selector_btn_save = 0x7f0e025c;
    public static final int gaming_view_plan_selector_default_plan = 0x7f0e025d;
    public static final int gaming_view_plan_selector_delete = 0x7f0e025e;
    public static final int gaming_view_plan_selector_edit = 0x7f0e025f;
    public static final int gaming_view_plan_selector_exist_name = 0x7f0e0260;
    public static final int gaming_view_plan_selector_hit = 0x7f0e0261;
    public static final int gaming_view_plan_selector_item_current = 0x7f0e0262;
    public static final int gaming_view_plan_selector_limit = 0x7f0e0263;
    public static final int gaming_view_plan_selector_max_length = 0x7f0e0264;
    public static final int gaming_view_plan_selector_new_plan = 0x7f0e0265;
    public static final int gaming_view_plan_selector_not_allow_empty = 0x7f0e0266;
    public static final int gaming_view_plan_selector_save = 0x7f0e0267;
    public static final int gaming_vip_time_name = 0x7f0e0268;
    public static final int gaming_virtual_setting_give_up = 0x7f0e0269;
    public static final int gaming_virtual_setting_reset_default = 0x7f0e026a;
    public static final int gaming_virtual_setting_save = 0x7f0e026b;
    public static final int gaming_virtual_setting_save_and_back = 0x7f0e026c;
    public static final int gaming_virtual_setting_save_and_replace = 0x7f0e026d;
    public static final int gaming_virtual_setting_title = 0x7f0e026e;
    public static final int gaming_virtual_setting_title_replace = 0x7f0e026f;
    /**
     * This is the only blank final among the gaming_ names. The static block gives it 0x270, after
     * gaming_virtual_setting_title_replace at 0x26f and before general_are_you_playing at 0x271.
     */
    public static final int gaming_weixinpay_weixin_not_install;
    /**
     * The twelve general_ fields run from 0x271 to 0x27c with one index each.
     */
    public static final int general_are_you_playing = 0x7f0e0271;
    public static final int general_cellular_top_toast_btn_txt = 0x7f0e0272;
    public static final int general_cellular_top_toast_content = 0x7f0e0273;
    public static final int general_download_launch = 0x7f0e0274;
    public static final int general_installing = 0x7f0e0275;
    public static final int general_new_user_login_top_toast_txt = 0x7f0e0276;
    public static final int general_not_support_1080p_or_60fps = 0x7f0e0277;
    public static final int general_quit_queue_confirm_again = 0x7f0e0278;
    public static final int general_special_queue_info = 0x7f0e0279;
    public static final int general_special_queue_rank = 0x7f0e027a;
    public static final int general_today_login_top_toast_txt = 0x7f0e027b;
    public static final int general_va_install_no_space = 0x7f0e027c;
    /**
     * hide_bottom_view_on_scroll_behavior at 0x27d is the last ID before the widest jump in the
     * class.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e027d;
    /**
     * The index leaps from 0x27d to 0x2b2, a step of 0x35 (53), and no field here holds any value
     * in between.
     */
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e02b2;
    /**
     * The password and path_ names fill 0x2b3 through 0x2b7 in sequence.
     */
    public static final int password_toggle_content_description = 0x7f0e02b3;
    public static final int path_password_eye = 0x7f0e02b4;
    public static final int path_password_eye_mask_strike_through = 0x7f0e02b5;
    public static final int path_password_eye_mask_visible = 0x7f0e02b6;
    public static final int path_password_strike_through = 0x7f0e02b7;
    /**
     * This opens the pay_ block, 27 fields from 0x2b8 to 0x2d2 with no gap. Of those, 15 are blank
     * finals and 12 are constants, mixed together in name order. This one gets 0x2b8, entry index
     * 696, from the static block.
     */
    public static final int pay_ali_pay;
    /**
     * The static block sets index 0x2b9, one past the field before it.
     */
    public static final int pay_btn_text_param;
    /**
     * Its index, 0x2ba, comes from the static block. Like the two fields above it, it cannot be a
     * switch case label, though comparing it with == in an if-else chain works.
     */
    public static final int pay_cancel_pay;
    /**
     * This constant at 0x2bb sits between blank finals at 0x2ba and 0x2bc. Whether a field here is
     * a constant variable therefore says nothing about its position or its value.
     */
    public static final int pay_confirm = 0x7f0e02bb;
    /**
     * The static block sets 0x2bc, keeping the alphabetical slot after pay_confirm.
     */
    public static final int pay_confirm_with_param;
    public static final int pay_daily_price_param = 0x7f0e02bd;
    /**
     * The static block gives this field 0x2be and the next one 0x2bf, two blank finals back to
     * back.
     */
    public static final int pay_empty_recharge_tips;
    public static final int pay_fail;
    /**
     * A constant at 0x2c0, between the blank finals at 0x2bf and 0x2c1.
     */
    public static final int pay_free_time_info = 0x7f0e02c0;
    /**
     * The three pay_load_result_ blank finals take 0x2c1, 0x2c2 and 0x2c3. The order fail,
     * fail_tips, tips follows plain string comparison, where a shorter prefix sorts first.
     */
    public static final int pay_load_result_fail;
    public static final int pay_load_result_fail_tips;
    public static final int pay_load_result_tips;
    /**
     * The seven fields from here to pay_recharge_agreement, 0x2c4 to 0x2c7 and the later 0x2cc,
     * 0x2cd, 0x2cf to 0x2d1, are constants, and the pay_ blank finals fill the remaining indices.
     */
    public static final int pay_mobile_free_time_valid_period = 0x7f0e02c4;
    public static final int pay_mobile_vip_valid_period = 0x7f0e02c5;
    public static final int pay_qq_pay = 0x7f0e02c6;
    public static final int pay_recharge_agreement = 0x7f0e02c7;
    /**
     * The static block gives 0x2c8, right after pay_recharge_agreement at 0x2c7.
     */
    public static final int pay_right_now;
    public static final int pay_select_pay_type_tips;
    public static final int pay_success;
    /**
     * This blank final at 0x2cb comes just before the constant pay_symbol_rmb at 0x2cc. Code
     * reading both sees the same kind of int, but only this one is looked up at run time.
     */
    public static final int pay_symbol_param;
    public static final int pay_symbol_rmb = 0x7f0e02cc;
    public static final int pay_today_free_time_left = 0x7f0e02cd;
    /**
     * The static block sets 0x2ce, between pay_today_free_time_left at 0x2cd and
     * pay_unlimited_play_vip at 0x2cf.
     */
    public static final int pay_type_not_support;
    public static final int pay_unlimited_play_vip = 0x7f0e02cf;
    public static final int pay_unlimited_play_vip_format = 0x7f0e02d0;
    public static final int pay_unlimited_play_vip_tips = 0x7f0e02d1;
    /**
     * This is the last pay_ field. Its index from the static block is 0x2d2, which is 722.
     */
    public static final int pay_wx_pay;
    public static final int physical_mouse_unsupport_toast = 0x7f0e02d3;
    /**
     * The seven push_game_queue_ fields hold 0x2d4 to 0x2da, and push_notify_default_title follows
     * at 0x2db.
     */
    public static final int push_game_queue_again = 0x7f0e02d4;
    public static final int push_game_queue_expire_tip = 0x7f0e02d5;
    public static final int push_game_queue_no = 0x7f0e02d6;
    public static final int push_game_queue_quit_tip = 0x7f0e02d7;
    public static final int push_game_queue_quit_title = 0x7f0e02d8;
    public static final int push_game_queue_success = 0x7f0e02d9;
    public static final int push_game_queue_yes = 0x7f0e02da;
    public static final int push_notify_default_title = 0x7f0e02db;
    public static final int search_menu_title = 0x7f0e02dc;
    /**
     * Its name sorts between search_menu_title and status_bar_notification_info_overflow, and its
     * ID 0x2dd lies between theirs, 0x2dc and 0x2de.
     */
    public static final int sss = 0x7f0e02dd;
    public static final int status_bar_notification_info_overflow = 0x7f0e02de;
    /**
     * The first two time_count_ fields are blank finals, with day at 0x2df (735) and hour at
     * 0x2e0, while minute, second and year are constants at 0x2e1 to 0x2e3. The five together form
     * one contiguous run.
     */
    public static final int time_count_day;
    public static final int time_count_hour;
    public static final int time_count_minute = 0x7f0e02e1;
    public static final int time_count_second = 0x7f0e02e2;
    public static final int time_count_year = 0x7f0e02e3;
    /**
     * The three time_unit_ fields take 0x2e4 to 0x2e6; only day, hour and minute exist in this
     * group.
     */
    public static final int time_unit_day = 0x7f0e02e4;
    public static final int time_unit_hour = 0x7f0e02e5;
    /**
     * This is the highest ID in the class: entry index 742, decimal 2131624678.
     */
    public static final int time_unit_minute = 0x7f0e02e6;

    static {
        // The block runs once, during class initialization, after every field initializer, because
        // it comes last in the class. It assigns each of the 25 blank finals exactly once, as Java
        // requires. Removing an assignment, or adding one for a field that already has an
        // initializer, makes the class fail to compile.
        common_close = 0x7f0e0061;
        // Entry index 0x67 is 103 in decimal.
        common_data_wrong_tips = 0x7f0e0067;
        // Index 0x84 is 132. The statements here follow declaration order, and since none reads
        // another field, their order has no effect on the result.
        common_loading_text = 0x7f0e0084;
        // Index 0xba is 186, one above common_report.
        common_retry = 0x7f0e00ba;
        // Index 0xc5 is 197.
        common_system_error = 0x7f0e00c5;
        // Index 0xd7 is 215.
        common_vip = 0x7f0e00d7;
        // Index 0xe0 is 224, the first index after the common_ run ends at 0xdf.
        config_cloud_agreement = 0x7f0e00e0;
        // Index 0x270 is 624, the largest value assigned so far in this block.
        gaming_weixinpay_weixin_not_install = 0x7f0e0270;
        // The pay_ assignments begin at 696 (0x2b8) and rise through the block.
        pay_ali_pay = 0x7f0e02b8;
        pay_btn_text_param = 0x7f0e02b9;
        pay_cancel_pay = 0x7f0e02ba;
        pay_confirm_with_param = 0x7f0e02bc;
        // Indices 0x2be and 0x2bf, set here and on the next line, are 702 and 703.
        pay_empty_recharge_tips = 0x7f0e02be;
        pay_fail = 0x7f0e02bf;
        pay_load_result_fail = 0x7f0e02c1;
        // Index 0x2c2 is 706, between the other two pay_load_result_ values, 705 and 707.
        pay_load_result_fail_tips = 0x7f0e02c2;
        pay_load_result_tips = 0x7f0e02c3;
        pay_right_now = 0x7f0e02c8;
        pay_select_pay_type_tips = 0x7f0e02c9;
        // Index 0x2ca is 714, next to pay_select_pay_type_tips at 713.
        pay_success = 0x7f0e02ca;
        pay_symbol_param = 0x7f0e02cb;
        // Index 0x2ce is 718.
        pay_type_not_support = 0x7f0e02ce;
        pay_wx_pay = 0x7f0e02d2;
        // Index 0x2df is 735, the first index after status_bar_notification_info_overflow at 734.
        time_count_day = 0x7f0e02df;
        // This is the last assignment. Once it completes, class initialization finishes, and every
        // field holds a nonzero ID.
        time_count_hour = 0x7f0e02e0;
    }
}
