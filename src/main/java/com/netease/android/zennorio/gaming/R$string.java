/*
 * Gives each named string entry a fixed int identifier that other code reads as a static constant,
 * with no methods, no mutable state and no call order to respect. The one final class holds 640
 * public static final int fields and an empty public constructor. Fields appear in alphabetical
 * order of name, and their values strictly ascend in that same order from 2131623936 up to
 * 2131624678, so no two fields share a value. Most neighbouring fields differ by exactly 1, but
 * six stretches of values, 103 in all, are held by no field here.
 */
package com.netease.android.zennorio.gaming;

/**
 * Declared final, so no subclass can add or shadow entries under this type. Each field is static,
 * final, of type int and set from a literal, which makes it a constant variable: javac copies the
 * value into every class that reads it, and such a read does not trigger initialisation of this
 * class. A value changed here therefore reaches a caller only once that caller is recompiled.
 */
public final class R$string {

    /**
     * Lowest value in the class, 2131623936. It opens a run of 39 abc_ fields holding every value
     * from 2131623936 to 2131623974 with no hole, so inside this run each field is the previous
     * one plus 1, as the next field shows with 2131623936 + 1 = 2131623937.
     */
    public static final int abc_action_bar_home_description = 2131623936;

    /**
     * Every value in the class lies between 2131623936 and 2131624678, well under
     * Integer.MAX_VALUE of 2147483647 and above zero. Subtracting any two of them stays within 742
     * in magnitude, so ordering comparisons by difference cannot overflow, and none of them equals
     * 0.
     */
    public static final int abc_action_bar_up_description = 2131623937;

    public static final int abc_action_menu_overflow_description = 2131623938;

    public static final int abc_action_mode_done = 2131623939;

    public static final int abc_activity_chooser_view_see_all = 2131623940;

    public static final int abc_activitychooserview_choose_application = 2131623941;

    /**
     * abc_capital_off gets 2131623942 and abc_capital_on gets 2131623943 only because "of" sorts
     * before "on". The values carry no relation between the two names, so code should name each
     * field rather than derive one id from the other by adding or subtracting 1.
     */
    public static final int abc_capital_off = 2131623942;

    public static final int abc_capital_on = 2131623943;

    /**
     * First of 12 abc_font_family_ fields, 2131623944 through 2131623955 (2131623955 - 2131623944
     * + 1 = 12). They sit together only because their names sort together; the class declares no
     * grouping, and a loop over that numeric range would be tied to this exact set of names.
     */
    public static final int abc_font_family_body_1_material = 2131623944;

    public static final int abc_font_family_body_2_material = 2131623945;

    public static final int abc_font_family_button_material = 2131623946;

    public static final int abc_font_family_caption_material = 2131623947;

    public static final int abc_font_family_display_1_material = 2131623948;

    public static final int abc_font_family_display_2_material = 2131623949;

    public static final int abc_font_family_display_3_material = 2131623950;

    public static final int abc_font_family_display_4_material = 2131623951;

    public static final int abc_font_family_headline_material = 2131623952;

    public static final int abc_font_family_menu_material = 2131623953;

    public static final int abc_font_family_subhead_material = 2131623954;

    public static final int abc_font_family_title_material = 2131623955;

    /**
     * The abc_menu_*_shortcut_label fields fill 2131623956 to 2131623964, nine values.
     * abc_prepend_shortcut_label at 2131623965 lands right after them only because "prepend" sorts
     * after "menu".
     */
    public static final int abc_menu_alt_shortcut_label = 2131623956;

    public static final int abc_menu_ctrl_shortcut_label = 2131623957;

    public static final int abc_menu_delete_shortcut_label = 2131623958;

    public static final int abc_menu_enter_shortcut_label = 2131623959;

    public static final int abc_menu_function_shortcut_label = 2131623960;

    public static final int abc_menu_meta_shortcut_label = 2131623961;

    public static final int abc_menu_shift_shortcut_label = 2131623962;

    public static final int abc_menu_space_shortcut_label = 2131623963;

    public static final int abc_menu_sym_shortcut_label = 2131623964;

    public static final int abc_prepend_shortcut_label = 2131623965;

    /**
     * abc_search_hint (2131623966) comes before the abc_searchview_ fields (2131623967 to
     * 2131623971): after the shared "abc_search", an underscore (code 0x5F) sorts below the letter
     * v (0x76). The whole class keeps this character-code order, with underscore ranked below
     * lowercase letters.
     */
    public static final int abc_search_hint = 2131623966;

    public static final int abc_searchview_description_clear = 2131623967;

    public static final int abc_searchview_description_query = 2131623968;

    public static final int abc_searchview_description_search = 2131623969;

    public static final int abc_searchview_description_submit = 2131623970;

    public static final int abc_searchview_description_voice = 2131623971;

    public static final int abc_shareactionprovider_share_with = 2131623972;

    public static final int abc_shareactionprovider_share_with_application = 2131623973;

    /**
     * Last abc_ field, 2131623974. The next field, app_name, is 2131623993, so the 18 values
     * 2131623975 to 2131623992 belong to no field in this class; code that expects every integer
     * in the overall range to have a name here would find none for these.
     */
    public static final int abc_toolbar_collapse_description = 2131623974;

    /**
     * First field after that 18-value gap. From here to bottom_sheet_behavior at 2131624009,
     * values again step by exactly 1.
     */
    public static final int app_name = 2131623993;

    public static final int appbar_scrolling_view_behavior = 2131623994;

    /**
     * Opens a run of 14 contiguous fields sharing one prefix, 2131623995 through 2131624008, since
     * 2131624008 - 2131623995 + 1 = 14.
     */
    public static final int aweme_loading = 2131623995;

    public static final int aweme_open_error_tips_cancel = 2131623996;

    public static final int aweme_open_network_error_confirm = 2131623997;

    public static final int aweme_open_network_error_tips = 2131623998;

    public static final int aweme_open_network_error_title = 2131623999;

    /**
     * The nine fields from here to 2131624008 share a longer prefix and follow purely alphabetical
     * order of their last word, so a value's position in the run tells nothing about which case it
     * names.
     */
    public static final int aweme_open_ssl_cancel = 2131624000;

    public static final int aweme_open_ssl_continue = 2131624001;

