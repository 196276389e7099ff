/*
 * Gives each drawable resource a fixed int identifier under a readable field name, for code that
 * loads, sets or compares drawables through Android's resource calls. The class holds only public
 * static final int constants, with no methods, instances or changing state. Each value splits into
 * three parts: the top byte 0x7f, the next byte 0x08 shared by every field, and a 16-bit entry
 * number in the low half. A value only works if it matches the compiled resource table packed with
 * the app, because Android resolves the drawable by looking the number up in that table.
 */
package com.netease.android.zennorio.plugin.image;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that uses it
 * rather than reading it here at run time. If a value changes, every user must be recompiled, or
 * it keeps the old number. Because the fields are constant variables, they can also serve as case
 * labels in a switch. None of them equals 0, so 0 stays free to mean "no drawable".
 */
public final class R$drawable {
    /**
     * Worked split: 0x7f080006 is 0x7f in the top byte, 0x08 in the type byte and 0x0006 in the
     * low 16 bits, so this is entry 6 of the drawable type. The number is a key into the resource
     * table, not an index into any array in this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * Names that differ only by a trailing number, as here and in the next field, are separate
     * resources with separate IDs (0x7f08000a and 0x7f08000b). The digits in a name play no part
     * in the value.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    /**
     * The name suffix digits (00001, 00012) are not read by any code here. The ID is simply the
     * next entry, 0x7f080011, one above the field before it.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    /**
     * This value, 0x7f080059, is followed by 0x7f08005b, not 0x7f08005a. One ID therefore cannot
     * be found from another by adding one, and each drawable must be named through its own field.
     */
    public static final int abc_vector_test = 0x7f080059;
    public static final int actionbar_back = 0x7f08005b;
    public static final int actionbar_back_black = 0x7f08005c;
    public static final int actionbar_bg = 0x7f08005d;
    public static final int actionbar_setting = 0x7f08005e;
    /**
     * These two fields hold 0x7f08005f and 0x7f080060, continuing one apart after the field above.
     * The run breaks again right after them: the next field starts at 0x7f080062.
     */
    public static final int avd_hide_password = 0x7f08005f;
    public static final int avd_show_password = 0x7f080060;
    /**
     * From here to bg_round_red the values run without a break from 0x7f080062 to 0x7f0800a3. That
     * is 0xa3 - 0x62 + 1 = 66 fields, one per line.
     */
    public static final int bg_btn_border_green = 0x7f080062;
    public static final int bg_btn_border_grey = 0x7f080063;
    public static final int bg_btn_cancel = 0x7f080064;
    public static final int bg_btn_corner_tips_gold = 0x7f080065;
    public static final int bg_btn_corner_tips_gold_with_border = 0x7f080066;
    public static final int bg_btn_solid2_blue_mini = 0x7f080067;
    public static final int bg_btn_solid_black = 0x7f080068;
    public static final int bg_btn_solid_blue_mini = 0x7f080069;
    public static final int bg_btn_solid_green = 0x7f08006a;
    public static final int bg_btn_solid_green_mini = 0x7f08006b;
    public static final int bg_btn_solid_grey = 0x7f08006c;
    public static final int bg_btn_solid_grey2_mini = 0x7f08006d;
    public static final int bg_btn_sure = 0x7f08006e;
    public static final int bg_close_btn = 0x7f08006f;
    public static final int bg_edittext_border_green = 0x7f080070;
    public static final int bg_edittext_border_red = 0x7f080071;
    public static final int bg_mini_top_toast = 0x7f080072;
    /**
     * The hex-looking parts of these names are only text in an identifier. The int stored is the
     * resource entry (0x7f080073 here), which carries no colour or size, so renaming the field
     * never changes what is drawn.
     */
    public static final int bg_oval_border_1_66ffffff = 0x7f080073;
    public static final int bg_oval_border_1_ffffff = 0x7f080074;
    public static final int bg_round_border_green = 0x7f080075;
    public static final int bg_round_border_green_grey = 0x7f080076;
    public static final int bg_round_border_green_grey_mini = 0x7f080077;
    public static final int bg_round_border_grey = 0x7f080078;
    public static final int bg_round_btn_big = 0x7f080079;
    public static final int bg_round_btn_blue = 0x7f08007a;
    public static final int bg_round_btn_green = 0x7f08007b;
    public static final int bg_round_btn_green_unselected = 0x7f08007c;
    public static final int bg_round_btn_grey = 0x7f08007d;
    public static final int bg_round_btn_grey_mini = 0x7f08007e;
    public static final int bg_round_btn_grey_mini_2 = 0x7f08007f;
    public static final int bg_round_btn_grey_mini_3 = 0x7f080080;
    public static final int bg_round_btn_sky_blue = 0x7f080081;
    public static final int bg_round_orange = 0x7f080082;
    /**
     * In the fields named with corner and fill parts, the numbers inside the name are not parsed
     * anywhere in this class. Two names with similar text can have unrelated IDs, as 0x7f080083
     * and 0x7f08009b show.
     */
    public static final int bg_round_rect_corner_10_fill_03c47e = 0x7f080083;
    public static final int bg_round_rect_corner_10_fill_ffa786 = 0x7f080084;
    public static final int bg_round_rect_corner_12_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f080085;
    public static final int bg_round_rect_corner_12_border_1_59ffb1d5_fill_1affb1d5 = 0x7f080086;
    public static final int bg_round_rect_corner_12_fill_47140851 = 0x7f080087;
    public static final int bg_round_rect_corner_14_border_1_61686f = 0x7f080088;
    public static final int bg_round_rect_corner_14_fill_03c47e = 0x7f080089;
    public static final int bg_round_rect_corner_14_fill_555555 = 0x7f08008a;
    public static final int bg_round_rect_corner_14_fill_ffffff = 0x7f08008b;
    public static final int bg_round_rect_corner_16_border_1_a3a2fb_fill_28333d = 0x7f08008c;
    public static final int bg_round_rect_corner_16_fill_1affffff = 0x7f08008d;
    public static final int bg_round_rect_corner_16_fill_28333d = 0x7f08008e;
    public static final int bg_round_rect_corner_16_fill_80ffefcc = 0x7f08008f;
    public static final int bg_round_rect_corner_16_fill_80ffffff = 0x7f080090;
    public static final int bg_round_rect_corner_16_fill_ffefcc = 0x7f080091;
    public static final int bg_round_rect_corner_16_fill_ffffff = 0x7f080092;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1a03c47e = 0x7f080093;
    public static final int bg_round_rect_corner_18_border_1_03c47e_fill_1e2831 = 0x7f080094;
    public static final int bg_round_rect_corner_18_border_1_4d30ffe0_fill_1a30ffe0 = 0x7f080095;
    public static final int bg_round_rect_corner_18_border_1_59ffb1d5_fill_1affb1d5 = 0x7f080096;
    public static final int bg_round_rect_corner_18_border_1_e35043_fill_1e2831 = 0x7f080097;
    public static final int bg_round_rect_corner_18_fill_1e2831 = 0x7f080098;
    /**
     * The value 0x7f080099 is still below 0x80000000, like every field here, so all IDs are
     * positive Java ints. Ordering them as signed ints gives the same order as the hex values.
     */
    public static final int bg_round_rect_corner_18_fill_801e2831 = 0x7f080099;
    public static final int bg_round_rect_corner_20_border_1_61686f = 0x7f08009a;
    public static final int bg_round_rect_corner_20_fill_03c47e = 0x7f08009b;
    public static final int bg_round_rect_corner_24_fill_66ffffff = 0x7f08009c;
    public static final int bg_round_rect_corner_4_fill_28333d = 0x7f08009d;
    public static final int bg_round_rect_corner_8_border_1_03c47e_fill_1e2831 = 0x7f08009e;
    public static final int bg_round_rect_corner_8_fill_1e2831 = 0x7f08009f;
    public static final int bg_round_rect_corner_8_fill_28333d = 0x7f0800a0;
    public static final int bg_round_rect_corner_8_fill_304051 = 0x7f0800a1;
    public static final int bg_round_rect_corner_9_fill_1affffff = 0x7f0800a2;
    public static final int bg_round_red = 0x7f0800a3;
    /**
     * 0x7f0800a4 sits one past bg_round_red's 0x7f0800a3 and one before the common_ run, so here
     * the values stay consecutive across the change of name prefix.
     */
    public static final int btn_loader_retry = 0x7f0800a4;
    /**
     * The common_ fields form one unbroken run from 0x7f0800a5 to 0x7f08010d. Worked count: 0x10d
     * - 0xa5 = 0x68 = 104, plus one gives 105 fields, matching the 105 lines that declare them.
     */
    public static final int common_avatar_round_border = 0x7f0800a5;
    public static final int common_bottom_dialog_bg = 0x7f0800a6;
    public static final int common_btn_bg_20h = 0x7f0800a7;
    public static final int common_btn_bg_24h = 0x7f0800a8;
    public static final int common_btn_bg_33h = 0x7f0800a9;
    public static final int common_btn_bg_disabled_20h = 0x7f0800aa;
    public static final int common_btn_bg_disabled_24h = 0x7f0800ab;
    public static final int common_btn_bg_disabled_33h = 0x7f0800ac;
    public static final int common_btn_bg_normal_20h = 0x7f0800ad;
    public static final int common_btn_bg_normal_24h = 0x7f0800ae;
    public static final int common_btn_bg_normal_33h = 0x7f0800af;
    public static final int common_btn_simple_bg_20h = 0x7f0800b0;
    public static final int common_btn_simple_bg_24h = 0x7f0800b1;
    public static final int common_btn_simple_bg_33h = 0x7f0800b2;
    public static final int common_btn_simple_bg_normal_20h = 0x7f0800b3;
    public static final int common_btn_simple_bg_normal_24h = 0x7f0800b4;
    public static final int common_btn_simple_bg_normal_33h = 0x7f0800b5;
    public static final int common_button_bottom_shadow = 0x7f0800b6;
    public static final int common_corner_4_grey_bg = 0x7f0800b7;
    public static final int common_delete_btn_grey = 0x7f0800b8;
    public static final int common_dialog_bg = 0x7f0800b9;
    public static final int common_dialog_divider_bg = 0x7f0800ba;
    public static final int common_dialog_loading_layout_bg = 0x7f0800bb;
    public static final int common_dialog_simple_bg = 0x7f0800bc;
    public static final int common_dialog_title_bg = 0x7f0800bd;
    public static final int common_dialog_title_divider_bg = 0x7f0800be;
    public static final int common_dialog_title_right_part_bg = 0x7f0800bf;
    public static final int common_dialog_title_right_part_border = 0x7f0800c0;
    public static final int common_divider_16 = 0x7f0800c1;
    public static final int common_down_triangle_bg = 0x7f0800c2;
    public static final int common_edit_bg_normal = 0x7f0800c3;
    public static final int common_edit_bg_selected = 0x7f0800c4;
    public static final int common_edit_cursor_white = 0x7f0800c5;
    public static final int common_edittext_bg = 0x7f0800c6;
    public static final int common_edittext_corner_8_bg = 0x7f0800c7;
    public static final int common_edittext_shadow = 0x7f0800c8;
    public static final int common_game_tag_selected_bg = 0x7f0800c9;
    public static final int common_green_round_bg = 0x7f0800ca;
    public static final int common_grey_dot = 0x7f0800cb;
    public static final int common_icon_add = 0x7f0800cc;
    public static final int common_icon_add_tag_grey = 0x7f0800cd;
    public static final int common_icon_arrow_right = 0x7f0800ce;
    public static final int common_icon_arrow_right_white_12 = 0x7f0800cf;
    public static final int common_icon_arrow_right_white_14 = 0x7f0800d0;
    public static final int common_icon_back = 0x7f0800d1;
    public static final int common_icon_back_normal = 0x7f0800d2;
    /**
     * The checkbox fields (plain, _normal and _selected) get three separate consecutive IDs,
     * 0x7f0800d3 to 0x7f0800d5. Choosing one over another means choosing a different resource
     * entry, since nothing in this class links them.
     */
    public static final int common_icon_checkbox_16 = 0x7f0800d3;
    public static final int common_icon_checkbox_16_normal = 0x7f0800d4;
    public static final int common_icon_checkbox_16_selected = 0x7f0800d5;
    public static final int common_icon_checkbox_24 = 0x7f0800d6;
    public static final int common_icon_checkbox_24_normal = 0x7f0800d7;
    public static final int common_icon_checkbox_24_selected = 0x7f0800d8;
    public static final int common_icon_close = 0x7f0800d9;
    public static final int common_icon_close_black_24 = 0x7f0800da;
    public static final int common_icon_close_white_12 = 0x7f0800db;
    public static final int common_icon_face = 0x7f0800dc;
    public static final int common_icon_mobile_vip = 0x7f0800dd;
    public static final int common_icon_more = 0x7f0800de;
    public static final int common_icon_more_green = 0x7f0800df;
    public static final int common_icon_more_white = 0x7f0800e0;
    public static final int common_icon_official = 0x7f0800e1;
    /**
     * The field pairs here, such as a name with and without _big, are distinct entries (0x7f0800e2
     * and 0x7f0800e3). A caller that wants the other size must name the other field.
     */
    public static final int common_icon_payment_alipay = 0x7f0800e2;
    public static final int common_icon_payment_alipay_big = 0x7f0800e3;
    public static final int common_icon_payment_wxpay = 0x7f0800e4;
    public static final int common_icon_payment_wxpay_big = 0x7f0800e5;
    public static final int common_icon_pc_flag = 0x7f0800e6;
    public static final int common_icon_pc_vip = 0x7f0800e7;
    public static final int common_icon_radio_16 = 0x7f0800e8;
    public static final int common_icon_radio_16_normal = 0x7f0800e9;
    public static final int common_icon_radio_16_selected = 0x7f0800ea;
    public static final int common_icon_remove = 0x7f0800eb;
    public static final int common_icon_switch = 0x7f0800ec;
    public static final int common_icon_tag_selected_white = 0x7f0800ed;
    public static final int common_icon_toast_error = 0x7f0800ee;
    public static final int common_icon_toast_success = 0x7f0800ef;
    public static final int common_icon_toast_warn = 0x7f0800f0;
    public static final int common_icon_vip_card_light = 0x7f0800f1;
    public static final int common_icon_vip_tag_active = 0x7f0800f2;
    public static final int common_icon_vip_tag_disable = 0x7f0800f3;
    public static final int common_icon_vip_vip_tag = 0x7f0800f4;
    public static final int common_icon_vip_vip_tag_expired = 0x7f0800f5;
    public static final int common_item_click_bg = 0x7f0800f6;
    public static final int common_loading_bg = 0x7f0800f7;
    /**
     * Across the common_ block each value is exactly one above the previous one. That holds for
     * this block alone, not for the class as a whole.
     */
    public static final int common_payment_selector = 0x7f0800f8;
    public static final int common_radio_btn_bg = 0x7f0800f9;
    public static final int common_recharge_item_default = 0x7f0800fa;
    public static final int common_red_dot_bg = 0x7f0800fb;
    public static final int common_ripple_bg = 0x7f0800fc;
    public static final int common_room_cover_bg = 0x7f0800fd;
    public static final int common_room_mask_bg = 0x7f0800fe;
    public static final int common_room_tag_hot = 0x7f0800ff;
    public static final int common_room_tag_official = 0x7f080100;
    public static final int common_round_grey_btn_bg = 0x7f080101;
    public static final int common_round_solid_bg = 0x7f080102;
    public static final int common_search_btn = 0x7f080103;
    public static final int common_selector_arrow_right_white_12 = 0x7f080104;
    public static final int common_separator_line = 0x7f080105;
    public static final int common_small_radio_btn_bg = 0x7f080106;
    public static final int common_switch_thumb = 0x7f080107;
    public static final int common_switch_track = 0x7f080108;
    public static final int common_team_tag_selected_bg = 0x7f080109;
    public static final int common_toast_bg = 0x7f08010a;
    public static final int common_unread_bg = 0x7f08010b;
    public static final int common_up_triangle_bg = 0x7f08010c;
    public static final int common_white_dot = 0x7f08010d;
    /**
     * Entry 0x10e directly follows common_white_dot's 0x10d. The design_ fields continue without a
     * break to 0x7f080113.
     */
    public static final int design_bottom_navigation_item_background = 0x7f08010e;
    public static final int design_fab_background = 0x7f08010f;
    public static final int design_ic_visibility = 0x7f080110;
    public static final int design_ic_visibility_off = 0x7f080111;
    public static final int design_password_eye = 0x7f080112;
    public static final int design_snackbar_background = 0x7f080113;
    /**
     * The values keep rising by one from 0x7f080114 through the enhance_ fields to 0x7f080129.
     * That makes 0x129 - 0x114 + 1 = 22 fields on these lines.
     */
    public static final int edit_cursor = 0x7f080114;
    public static final int edit_text_select_handle = 0x7f080115;
    public static final int enhance_button_blue_background = 0x7f080116;
    public static final int enhance_button_gray_border = 0x7f080117;
    public static final int enhance_icon = 0x7f080118;
    public static final int enhance_icon_nav_back = 0x7f080119;
    public static final int enhance_notify = 0x7f08011a;
    public static final int enhance_notify_message = 0x7f08011b;
    public static final int enhance_notify_queue = 0x7f08011c;
    public static final int enhance_privacy_dialog_bg = 0x7f08011d;
    public static final int enhance_reload_button = 0x7f08011e;
    /**
     * The share fields hold consecutive IDs 0x7f08011f to 0x7f080126. Code that shows a row of
     * these must still reference each field by name, because elsewhere in the class the sequence
     * does skip values.
     */
    public static final int enhance_share_copy = 0x7f08011f;
    public static final int enhance_share_group = 0x7f080120;
    public static final int enhance_share_poster = 0x7f080121;
    public static final int enhance_share_qq = 0x7f080122;
    public static final int enhance_share_qqzone = 0x7f080123;
    public static final int enhance_share_save_image = 0x7f080124;
    public static final int enhance_share_wechat = 0x7f080125;
    public static final int enhance_share_wechat_momemt = 0x7f080126;
    public static final int enhance_tv_button_bg = 0x7f080127;
    public static final int enhance_tv_dialog_bg = 0x7f080128;
    public static final int enhance_upgrade_progress_bar_bg = 0x7f080129;
    /**
     * The value jumps from 0x7f080129 to 0x7f0801cd, a step of 0x1cd - 0x129 = 0xa4 = 164. This is
     * the largest jump in the class, and it shows that counting entries from an earlier constant
     * fails.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0801cd;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801ce;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801cf;
    /**
     * The icon_ fields run without a break from 0x7f0801d0 to 0x7f0801e2. That is 0x1e2 - 0x1d0 +
     * 1 = 19 fields, following the three entries above that end at 0x7f0801cf.
     */
    public static final int icon_arrow_down = 0x7f0801d0;
    public static final int icon_arrow_right_grey = 0x7f0801d1;
    public static final int icon_control = 0x7f0801d2;
    public static final int icon_dark_close = 0x7f0801d3;
    public static final int icon_delete_grey = 0x7f0801d4;
    public static final int icon_female = 0x7f0801d5;
    public static final int icon_loading = 0x7f0801d6;
    public static final int icon_member = 0x7f0801d7;
    public static final int icon_payment_selected = 0x7f0801d8;
    public static final int icon_payment_unselected = 0x7f0801d9;
    public static final int icon_power_off = 0x7f0801da;
    public static final int icon_search_white = 0x7f0801db;
    public static final int icon_setting = 0x7f0801dc;
    public static final int icon_share = 0x7f0801dd;
    public static final int icon_sound_on = 0x7f0801de;
    public static final int icon_time_clock = 0x7f0801df;
    public static final int icon_toast_error = 0x7f0801e0;
    public static final int icon_voice = 0x7f0801e1;
    public static final int icon_web_authorize_titlebar_back = 0x7f0801e2;
    /**
     * mini_bg is entry 0x1ed and the next field is entry 0x203, a step of 0x16, or 22. The two
     * names share a prefix but not a neighbouring ID.
     */
    public static final int mini_bg = 0x7f0801ed;
    public static final int mini_ic_launcher = 0x7f080203;
    /**
     * The values move on to 0x7f08022a and then 0x7f08022b, 0x7f08022c and 0x7f08022d. They skip
     * 0x7f08022e before the network_service_ fields start at 0x7f08022f.
     */
    public static final int mtrl_snackbar_background = 0x7f08022a;
    public static final int mtrl_tabs_default_indicator = 0x7f08022b;
    public static final int multi_tab_header_select_bg = 0x7f08022c;
    public static final int navigation_empty_icon = 0x7f08022d;
    public static final int network_service_round_btn = 0x7f08022f;
    public static final int network_service_spinner = 0x7f080230;
    /**
     * The notification_ and notify_ fields run on without a break from 0x7f080231 to 0x7f08023c.
     * That is 0x23c - 0x231 + 1 = 12 fields, after the two network_service_ entries just above.
     */
    public static final int notification_action_background = 0x7f080231;
    public static final int notification_bg = 0x7f080232;
    public static final int notification_bg_low = 0x7f080233;
    public static final int notification_bg_low_normal = 0x7f080234;
    public static final int notification_bg_low_pressed = 0x7f080235;
    public static final int notification_bg_normal = 0x7f080236;
    public static final int notification_bg_normal_pressed = 0x7f080237;
    public static final int notification_icon_background = 0x7f080238;
    public static final int notification_template_icon_bg = 0x7f080239;
    public static final int notification_template_icon_low_bg = 0x7f08023a;
    public static final int notification_tile_bg = 0x7f08023b;
    public static final int notify_panel_notification_icon_bg = 0x7f08023c;
    /**
     * progress_medium_holo is 0x7f080256, which is 0x256 - 0x23c = 26 past the field before it.
     * From here the values step by one again until 0x7f08025e.
     */
    public static final int progress_medium_holo = 0x7f080256;
    public static final int red_dot = 0x7f080257;
    public static final int retry_btn_default = 0x7f080258;
    public static final int retry_btn_press = 0x7f080259;
    /**
     * The selector field is a separate entry, 0x7f08025a, from the default and press fields at
     * 0x258 and 0x259. Setting it loads only the resource stored under that ID, and this class
     * does not tie the three together.
     */
    public static final int retry_btn_selector = 0x7f08025a;
    public static final int selector_web_authorize_titlebar_back = 0x7f08025b;
    public static final int tooltip_frame_dark = 0x7f08025c;
    public static final int tooltip_frame_light = 0x7f08025d;
    /**
     * transparent_drawable is still a real resource ID, 0x7f08025e, and is not 0. Code that uses 0
     * to mean "no drawable" cannot confuse the two.
     */
    public static final int transparent_drawable = 0x7f08025e;
    /**
     * The ucrop_ fields span 0x7f08025f to 0x7f080271 with no gaps. Worked count: 0x271 - 0x25f =
     * 0x12 = 18, plus one gives 19 fields, one per line.
     */
    public static final int ucrop_crop = 0x7f08025f;
    public static final int ucrop_ic_angle = 0x7f080260;
    public static final int ucrop_ic_crop = 0x7f080261;
    public static final int ucrop_ic_crop_unselected = 0x7f080262;
    public static final int ucrop_ic_cross = 0x7f080263;
    public static final int ucrop_ic_done = 0x7f080264;
    public static final int ucrop_ic_next = 0x7f080265;
    public static final int ucrop_ic_reset = 0x7f080266;
    public static final int ucrop_ic_rotate = 0x7f080267;
    /**
     * The _unselected variants get their own IDs, as 0x7f080268 does here next to 0x7f080267.
     * Switching between the two states means passing a different constant.
     */
    public static final int ucrop_ic_rotate_unselected = 0x7f080268;
    public static final int ucrop_ic_scale = 0x7f080269;
    public static final int ucrop_ic_scale_unselected = 0x7f08026a;
    public static final int ucrop_rotate = 0x7f08026b;
    public static final int ucrop_scale = 0x7f08026c;
    public static final int ucrop_shadow_upside = 0x7f08026d;
    public static final int ucrop_vector_ic_crop = 0x7f08026e;
    public static final int ucrop_vector_loader = 0x7f08026f;
    public static final int ucrop_vector_loader_animated = 0x7f080270;
    public static final int ucrop_wrapper_controls_shape = 0x7f080271;
    /**
     * The last two fields are 0x7f08027a and 0x7f08027b, after a step of 9 from 0x7f080271.
     * 0x7f08027b is the largest value in the class.
     */
    public static final int weibosdk_common_shadow_top = 0x7f08027a;
    public static final int weibosdk_empty_failed = 0x7f08027b;
}
