/*
 * Holds one public integer constant per drawable name, so code can refer to a drawable by a
 * checked Java identifier instead of a raw number. No methods, state or call order are involved: a
 * reader just reads a field. Each value is strictly larger than the one declared above it, and the
 * declarations run in alphabetical order of name, so the values rise with the names. Consecutive
 * names often differ by exactly one, but several places skip values. Code must therefore never
 * derive one constant from another by adding an offset.
 */
package com.netease.android.zennorio.enhance;

/**
 * The class is final, so nothing can subclass it. It declares no constructor, so the compiler
 * supplies a public no-argument one. Creating an instance gains nothing, because every member is
 * static and is read as R$drawable.name. The class offers no lookup from a name string to its
 * value; callers must name the field in source, so a misspelled name fails at compile time rather
 * than at run time.
 */
public final class R$drawable {
    /**
     * A public static final int set from a literal is a compile-time constant, so javac copies the
     * number into every class that reads it rather than reading this field at run time. If a value
     * here changes, callers that were compiled earlier keep the old number until they are rebuilt.
     * A partial rebuild can therefore pass a stale id such as 2131230726 even after this line says
     * something else.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * This name and the one below differ only in their numeric suffix and get adjacent values,
     * 2131230730 and 2131230731. The adjacency comes only from alphabetical order. Nothing in this
     * class links the two, and the suffix is part of the identifier, not a value that code can
     * compute with.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    /**
     * The suffixes 00001 and 00012 sort as text, and their values rise by one, from 2131230737 to
     * 2131230738. Inserting a new name between them keeps alphabetical order only if the new
     * suffix sorts between these two strings.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    /**
     * This constant is 2131230809 and the next is 2131230811, so the value 2131230810 is skipped.
     * Order is still ascending, because "abc" sorts before "actionbar" on its second letter, b
     * coming before c.
     */
    public static final int abc_vector_test = 2131230809;
    public static final int actionbar_back = 2131230811;
    public static final int actionbar_back_black = 2131230812;
    public static final int actionbar_bg = 2131230813;
    public static final int actionbar_setting = 2131230814;
    /**
     * These two names differ only in their middle word and get consecutive values, 2131230815 and
     * 2131230816. They are independent fields, and neither refers to the other.
     */
    public static final int avd_hide_password = 2131230815;
    public static final int avd_show_password = 2131230816;
    /**
     * The value jumps from 2131230816 above to 2131230818 here, skipping one number again. A loop
     * that walked values from one known constant and assumed each step of one reached a valid name
     * would hit an unnamed number here.
     */
    public static final int bg_btn_border_green = 2131230818;
    public static final int bg_btn_border_grey = 2131230819;
    public static final int bg_btn_cancel = 2131230820;
    public static final int bg_btn_corner_tips_gold = 2131230821;
    public static final int bg_btn_corner_tips_gold_with_border = 2131230822;
    public static final int bg_btn_solid2_blue_mini = 2131230823;
    public static final int bg_btn_solid_black = 2131230824;
    public static final int bg_btn_solid_blue_mini = 2131230825;
    public static final int bg_btn_solid_green = 2131230826;
    public static final int bg_btn_solid_green_mini = 2131230827;
    public static final int bg_btn_solid_grey = 2131230828;
    public static final int bg_btn_solid_grey2_mini = 2131230829;
    public static final int bg_btn_sure = 2131230830;
    public static final int bg_close_btn = 2131230831;
    public static final int bg_edittext_border_green = 2131230832;
    public static final int bg_edittext_border_red = 2131230833;
    public static final int bg_mini_top_toast = 2131230834;
    /**
     * Digits and letters at the end of a name are just characters of the identifier. Code that
     * reads this field depends on that exact spelling, so renaming it breaks every source
     * reference, while the int value itself may stay unchanged.
     */
    public static final int bg_oval_border_1_66ffffff = 2131230835;
    public static final int bg_oval_border_1_ffffff = 2131230836;
    public static final int bg_round_border_green = 2131230837;
    public static final int bg_round_border_green_grey = 2131230838;
    public static final int bg_round_border_green_grey_mini = 2131230839;
    public static final int bg_round_border_grey = 2131230840;
    public static final int bg_round_btn_big = 2131230841;
    public static final int bg_round_btn_blue = 2131230842;
    public static final int bg_round_btn_green = 2131230843;
    public static final int bg_round_btn_green_unselected = 2131230844;
    public static final int bg_round_btn_grey = 2131230845;
    public static final int bg_round_btn_grey_mini = 2131230846;
    public static final int bg_round_btn_grey_mini_2 = 2131230847;
    public static final int bg_round_btn_grey_mini_3 = 2131230848;
    public static final int bg_round_btn_sky_blue = 2131230849;
    public static final int bg_round_orange = 2131230850;
    /**
     * From here through the next block, names share long common prefixes and are ordered character
     * by character. That is why the corner_10 entries come before the corner_12 entries, and
     * corner_4 and corner_8 appear near the end of the block: "1" and "2" sort before "4" and "8".
     * The values follow that text order, not numeric order of the embedded digits.
     */
    public static final int bg_round_rect_corner_10_fill_03c47e = 2131230851;
    public static final int bg_round_rect_corner_10_fill_ffa786 = 2131230852;
    public static final int bg_round_rect_corner_12_border_1_4d30ffe0_fill_1a30ffe0 = 2131230853;
    public static final int bg_round_rect_corner_12_border_1_59ffb1d5_fill_1affb1d5 = 2131230854;
    public static final int bg_round_rect_corner_12_fill_47140851 = 2131230855;
    public static final int bg_round_rect_corner_14_border_1_61686f = 2131230856;
    public static final int bg_round_rect_corner_14_fill_03c47e = 2131230857;
    public static final int bg_round_rect_corner_14_fill_555555 = 2131230858;
    public static final int bg_round_rect_corner_14_fill_ffffff = 2131230859;
    public static final int bg_round_rect_corner_16_border_1_a3a2fb_fill_28333d = 2131230860;
    public static final int bg_round_rect_corner_16_fill_1affffff = 2131230861;
    public static final int bg_round_rect_corner_16_fill_28333d = 2131230862;
    public static final int bg_round_rect_corner_16_fill_80ffefcc = 2131230863;
    public static final int bg_round_rect_corner_16_fill_80ffffff = 2131230864;
    public static final int bg_round_rect_corner_16_fill_ffefcc = 2131230865;
    public static final int bg_round_rect_corner_16_fill_ffffff = 2131230866;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1a03c47e = 2131230867;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1e2831 = 2131230868;
    public static final int bg_round_rect_corner_18_border_1_4d30ffe0_fill_1a30ffe0 = 2131230869;
    public static final int bg_round_rect_corner_18_border_1_59ffb1d5_fill_1affb1d5 = 2131230870;
    public static final int bg_round_rect_corner_18_border_1_e35043_fill_1e2831 = 2131230871;
    public static final int bg_round_rect_corner_18_fill_1e2831 = 2131230872;
    public static final int bg_round_rect_corner_18_fill_801e2831 = 2131230873;
    public static final int bg_round_rect_corner_20_border_1_61686f = 2131230874;
    public static final int bg_round_rect_corner_20_fill_03c47e = 2131230875;
    public static final int bg_round_rect_corner_24_fill_66ffffff = 2131230876;
    public static final int bg_round_rect_corner_4_fill_28333d = 2131230877;
    public static final int bg_round_rect_corner_8_border_1_03c47e_fill_1e2831 = 2131230878;
    public static final int bg_round_rect_corner_8_fill_1e2831 = 2131230879;
    public static final int bg_round_rect_corner_8_fill_28333d = 2131230880;
    public static final int bg_round_rect_corner_8_fill_304051 = 2131230881;
    public static final int bg_round_rect_corner_9_fill_1affffff = 2131230882;
    public static final int bg_round_red = 2131230883;
    public static final int btn_loader_retry = 2131230884;
    /**
     * This name starts a long run that rises by one each line, from 2131230885 to 2131230989 at
     * the last common_ entry. Any name added inside the run would have to move the values of every
     * later name to keep the run consecutive.
     */
    public static final int common_avatar_round_border = 2131230885;
    public static final int common_bottom_dialog_bg = 2131230886;
    public static final int common_btn_bg_20h = 2131230887;
    public static final int common_btn_bg_24h = 2131230888;
    public static final int common_btn_bg_33h = 2131230889;
    public static final int common_btn_bg_disabled_20h = 2131230890;
    public static final int common_btn_bg_disabled_24h = 2131230891;
    public static final int common_btn_bg_disabled_33h = 2131230892;
    public static final int common_btn_bg_normal_20h = 2131230893;
    public static final int common_btn_bg_normal_24h = 2131230894;
    public static final int common_btn_bg_normal_33h = 2131230895;
    public static final int common_btn_simple_bg_20h = 2131230896;
    public static final int common_btn_simple_bg_24h = 2131230897;
    public static final int common_btn_simple_bg_33h = 2131230898;
    public static final int common_btn_simple_bg_normal_20h = 2131230899;
    public static final int common_btn_simple_bg_normal_24h = 2131230900;
    public static final int common_btn_simple_bg_normal_33h = 2131230901;
    public static final int common_button_bottom_shadow = 2131230902;
    public static final int common_corner_4_grey_bg = 2131230903;
    public static final int common_delete_btn_grey = 2131230904;
    public static final int common_dialog_bg = 2131230905;
    public static final int common_dialog_divider_bg = 2131230906;
    public static final int common_dialog_loading_layout_bg = 2131230907;
    public static final int common_dialog_simple_bg = 2131230908;
    public static final int common_dialog_title_bg = 2131230909;
    public static final int common_dialog_title_divider_bg = 2131230910;
    public static final int common_dialog_title_right_part_bg = 2131230911;
    public static final int common_dialog_title_right_part_border = 2131230912;
    public static final int common_divider_16 = 2131230913;
    public static final int common_down_triangle_bg = 2131230914;
    public static final int common_edit_bg_normal = 2131230915;
    public static final int common_edit_bg_selected = 2131230916;
    public static final int common_edit_cursor_white = 2131230917;
    public static final int common_edittext_bg = 2131230918;
    public static final int common_edittext_corner_8_bg = 2131230919;
    public static final int common_edittext_shadow = 2131230920;
    public static final int common_game_tag_selected_bg = 2131230921;
    public static final int common_green_round_bg = 2131230922;
    public static final int common_grey_dot = 2131230923;
    public static final int common_icon_add = 2131230924;
    public static final int common_icon_add_tag_grey = 2131230925;
    public static final int common_icon_arrow_right = 2131230926;
    public static final int common_icon_arrow_right_white_12 = 2131230927;
    public static final int common_icon_arrow_right_white_14 = 2131230928;
    public static final int common_icon_back = 2131230929;
    public static final int common_icon_back_normal = 2131230930;
    public static final int common_icon_checkbox_16 = 2131230931;
    public static final int common_icon_checkbox_16_normal = 2131230932;
    public static final int common_icon_checkbox_16_selected = 2131230933;
    public static final int common_icon_checkbox_24 = 2131230934;
    public static final int common_icon_checkbox_24_normal = 2131230935;
    public static final int common_icon_checkbox_24_selected = 2131230936;
    public static final int common_icon_close = 2131230937;
    public static final int common_icon_close_black_24 = 2131230938;
    public static final int common_icon_close_white_12 = 2131230939;
    public static final int common_icon_face = 2131230940;
    public static final int common_icon_mobile_vip = 2131230941;
    public static final int common_icon_more = 2131230942;
    public static final int common_icon_more_green = 2131230943;
    public static final int common_icon_more_white = 2131230944;
    public static final int common_icon_official = 2131230945;
    public static final int common_icon_payment_alipay = 2131230946;
    public static final int common_icon_payment_alipay_big = 2131230947;
    public static final int common_icon_payment_wxpay = 2131230948;
    public static final int common_icon_payment_wxpay_big = 2131230949;
    public static final int common_icon_pc_flag = 2131230950;
    public static final int common_icon_pc_vip = 2131230951;
    public static final int common_icon_radio_16 = 2131230952;
    public static final int common_icon_radio_16_normal = 2131230953;
    public static final int common_icon_radio_16_selected = 2131230954;
    public static final int common_icon_remove = 2131230955;
    public static final int common_icon_switch = 2131230956;
    public static final int common_icon_tag_selected_white = 2131230957;
    public static final int common_icon_toast_error = 2131230958;
    public static final int common_icon_toast_success = 2131230959;
    public static final int common_icon_toast_warn = 2131230960;
    public static final int common_icon_vip_card_light = 2131230961;
    public static final int common_icon_vip_tag_active = 2131230962;
    public static final int common_icon_vip_tag_disable = 2131230963;
    public static final int common_icon_vip_vip_tag = 2131230964;
    public static final int common_icon_vip_vip_tag_expired = 2131230965;
    public static final int common_item_click_bg = 2131230966;
    public static final int common_loading_bg = 2131230967;
    public static final int common_payment_selector = 2131230968;
    public static final int common_radio_btn_bg = 2131230969;
    public static final int common_recharge_item_default = 2131230970;
    public static final int common_red_dot_bg = 2131230971;
    public static final int common_ripple_bg = 2131230972;
    public static final int common_room_cover_bg = 2131230973;
    public static final int common_room_mask_bg = 2131230974;
    public static final int common_room_tag_hot = 2131230975;
    public static final int common_room_tag_official = 2131230976;
    public static final int common_round_grey_btn_bg = 2131230977;
    public static final int common_round_solid_bg = 2131230978;
    public static final int common_search_btn = 2131230979;
    public static final int common_selector_arrow_right_white_12 = 2131230980;
    public static final int common_separator_line = 2131230981;
    public static final int common_small_radio_btn_bg = 2131230982;
    public static final int common_switch_thumb = 2131230983;
    public static final int common_switch_track = 2131230984;
    public static final int common_team_tag_selected_bg = 2131230985;
    public static final int common_toast_bg = 2131230986;
    public static final int common_unread_bg = 2131230987;
    public static final int common_up_triangle_bg = 2131230988;
    public static final int common_white_dot = 2131230989;
    /**
     * After the common_ block the values keep counting up by one, 2131230989 then 2131230990, even
     * though the prefix changes. Prefix groups are therefore not separated by gaps here, and a
     * group cannot be identified from its value.
     */
    public static final int design_bottom_navigation_item_background = 2131230990;
    public static final int design_fab_background = 2131230991;
    public static final int design_ic_visibility = 2131230992;
    public static final int design_ic_visibility_off = 2131230993;
    public static final int design_password_eye = 2131230994;
    public static final int design_snackbar_background = 2131230995;
    public static final int edit_cursor = 2131230996;
    public static final int edit_text_select_handle = 2131230997;
    /**
     * The enhance_ names continue the same consecutive run, ending at 2131231017 on the upgrade
     * bar line. Their shared prefix has no effect on the numbers; only alphabetical position
     * places them after edit_text_select_handle, at 2131230997.
     */
    public static final int enhance_button_blue_background = 2131230998;
    public static final int enhance_button_gray_border = 2131230999;
    public static final int enhance_icon = 2131231000;
    public static final int enhance_icon_nav_back = 2131231001;
    public static final int enhance_notify = 2131231002;
    public static final int enhance_notify_message = 2131231003;
    public static final int enhance_notify_queue = 2131231004;
    public static final int enhance_privacy_dialog_bg = 2131231005;
    public static final int enhance_reload_button = 2131231006;
    public static final int enhance_share_copy = 2131231007;
    public static final int enhance_share_group = 2131231008;
    public static final int enhance_share_poster = 2131231009;
    public static final int enhance_share_qq = 2131231010;
    public static final int enhance_share_qqzone = 2131231011;
    public static final int enhance_share_save_image = 2131231012;
    public static final int enhance_share_wechat = 2131231013;
    public static final int enhance_share_wechat_momemt = 2131231014;
    public static final int enhance_tv_button_bg = 2131231015;
    public static final int enhance_tv_dialog_bg = 2131231016;
    public static final int enhance_upgrade_progress_bar_bg = 2131231017;
    /**
     * The step from 2131231017 on the line above to 2131231181 here is 164, the widest jump in
     * this class so far. Consecutive lines in this class can be far apart in value, and no
     * constant fills the numbers between them.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231181;
    public static final int ic_mtrl_chip_checked_circle = 2131231182;
    public static final int ic_mtrl_chip_close_circle = 2131231183;
    public static final int icon_arrow_down = 2131231184;
    public static final int icon_arrow_right_grey = 2131231185;
    public static final int icon_control = 2131231186;
    public static final int icon_dark_close = 2131231187;
    public static final int icon_delete_grey = 2131231188;
    public static final int icon_female = 2131231189;
    public static final int icon_loading = 2131231190;
    public static final int icon_member = 2131231191;
    public static final int icon_payment_selected = 2131231192;
    public static final int icon_payment_unselected = 2131231193;
    public static final int icon_power_off = 2131231194;
    public static final int icon_search_white = 2131231195;
    public static final int icon_setting = 2131231196;
    public static final int icon_share = 2131231197;
    public static final int icon_sound_on = 2131231198;
    public static final int icon_time_clock = 2131231199;
    public static final int icon_toast_error = 2131231200;
    public static final int icon_voice = 2131231201;
    public static final int icon_web_authorize_titlebar_back = 2131231202;
    /**
     * Here the value jumps by 11, from 2131231202 to 2131231213. The next line jumps by 22, to
     * 2131231235, and the one after by 39, to 2131231274. Gaps vary in size, so no fixed stride
     * can predict the next constant.
     */
    public static final int mini_bg = 2131231213;
    public static final int mini_ic_launcher = 2131231235;
    public static final int mtrl_snackbar_background = 2131231274;
    public static final int mtrl_tabs_default_indicator = 2131231275;
    public static final int multi_tab_header_select_bg = 2131231276;
    public static final int navigation_empty_icon = 2131231277;
    /**
     * A single-value gap occurs again, from 2131231277 for the name above to 2131231279 here. From
     * this line through notify_panel_notification_icon_bg the values again rise by one per line,
     * up to 2131231292.
     */
    public static final int network_service_round_btn = 2131231279;
    public static final int network_service_spinner = 2131231280;
    public static final int notification_action_background = 2131231281;
    public static final int notification_bg = 2131231282;
    public static final int notification_bg_low = 2131231283;
    public static final int notification_bg_low_normal = 2131231284;
    public static final int notification_bg_low_pressed = 2131231285;
    public static final int notification_bg_normal = 2131231286;
    public static final int notification_bg_normal_pressed = 2131231287;
    public static final int notification_icon_background = 2131231288;
    public static final int notification_template_icon_bg = 2131231289;
    public static final int notification_template_icon_low_bg = 2131231290;
    public static final int notification_tile_bg = 2131231291;
    public static final int notify_panel_notification_icon_bg = 2131231292;
    /**
     * The step from 2131231292 up to 2131231318 here is 26. All values in this class lie between
     * 2131230726 and 2131231355. They are below Integer.MAX_VALUE, 2147483647, so each is a
     * positive int. Adding more than 16252292 to the largest one, 2131231355, would overflow a
     * Java int and wrap to a negative number.
     */
    public static final int progress_medium_holo = 2131231318;
    /**
     * No constant in this class equals 0, and each is positive. Comparing a stored int against 0
     * can therefore never match any of these fields by accident, and a sign check cannot mistake
     * one of them for a negative sentinel.
     */
    public static final int red_dot = 2131231319;
    public static final int retry_btn_default = 2131231320;
    public static final int retry_btn_press = 2131231321;
    public static final int retry_btn_selector = 2131231322;
    public static final int selector_web_authorize_titlebar_back = 2131231323;
    /**
     * The two tooltip names differ only in their last word and hold 2131231324 and 2131231325.
     * Swapping the two references in calling code would still compile, because both are plain
     * ints; only the name tells them apart.
     */
    public static final int tooltip_frame_dark = 2131231324;
    public static final int tooltip_frame_light = 2131231325;
    public static final int transparent_drawable = 2131231326;
    /**
     * The step from 2131231326 on transparent_drawable to 2131231354 here is 28. The name still
     * sorts last by its first letter, so these two lines stay at the end of the class.
     */
    public static final int weibosdk_common_shadow_top = 2131231354;
    /**
     * This is the last and largest constant, 2131231355, one above the line before it. Because
     * declarations follow alphabetical order, a new name that sorts after this one belongs below
     * it. To keep the ascending pattern, it would need a larger value.
     */
    public static final int weibosdk_empty_failed = 2131231355;
}