    public static final int aweme_open_ssl_error = 2131624002;

    public static final int aweme_open_ssl_expired = 2131624003;

    public static final int aweme_open_ssl_mismatched = 2131624004;

    public static final int aweme_open_ssl_notyetvalid = 2131624005;

    public static final int aweme_open_ssl_ok = 2131624006;

    public static final int aweme_open_ssl_untrusted = 2131624007;

    public static final int aweme_open_ssl_warning = 2131624008;

    /**
     * Directly follows the previous run at 2131624009 with no gap, because its name is the next
     * one in sort order.
     */
    public static final int bottom_sheet_behavior = 2131624009;

    /**
     * character_counter_content_description takes 2131624010 and character_counter_pattern takes
     * 2131624011, since c sorts before p; the common_ run begins right after them at 2131624012.
     */
    public static final int character_counter_content_description = 2131624010;

    public static final int character_counter_pattern = 2131624011;

    /**
     * Opens the 148 common_ fields, which hold every value from 2131624012 to 2131624159 without a
     * hole.
     */
    public static final int common_accept = 2131624012;

    public static final int common_add = 2131624013;

    public static final int common_agree = 2131624014;

    public static final int common_already_end = 2131624015;

    public static final int common_app_clipboard_ready = 2131624016;

    public static final int common_app_min_version_msg = 2131624017;

    /**
     * common_app_min_version_msg, _ok and _title take 2131624017, 2131624018 and 2131624019 in
     * alphabetical order of their last word, which need not match any order in which a caller uses
     * them.
     */
    public static final int common_app_min_version_ok = 2131624018;

    public static final int common_app_min_version_title = 2131624019;

    public static final int common_app_security_msg = 2131624020;

    public static final int common_app_security_title = 2131624021;

    public static final int common_app_webview_not_enable = 2131624022;

    /**
     * A name that is a prefix of another sorts first, so common_block (2131624023) precedes
     * common_block_success (2131624024) and common_block_tip (2131624025).
     */
    public static final int common_block = 2131624023;

    public static final int common_block_success = 2131624024;

    public static final int common_block_tip = 2131624025;

    public static final int common_broadcast = 2131624026;

    public static final int common_camera_permission_setting_tip = 2131624027;

    public static final int common_camera_permission_tip = 2131624028;

    /**
     * Being a compile-time constant, common_cancel can serve as a case label in a switch over an
     * int id or as an annotation argument. A switch with several of these fields as labels
     * compiles only because every value here is distinct, which the strictly ascending order
     * guarantees.
     */
    public static final int common_cancel = 2131624029;

    public static final int common_choose_finish = 2131624030;

    public static final int common_clean = 2131624031;

    public static final int common_click_to_setting = 2131624032;

    public static final int common_close = 2131624033;

    public static final int common_close_dialog = 2131624034;

    public static final int common_continue_use = 2131624035;

    public static final int common_copy = 2131624036;

    public static final int common_copy_already = 2131624037;

    public static final int common_copy_success = 2131624038;

    public static final int common_data_wrong_tips = 2131624039;

    public static final int common_delete = 2131624040;

    public static final int common_download_param = 2131624041;

    public static final int common_empty_error = 2131624042;

    public static final int common_empty_search_result = 2131624043;

    public static final int common_enter = 2131624044;

    public static final int common_enter_game = 2131624045;

    public static final int common_enter_group = 2131624046;

    public static final int common_exit = 2131624047;

    public static final int common_fast_play_game = 2131624048;

    public static final int common_finish = 2131624049;

    public static final int common_finish_with_count = 2131624050;

    public static final int common_follow = 2131624051;

    public static final int common_followed = 2131624052;

    public static final int common_followed_each = 2131624053;

    public static final int common_free_time = 2131624054;

    /**
     * The common_game_ fields fill 2131624055 to 2131624059, five values in name order;
     * common_go_setting at 2131624060 follows because "go" sorts after "game".
     */
    public static final int common_game_daily_free_time_run_out = 2131624055;

    public static final int common_game_free_end_tip = 2131624056;

    public static final int common_game_realname_limit_tip = 2131624057;

    public static final int common_game_time_limit = 2131624058;

    public static final int common_game_under_age_limit_tip = 2131624059;

    /**
     * common_go_setting (2131624060) and gaming_go_setting (2131624282) are separate entries 222
     * apart; near-identical names here never share a value, so swapping one for the other points
     * the caller at a different entry.
     */
    public static final int common_go_setting = 2131624060;

    public static final int common_group_apply_success = 2131624061;

    public static final int common_i_know = 2131624062;

    public static final int common_join = 2131624063;

    public static final int common_join_group = 2131624064;

    public static final int common_left = 2131624065;

    public static final int common_left_time = 2131624066;

    public static final int common_live_rtmp_on_retry = 2131624067;

    public static final int common_loading_text = 2131624068;

    public static final int common_loading_tips = 2131624069;

    public static final int common_loc_obtaining = 2131624070;

    public static final int common_location_not_enabled = 2131624071;

    public static final int common_location_permission_setting_tip = 2131624072;

    public static final int common_location_permission_tip = 2131624073;

    public static final int common_location_stale_location = 2131624074;

    public static final int common_login_token_invalid = 2131624075;

    public static final int common_me = 2131624076;

    public static final int common_mini_ncg_time = 2131624077;

    public static final int common_mini_unlimited_play_membership = 2131624078;

    public static final int common_modify = 2131624079;

    public static final int common_need_upgrade = 2131624080;

    public static final int common_net_error = 2131624081;

    public static final int common_never_ask_again = 2131624082;

    public static final int common_next_step = 2131624083;

    public static final int common_no_result = 2131624084;

    public static final int common_none_right_now = 2131624085;

    public static final int common_not_remind = 2131624086;

    public static final int common_official = 2131624087;

    /**
     * Public and static, so any class reads common_ok as R$string.common_ok without an instance,
     * and the read yields the literal 2131624088 compiled into the caller.
     */
    public static final int common_ok = 2131624088;

    /**
     * Opens 16 common_permission_ fields, 2131624089 through 2131624104 (2131624104 - 2131624089 +
     * 1 = 16), ordered by the words after the prefix.
     */
    public static final int common_permission_audio_request_tip = 2131624089;

    public static final int common_permission_audio_title = 2131624090;

    public static final int common_permission_camera_request_tip = 2131624091;

    public static final int common_permission_camera_title = 2131624092;

    public static final int common_permission_go_to_open = 2131624093;

    public static final int common_permission_go_to_settings = 2131624094;

    public static final int common_permission_loc_req_title = 2131624095;

    public static final int common_permission_no_open = 2131624096;

    public static final int common_permission_pip_request_tip = 2131624097;

    public static final int common_permission_pip_title = 2131624098;

    public static final int common_permission_read_storage_request_tip = 2131624099;

    public static final int common_permission_read_storage_title = 2131624100;

    public static final int common_permission_storage_request_tip = 2131624101;

    public static final int common_permission_storage_title = 2131624102;

    public static final int common_permission_tip_open = 2131624103;

    public static final int common_permission_tip_settings = 2131624104;

    public static final int common_please_install_alipay = 2131624105;

    public static final int common_please_install_wechat = 2131624106;

    public static final int common_please_wait = 2131624107;

    public static final int common_private_chat = 2131624108;

    public static final int common_prompt = 2131624109;

    public static final int common_prompt_success = 2131624110;

    public static final int common_publish = 2131624111;

    public static final int common_publish_success = 2131624112;

    public static final int common_quit = 2131624113;

    public static final int common_quit_game = 2131624114;

    public static final int common_read_image_no_permission = 2131624115;

    public static final int common_realname_dialog_continue = 2131624116;

    public static final int common_realname_dialog_quit = 2131624117;

    public static final int common_refund_agreement = 2131624118;

    public static final int common_reject = 2131624119;

    public static final int common_reload = 2131624120;

    public static final int common_report = 2131624121;

    public static final int common_retry = 2131624122;

    public static final int common_right = 2131624123;

    public static final int common_save = 2131624124;

    public static final int common_save_fail = 2131624125;

    public static final int common_save_success = 2131624126;

    public static final int common_search = 2131624127;

    public static final int common_send = 2131624128;

    /**
     * common_sex_female (2131624129) sorts before common_sex_male (2131624130) because f precedes
     * m; the pair is adjacent only by that ordering.
     */
    public static final int common_sex_female = 2131624129;

    public static final int common_sex_male = 2131624130;

    public static final int common_submit_tips = 2131624131;

    public static final int common_switch = 2131624132;

    public static final int common_system_error = 2131624133;

    public static final int common_tip_title = 2131624134;

    public static final int common_too_frequent_error = 2131624135;

    public static final int common_top_flow = 2131624136;

    public static final int common_unblock = 2131624137;

    public static final int common_unblock_success = 2131624138;

    public static final int common_unfollow = 2131624139;

    public static final int common_update_failed = 2131624140;

    public static final int common_update_success = 2131624141;

    public static final int common_upgrade_click_install = 2131624142;

    public static final int common_upgrade_click_retry_download = 2131624143;

    public static final int common_upgrade_downloading = 2131624144;

    public static final int common_upload_image_error = 2131624145;

    public static final int common_upload_image_size_limit = 2131624146;

    public static final int common_upload_image_type_support = 2131624147;

    public static final int common_use_default_location = 2131624148;

    public static final int common_view_more = 2131624149;

    public static final int common_view_video_use_mobile = 2131624150;

    public static final int common_vip = 2131624151;

    public static final int common_vip_agreement = 2131624152;

    public static final int common_vip_fast_channel = 2131624153;

    public static final int common_vip_mobile_pay = 2131624154;

    public static final int common_wait_later = 2131624155;

    public static final int common_web_view_error = 2131624156;

    public static final int common_web_view_ssl_error_message = 2131624157;

    public static final int common_wrong_click = 2131624158;

    /**
     * Last of the 148 common_ fields at 2131624159; 2131624159 - 2131624012 + 1 = 148 confirms the
     * run has no holes.
     */
    public static final int common_you = 2131624159;

    /**
     * Takes 2131624160 right after common_you, but config_game_name jumps to 2131624162, so
     * 2131624161 belongs to no field in this class.
     */
    public static final int config_cloud_agreement = 2131624160;

    public static final int config_game_name = 2131624162;

    /**
     * Opens the 54 enhance_ fields, 2131624163 through 2131624216 with no hole (2131624216 -
     * 2131624163 + 1 = 54).
     */
    public static final int enhance_notify_downloading = 2131624163;

    public static final int enhance_notify_message = 2131624164;

    public static final int enhance_notify_queue = 2131624165;

    public static final int enhance_platform_not_support_upgrade = 2131624166;

    public static final int enhance_poster_save = 2131624167;

    public static final int enhance_queue_description = 2131624168;

    public static final int enhance_queue_success_body = 2131624169;

    public static final int enhance_queue_success_title = 2131624170;

    public static final int enhance_queue_title = 2131624171;

    public static final int enhance_request_notification_permission = 2131624172;

    public static final int enhance_request_notification_permission_title = 2131624173;

    /**
     * Opens the 18 enhance_share_ fields, 2131624174 through 2131624191; they are contiguous
     * because no other name sorts between them.
     */
    public static final int enhance_share_cg_copied = 2131624174;

    public static final int enhance_share_cg_copy = 2131624175;

    public static final int enhance_share_cg_copy_placeholder = 2131624176;

    public static final int enhance_share_cg_group = 2131624177;

    public static final int enhance_share_cg_poster = 2131624178;

    public static final int enhance_share_cg_poster_save = 2131624179;

    public static final int enhance_share_douyin = 2131624180;

    public static final int enhance_share_douyin_not_support = 2131624181;

    public static final int enhance_share_no_permission = 2131624182;

    public static final int enhance_share_qq_not_support = 2131624183;

    public static final int enhance_share_qq_session = 2131624184;

    public static final int enhance_share_qq_zone = 2131624185;

    public static final int enhance_share_success = 2131624186;

    public static final int enhance_share_wb_timeline = 2131624187;

    public static final int enhance_share_weibo_not_support = 2131624188;

    public static final int enhance_share_wx_not_support = 2131624189;

    public static final int enhance_share_wx_session = 2131624190;

    public static final int enhance_share_wx_timeline = 2131624191;

    public static final int enhance_suggest_wifi_download = 2131624192;

    /**
     * Opens the 22 enhance_upgrade_ fields, 2131624193 through 2131624214, the err_ variants first
     * because "err" sorts before "ignore", "need" and the rest.
     */
    public static final int enhance_upgrade_connection_timeout = 2131624193;

    public static final int enhance_upgrade_download_error = 2131624194;

    public static final int enhance_upgrade_download_success = 2131624195;

    public static final int enhance_upgrade_err_check_error = 2131624196;

    public static final int enhance_upgrade_err_net_error = 2131624197;

    public static final int enhance_upgrade_err_no_space = 2131624198;

    public static final int enhance_upgrade_err_unknow_error = 2131624199;

    public static final int enhance_upgrade_err_user_cancel = 2131624200;

    public static final int enhance_upgrade_err_user_pause = 2131624201;

    public static final int enhance_upgrade_ignore = 2131624202;

    public static final int enhance_upgrade_need = 2131624203;

    public static final int enhance_upgrade_pause = 2131624204;

    public static final int enhance_upgrade_progress = 2131624205;

    public static final int enhance_upgrade_progress_default = 2131624206;

    public static final int enhance_upgrade_quit = 2131624207;

    public static final int enhance_upgrade_reinstall = 2131624208;

    public static final int enhance_upgrade_resume = 2131624209;

    public static final int enhance_upgrade_retry = 2131624210;

    public static final int enhance_upgrade_start = 2131624211;

    public static final int enhance_upgrade_tips_download_err = 2131624212;

    public static final int enhance_upgrade_tips_download_success = 2131624213;

    public static final int enhance_upgrade_tips_size = 2131624214;

    public static final int enhance_webview_layout_error = 2131624215;

    /**
     * Last enhance_ field at 2131624216. The next field is 2131624221, so the four values
     * 2131624217 through 2131624220 are held by no field here.
     */
    public static final int enhance_webview_layout_reload = 2131624216;

    /**
     * The two fab_transformation_ fields take 2131624221 and 2131624222; the scrim entry comes
     * first since c sorts before h.
     */
    public static final int fab_transformation_scrim_behavior = 2131624221;

    public static final int fab_transformation_sheet_behavior = 2131624222;

    /**
     * Opens the 338 gaming_ fields, the largest run in the class, holding every value from
     * 2131624223 to 2131624560; "after" heads it because "af" sorts before "al" and "an".
     */
    public static final int gaming_after_time_exhausted = 2131624223;

    public static final int gaming_album_upload_failure = 2131624224;

    public static final int gaming_album_upload_success = 2131624225;

    public static final int gaming_and_cloud_coin = 2131624226;

    public static final int gaming_audio_mute_mic = 2131624227;

    public static final int gaming_audio_permission_forbid = 2131624228;

    public static final int gaming_audio_unmute_mic = 2131624229;

    public static final int gaming_auto_reduce_quality = 2131624230;

    public static final int gaming_bad_net_stat_tips = 2131624231;

    public static final int gaming_bad_network_dialog_title = 2131624232;

    public static final int gaming_bad_network_download_install_tips = 2131624233;

    public static final int gaming_bad_network_download_launch_tips = 2131624234;

    public static final int gaming_bad_network_download_progress_param = 2131624235;

    public static final int gaming_bad_network_download_tips = 2131624236;

    public static final int gaming_bad_network_download_title = 2131624237;

    public static final int gaming_bad_network_title = 2131624238;

    public static final int gaming_bad_network_title_new = 2131624239;

    public static final int gaming_blu_ray_download_tips = 2131624240;

    public static final int gaming_bracket_param = 2131624241;

    public static final int gaming_camera_permission_fail = 2131624242;

    public static final int gaming_continue_game_no_time = 2131624243;

    public static final int gaming_current_using_mobile_network = 2131624244;

    /**
     * Opens 19 gaming_download_ fields, 2131624245 through 2131624263;
     * gaming_current_using_mobile_network just before them sorts first because c precedes d.
     */
    public static final int gaming_download_already_downloaded = 2131624245;

    public static final int gaming_download_by_mobile_data_prompt = 2131624246;

    public static final int gaming_download_continue = 2131624247;

    public static final int gaming_download_continue_play = 2131624248;

    public static final int gaming_download_dialog_prompt = 2131624249;

    public static final int gaming_download_done_prompt = 2131624250;

    public static final int gaming_download_error_pls_download_again = 2131624251;

    public static final int gaming_download_game_is_downloading = 2131624252;

    public static final int gaming_download_go_download_game = 2131624253;

    public static final int gaming_download_has_start_download = 2131624254;

    public static final int gaming_download_install_now = 2131624255;

    public static final int gaming_download_install_prompt = 2131624256;

    public static final int gaming_download_no_space = 2131624257;

    public static final int gaming_download_open_local_game_prompt = 2131624258;

    public static final int gaming_download_pause = 2131624259;

    public static final int gaming_download_pause_text = 2131624260;

    public static final int gaming_download_progress_text = 2131624261;

    public static final int gaming_download_quit_may_stop_download_progress = 2131624262;

    public static final int gaming_download_start_download_now = 2131624263;

    public static final int gaming_enjoy_blu_ray_need_download = 2131624264;

    public static final int gaming_enjoy_blu_ray_need_vip = 2131624265;

    public static final int gaming_faq_history_title = 2131624266;

    public static final int gaming_free_mobile_free_tip = 2131624267;

    public static final int gaming_free_mobile_vip_tip = 2131624268;

    public static final int gaming_free_time_cost_tip = 2131624269;

    public static final int gaming_free_time_limit_run_out = 2131624270;

    public static final int gaming_free_time_remain_today = 2131624271;

    public static final int gaming_free_user_quit_vip_hint = 2131624272;

    public static final int gaming_game_coin_consume_after_free = 2131624273;

    public static final int gaming_game_coin_consume_per_hour_param = 2131624274;

    public static final int gaming_game_free_charge_desc = 2131624275;

    /**
     * gaming_game_key_modify (2131624276) precedes gaming_game_key_modify_delete (2131624277)
     * because a name that is a prefix of another sorts first.
     */
    public static final int gaming_game_key_modify = 2131624276;

    public static final int gaming_game_key_modify_delete = 2131624277;

    public static final int gaming_game_loading_tip = 2131624278;

    public static final int gaming_game_pad_plugin = 2131624279;

    public static final int gaming_game_pad_plugoff = 2131624280;

    public static final int gaming_get_hang_up_time = 2131624281;

    public static final int gaming_go_setting = 2131624282;

    public static final int gaming_go_to_play_together = 2131624283;

    public static final int gaming_half_screen_edit_tip = 2131624284;

    /**
     * Opens 16 gaming_hang_up_ fields, 2131624285 through 2131624300; after_hint comes before
     * after_no_hint since h sorts before n.
     */
    public static final int gaming_hang_up_after_hint = 2131624285;

    public static final int gaming_hang_up_after_no_hint = 2131624286;

    /**
     * The numbered pair ends in _1 and _2 and takes 2131624287 and 2131624288, following the
     * character order of the trailing digit like every other name here.
     */
    public static final int gaming_hang_up_before_hint_1 = 2131624287;

    public static final int gaming_hang_up_before_hint_2 = 2131624288;

    public static final int gaming_hang_up_cancel_failed = 2131624289;

    public static final int gaming_hang_up_cancel_failed_confirm = 2131624290;

    public static final int gaming_hang_up_current_can_not_hang = 2131624291;

    public static final int gaming_hang_up_failed = 2131624292;

    public static final int gaming_hang_up_last_hang_up_time = 2131624293;

    public static final int gaming_hang_up_minute = 2131624294;

    public static final int gaming_hang_up_no_time_condition = 2131624295;

    public static final int gaming_hang_up_no_time_not_enough = 2131624296;

    public static final int gaming_hang_up_no_time_not_enough_vip = 2131624297;

    public static final int gaming_hang_up_no_time_vip = 2131624298;

    public static final int gaming_hang_up_time_left = 2131624299;

    public static final int gaming_hang_up_typo_error = 2131624300;

    public static final int gaming_idle_quit_game_tip = 2131624301;

    public static final int gaming_input_hang_up_time = 2131624302;

    public static final int gaming_input_lost = 2131624303;

    public static final int gaming_install_right_now = 2131624304;

    public static final int gaming_is_save_screen_shot = 2131624305;

    public static final int gaming_key_mapping_delete_fail = 2131624306;

    public static final int gaming_key_mapping_reset_done = 2131624307;

    public static final int gaming_key_mapping_save_done = 2131624308;

    public static final int gaming_key_mapping_save_fail = 2131624309;

    /**
     * Opens 15 gaming_key_selector_btn_ fields, 2131624310 through 2131624324; the mouse_ entries
     * among them run 2131624315 to 2131624321 in alphabetical order of the button word.
     */
    public static final int gaming_key_selector_btn_back = 2131624310;

    public static final int gaming_key_selector_btn_combine = 2131624311;

    public static final int gaming_key_selector_btn_dpad = 2131624312;

    public static final int gaming_key_selector_btn_left_ball = 2131624313;

    public static final int gaming_key_selector_btn_ls = 2131624314;

    public static final int gaming_key_selector_btn_mouse_down = 2131624315;

    public static final int gaming_key_selector_btn_mouse_left = 2131624316;

    public static final int gaming_key_selector_btn_mouse_middle = 2131624317;

    public static final int gaming_key_selector_btn_mouse_right = 2131624318;

    public static final int gaming_key_selector_btn_mouse_tdlr_wheel = 2131624319;

    public static final int gaming_key_selector_btn_mouse_up = 2131624320;

    public static final int gaming_key_selector_btn_mouse_wheel = 2131624321;

    public static final int gaming_key_selector_btn_right_ball = 2131624322;

    public static final int gaming_key_selector_btn_rs = 2131624323;

    public static final int gaming_key_selector_btn_start = 2131624324;

    public static final int gaming_key_selector_clean = 2131624325;

    public static final int gaming_key_selector_done = 2131624326;

    /**
     * gaming_key_wheel (2131624327) sits between gaming_key_selector_done (2131624326) and
     * gaming_keyboard_edit_combine (2131624328): after "gaming_key", an underscore sorts below the
     * letter b, so every gaming_key_ name precedes every gaming_keyboard name.
     */
    public static final int gaming_key_wheel = 2131624327;

    public static final int gaming_keyboard_edit_combine = 2131624328;

    public static final int gaming_keyboard_edit_giveout = 2131624329;

    public static final int gaming_keyboard_edit_key_hint = 2131624330;

    public static final int gaming_keyboard_edit_not_save = 2131624331;

    public static final int gaming_keyboard_edit_reset = 2131624332;

    public static final int gaming_keyboard_edit_save = 2131624333;

    public static final int gaming_keyboard_edit_title_quit = 2131624334;

    public static final int gaming_keyboard_edit_title_save = 2131624335;

    public static final int gaming_keyboard_notify_for_sogou_chinese_input = 2131624336;

    public static final int gaming_limit_time_charge_desc = 2131624337;

    public static final int gaming_limit_time_remain_param = 2131624338;

    public static final int gaming_limited_to_param = 2131624339;

    public static final int gaming_lite_video_first_download = 2131624340;

    public static final int gaming_lite_video_save_failure = 2131624341;

    public static final int gaming_lite_video_save_progress = 2131624342;

    public static final int gaming_lite_video_save_progress_default = 2131624343;

    public static final int gaming_lite_video_save_success = 2131624344;

    public static final int gaming_live_token_expire = 2131624345;

    /**
     * Opens 21 gaming_menu_ fields, 2131624346 through 2131624366, ordered by the words after the
     * prefix.
     */
    public static final int gaming_menu_allow_halt_backend = 2131624346;

    public static final int gaming_menu_disallow_halt_backend = 2131624347;

    public static final int gaming_menu_hide_ball_when_operate = 2131624348;

    public static final int gaming_menu_hide_keyboard = 2131624349;

    public static final int gaming_menu_high_fps = 2131624350;

    public static final int gaming_menu_high_fps_mode = 2131624351;

    public static final int gaming_menu_high_fps_warning = 2131624352;

    public static final int gaming_menu_joy_pad = 2131624353;

    public static final int gaming_menu_key_mouse = 2131624354;

    public static final int gaming_menu_key_name_show = 2131624355;

    public static final int gaming_menu_keyboard_game_pad = 2131624356;

    public static final int gaming_menu_keyboard_hide = 2131624357;

    public static final int gaming_menu_keyboard_key_mouse = 2131624358;

    public static final int gaming_menu_keyboard_mode = 2131624359;

    public static final int gaming_menu_label_custom = 2131624360;

    public static final int gaming_menu_mouse_mode = 2131624361;

    public static final int gaming_menu_move_mouse = 2131624362;

    public static final int gaming_menu_none_mouse = 2131624363;

    public static final int gaming_menu_share = 2131624364;

    public static final int gaming_menu_siwtch_high_fps = 2131624365;

    public static final int gaming_menu_touch_mouse = 2131624366;

    public static final int gaming_mobile_faq_question_content_hint = 2131624367;

    /**
     * The four numbered question-type fields take 2131624368 to 2131624371, one per trailing digit
     * in ascending order.
     */
    public static final int gaming_mobile_faq_question_type_text_1 = 2131624368;

    public static final int gaming_mobile_faq_question_type_text_2 = 2131624369;

    public static final int gaming_mobile_faq_question_type_text_3 = 2131624370;

    public static final int gaming_mobile_faq_question_type_text_4 = 2131624371;

    public static final int gaming_mobile_game_free_time_remain = 2131624372;

    public static final int gaming_mobile_poor_net_reconnect = 2131624373;

    public static final int gaming_more_flow = 2131624374;

    public static final int gaming_net_poor = 2131624375;

    public static final int gaming_net_stat_tips = 2131624376;

    public static final int gaming_network_advice = 2131624377;

    public static final int gaming_network_advice_mobile = 2131624378;

    public static final int gaming_network_advice_wifi = 2131624379;

    public static final int gaming_network_bandwidth = 2131624380;

    public static final int gaming_network_delay = 2131624381;

    public static final int gaming_network_recommend = 2131624382;

    public static final int gaming_network_required = 2131624383;

    public static final int gaming_network_test = 2131624384;

    public static final int gaming_network_test_retry = 2131624385;

    public static final int gaming_network_timeout_ask_retry = 2131624386;

    public static final int gaming_network_unreachable = 2131624387;

    public static final int gaming_no_container_error = 2131624388;

    public static final int gaming_not_support_share = 2131624389;

    public static final int gaming_obtain_more_time = 2131624390;

    public static final int gaming_open_notification_tips = 2131624391;

    public static final int gaming_payment_ball_minute = 2131624392;

    public static final int gaming_payment_msg_free = 2131624393;

    public static final int gaming_payment_quit_game = 2131624394;

    public static final int gaming_payment_sure_charge = 2131624395;

    public static final int gaming_payment_sure_charge_first = 2131624396;

    public static final int gaming_payment_title_no_coin = 2131624397;

    public static final int gaming_payment_title_no_time = 2131624398;

    public static final int gaming_payment_title_today_no_time = 2131624399;

    public static final int gaming_pc_coin_only_text = 2131624400;

    public static final int gaming_pc_free_time_last_week_expired_text = 2131624401;

    public static final int gaming_pc_game_free_time_param = 2131624402;

    public static final int gaming_pc_high_game_unable_tip = 2131624403;

    public static final int gaming_pc_high_game_unlock_immediate = 2131624404;

    public static final int gaming_pip_permission = 2131624405;

    public static final int gaming_plan_selector_changed = 2131624406;

    public static final int gaming_plan_selector_delete_default_fail = 2131624407;

    public static final int gaming_play_other_game_while_room_close = 2131624408;

    public static final int gaming_player_just_screen_shot = 2131624409;

    public static final int gaming_playing_change_tip = 2131624410;

    public static final int gaming_popup_tips_sure = 2131624411;

    public static final int gaming_quality_fail = 2131624412;

    public static final int gaming_quality_success = 2131624413;

    /**
     * Opens 19 gaming_queue_ fields, 2131624414 through 2131624432; gaming_queuing_change_tip
     * follows at 2131624433 because "queue_" sorts before "queui" (e precedes i).
     */
    public static final int gaming_queue_exit = 2131624414;

    public static final int gaming_queue_fail_tip = 2131624415;

    public static final int gaming_queue_info = 2131624416;

    public static final int gaming_queue_live = 2131624417;

    public static final int gaming_queue_mobile_tip = 2131624418;

    public static final int gaming_queue_mobile_vip_btn = 2131624419;

    public static final int gaming_queue_mobile_vip_info = 2131624420;

    public static final int gaming_queue_mobile_vip_tip = 2131624421;

    public static final int gaming_queue_pc_tip = 2131624422;

    public static final int gaming_queue_pc_vip_btn = 2131624423;

    public static final int gaming_queue_pc_vip_info = 2131624424;

    public static final int gaming_queue_pc_vip_tip = 2131624425;

    public static final int gaming_queue_rank = 2131624426;

    public static final int gaming_queue_region_best_speed = 2131624427;

    public static final int gaming_queue_region_fast_queue = 2131624428;

    public static final int gaming_queue_region_select_tip = 2131624429;

    public static final int gaming_queue_region_select_title = 2131624430;

    public static final int gaming_queue_wait = 2131624431;

    public static final int gaming_queue_wait_minute = 2131624432;

    public static final int gaming_queuing_change_tip = 2131624433;

    public static final int gaming_quit = 2131624434;

    public static final int gaming_quit_cancel = 2131624435;

    public static final int gaming_quit_cancel_tip = 2131624436;

    public static final int gaming_quit_charge_cloud_pc_expire = 2131624437;

    public static final int gaming_quit_history_tip = 2131624438;

    public static final int gaming_quit_long_play_time_tip = 2131624439;

    /**
     * Opens 8 gaming_quit_reason_ fields, 2131624440 through 2131624447; timeout precedes
     * timeout_simple since a prefix sorts first.
     */
    public static final int gaming_quit_reason_cloud_pc_restart = 2131624440;

    public static final int gaming_quit_reason_exit_from_other_device = 2131624441;

    public static final int gaming_quit_reason_not_support_switch = 2131624442;

    public static final int gaming_quit_reason_switch = 2131624443;

    public static final int gaming_quit_reason_switch_device = 2131624444;

    public static final int gaming_quit_reason_timeout = 2131624445;

    public static final int gaming_quit_reason_timeout_simple = 2131624446;

    public static final int gaming_quit_reason_unknown = 2131624447;

    public static final int gaming_quit_short_play_time_tip = 2131624448;

    public static final int gaming_quit_sure = 2131624449;

    public static final int gaming_quit_sure_cloud_pc_expire = 2131624450;

    public static final int gaming_quit_title_cloud_pc_expire = 2131624451;

    public static final int gaming_quit_title_dc = 2131624452;

    public static final int gaming_reconnect = 2131624453;

    public static final int gaming_save_permission_tip = 2131624454;

    public static final int gaming_screen_shot_failed = 2131624455;

    public static final int gaming_screen_shot_frequency_btn = 2131624456;

    public static final int gaming_screen_shot_frequency_msg = 2131624457;

    public static final int gaming_screen_shot_frequency_title = 2131624458;

    public static final int gaming_screen_shot_limit = 2131624459;

    public static final int gaming_screen_shot_save_failure = 2131624460;

    public static final int gaming_screen_shot_save_success = 2131624461;

    /**
     * The four gaming_select_quality_ fields take 2131624462 to 2131624465: cancel, confirm,
     * message, remember, purely in alphabetical order.
     */
    public static final int gaming_select_quality_cancel = 2131624462;

    public static final int gaming_select_quality_confirm = 2131624463;

    public static final int gaming_select_quality_message = 2131624464;

    public static final int gaming_select_quality_remember = 2131624465;

    public static final int gaming_self_help_hang_up = 2131624466;

    public static final int gaming_server_maintain = 2131624467;

    public static final int gaming_set_fps_error = 2131624468;

    public static final int gaming_set_half_screen_fail = 2131624469;

    public static final int gaming_speed_testing = 2131624470;

    public static final int gaming_start_game = 2131624471;

    public static final int gaming_start_game_no_time = 2131624472;

    public static final int gaming_start_hang_up = 2131624473;

    public static final int gaming_sure_clean_all_combine_key = 2131624474;

    public static final int gaming_switch_to_mobile_network_tips = 2131624475;

    /**
     * gaming_terrible_network (2131624476) precedes the seven gaming_test_ fields at 2131624477 to
     * 2131624483 because "ter" sorts before "tes".
     */
    public static final int gaming_terrible_network = 2131624476;

    public static final int gaming_test_current_network = 2131624477;

    public static final int gaming_test_enter_game = 2131624478;

    public static final int gaming_test_excellent_network = 2131624479;

    public static final int gaming_test_pck_loss = 2131624480;

    public static final int gaming_test_project = 2131624481;

    public static final int gaming_test_recommend_network = 2131624482;

    public static final int gaming_test_type = 2131624483;

    public static final int gaming_tips_when_bad_network = 2131624484;

    public static final int gaming_toast_tips_when_mobile_network = 2131624485;

    public static final int gaming_today_no_remind_when_mobile_network = 2131624486;

    public static final int gaming_unknown_error = 2131624487;

    public static final int gaming_upload_limited_need_restart_game = 2131624488;

    public static final int gaming_use_flow = 2131624489;

    public static final int gaming_use_flow_continue = 2131624490;

    public static final int gaming_use_mobile_network = 2131624491;

    public static final int gaming_use_mobile_network_start_game = 2131624492;

    public static final int gaming_use_mobile_network_tips_param = 2131624493;

    public static final int gaming_user_queue_privilege_tips = 2131624494;

    public static final int gaming_user_time_free_charge_desc = 2131624495;

    public static final int gaming_video_permission_forbid = 2131624496;

    public static final int gaming_view_key_selector_mouse = 2131624497;

    public static final int gaming_view_key_selector_number = 2131624498;

    public static final int gaming_view_key_selector_text = 2131624499;

    /**
     * Opens 13 gaming_view_keyboard_edit_ fields, 2131624500 through 2131624512, followed directly
     * by gaming_view_keyboard_multi_edit_header at 2131624513.
     */
    public static final int gaming_view_keyboard_edit_control_region = 2131624500;

    public static final int gaming_view_keyboard_edit_header = 2131624501;

    public static final int gaming_view_keyboard_edit_key_type_default = 2131624502;

    public static final int gaming_view_keyboard_edit_key_type_lock = 2131624503;

    public static final int gaming_view_keyboard_edit_key_type_move = 2131624504;

    public static final int gaming_view_keyboard_edit_new_combine = 2131624505;

    public static final int gaming_view_keyboard_edit_new_single = 2131624506;

    public static final int gaming_view_keyboard_edit_reset = 2131624507;

    public static final int gaming_view_keyboard_edit_reset_multi = 2131624508;

    public static final int gaming_view_keyboard_edit_save = 2131624509;

    public static final int gaming_view_keyboard_edit_scale_size = 2131624510;

    public static final int gaming_view_keyboard_edit_send_type = 2131624511;

    public static final int gaming_view_keyboard_edit_support_wheel_header = 2131624512;

    public static final int gaming_view_keyboard_multi_edit_header = 2131624513;

    /**
     * Opens 23 gaming_view_menu_ fields, 2131624514 through 2131624536. This one differs from
     * gaming_menu_allow_halt_backend (2131624346) by 2131624514 - 2131624346 = 168, so the two
     * near-identical names cannot stand in for each other.
     */
    public static final int gaming_view_menu_allow_halt_backend = 2131624514;

    public static final int gaming_view_menu_audio_input = 2131624515;

    public static final int gaming_view_menu_auto = 2131624516;

    public static final int gaming_view_menu_bul_ray = 2131624517;

    public static final int gaming_view_menu_exit = 2131624518;

    public static final int gaming_view_menu_faq = 2131624519;

    public static final int gaming_view_menu_high = 2131624520;

    public static final int gaming_view_menu_id = 2131624521;

    public static final int gaming_view_menu_key_opacity = 2131624522;

    public static final int gaming_view_menu_live = 2131624523;

    public static final int gaming_view_menu_live_hint = 2131624524;

    public static final int gaming_view_menu_low = 2131624525;

    public static final int gaming_view_menu_middle = 2131624526;

    public static final int gaming_view_menu_mouse_move = 2131624527;

    public static final int gaming_view_menu_mouse_none = 2131624528;

    public static final int gaming_view_menu_mouse_sensitivity = 2131624529;

    public static final int gaming_view_menu_mouse_touch = 2131624530;

    public static final int gaming_view_menu_net_stat = 2131624531;

    public static final int gaming_view_menu_operation = 2131624532;

    public static final int gaming_view_menu_pip = 2131624533;

    public static final int gaming_view_menu_quality = 2131624534;

    public static final int gaming_view_menu_shake = 2131624535;

    public static final int gaming_view_menu_virtual_key = 2131624536;

    /**
     * Opens 15 gaming_view_plan_selector_ fields, 2131624537 through 2131624551, with btn_cancel
     * ahead of btn_save and both after back.
     */
    public static final int gaming_view_plan_selector_append = 2131624537;

    public static final int gaming_view_plan_selector_back = 2131624538;

    public static final int gaming_view_plan_selector_btn_cancel = 2131624539;

    public static final int gaming_view_plan_selector_btn_save = 2131624540;

    public static final int gaming_view_plan_selector_default_plan = 2131624541;

    public static final int gaming_view_plan_selector_delete = 2131624542;

    public static final int gaming_view_plan_selector_edit = 2131624543;

    public static final int gaming_view_plan_selector_exist_name = 2131624544;

    public static final int gaming_view_plan_selector_hit = 2131624545;

    public static final int gaming_view_plan_selector_item_current = 2131624546;

    public static final int gaming_view_plan_selector_limit = 2131624547;

    public static final int gaming_view_plan_selector_max_length = 2131624548;

    public static final int gaming_view_plan_selector_new_plan = 2131624549;

    public static final int gaming_view_plan_selector_not_allow_empty = 2131624550;

    public static final int gaming_view_plan_selector_save = 2131624551;

    public static final int gaming_vip_time_name = 2131624552;

    /**
     * Opens 7 gaming_virtual_setting_ fields, 2131624553 through 2131624559; save precedes
     * save_and_back and save_and_replace because a prefix sorts first.
     */
    public static final int gaming_virtual_setting_give_up = 2131624553;

    public static final int gaming_virtual_setting_reset_default = 2131624554;

    public static final int gaming_virtual_setting_save = 2131624555;

    public static final int gaming_virtual_setting_save_and_back = 2131624556;

    public static final int gaming_virtual_setting_save_and_replace = 2131624557;

    public static final int gaming_virtual_setting_title = 2131624558;

    public static final int gaming_virtual_setting_title_replace = 2131624559;

    /**
     * Last of the 338 gaming_ fields at 2131624560; 2131624560 - 2131624223 + 1 = 338 confirms the
     * run is unbroken.
     */
    public static final int gaming_weixinpay_weixin_not_install = 2131624560;

    /**
     * Opens 12 general_ fields, 2131624561 through 2131624572, which follow the gaming_ run
     * without a gap.
     */
    public static final int general_are_you_playing = 2131624561;

    public static final int general_cellular_top_toast_btn_txt = 2131624562;

    public static final int general_cellular_top_toast_content = 2131624563;

    public static final int general_download_launch = 2131624564;

    public static final int general_installing = 2131624565;

    public static final int general_new_user_login_top_toast_txt = 2131624566;

    public static final int general_not_support_1080p_or_60fps = 2131624567;

    public static final int general_quit_queue_confirm_again = 2131624568;

    public static final int general_special_queue_info = 2131624569;

    public static final int general_special_queue_rank = 2131624570;

    public static final int general_today_login_top_toast_txt = 2131624571;

    public static final int general_va_install_no_space = 2131624572;

    /**
     * Takes 2131624573; the next field is 2131624626, so the 52 values 2131624574 through
     * 2131624625 form the widest stretch held by no field here.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131624573;

    public static final int mtrl_chip_close_icon_content_description = 2131624626;

    public static final int password_toggle_content_description = 2131624627;

    /**
     * Opens four path_password_ and path_ fields, 2131624628 through 2131624631;
     * password_toggle_content_description just above sorts first because "pas" precedes "pat".
     */
    public static final int path_password_eye = 2131624628;

    public static final int path_password_eye_mask_strike_through = 2131624629;

    public static final int path_password_eye_mask_visible = 2131624630;

    /**
     * Last of the path_ fields at 2131624631. The next field is 2131624659, so the 27 values
     * 2131624632 through 2131624658 belong to no field in this class.
     */
    public static final int path_password_strike_through = 2131624631;

    public static final int physical_mouse_unsupport_toast = 2131624659;

    /**
     * Opens 8 push_ fields, 2131624660 through 2131624667; the push_game_queue_ entries fill the
     * first seven and push_notify_default_title the eighth.
     */
    public static final int push_game_queue_again = 2131624660;

    public static final int push_game_queue_expire_tip = 2131624661;

    public static final int push_game_queue_no = 2131624662;

    public static final int push_game_queue_quit_tip = 2131624663;

    public static final int push_game_queue_quit_title = 2131624664;

    public static final int push_game_queue_success = 2131624665;

    public static final int push_game_queue_yes = 2131624666;

    public static final int push_notify_default_title = 2131624667;

    /**
     * Takes 2131624668; the next field jumps to 2131624670, so 2131624669 belongs to no field
     * here, the sixth and last such stretch.
     */
    public static final int search_menu_title = 2131624668;

    public static final int status_bar_notification_info_overflow = 2131624670;

    /**
     * Opens 8 time_ fields: five time_count_ entries at 2131624671 to 2131624675 ordered day,
     * hour, minute, second, year by spelling rather than by length of the unit, then three
     * time_unit_ entries at 2131624676 to 2131624678.
     */
    public static final int time_count_day = 2131624671;

    public static final int time_count_hour = 2131624672;

    public static final int time_count_minute = 2131624673;

    public static final int time_count_second = 2131624674;

    public static final int time_count_year = 2131624675;

    public static final int time_unit_day = 2131624676;

    public static final int time_unit_hour = 2131624677;

    /**
     * Highest value in the class, 2131624678. From 2131623936 to here spans 743 values; 640 fields
     * hold them, and the other 103 are the six unheld stretches of 18, 1, 4, 52, 27 and 1.
     */
    public static final int time_unit_minute = 2131624678;

    /**
     * Empty body apart from the implicit super() call. Instances carry no state, since every field
     * is static, so reading a field through an instance yields the same constant as reading it
     * through the class.
     */
    public R$string() {
    }
}
