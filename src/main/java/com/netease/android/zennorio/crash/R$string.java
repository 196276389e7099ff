/*
 * Maps string resource names to integer identifiers. Code passes these identifiers to Android
 * resource lookups such as getString to fetch the actual text. The class holds only constants,
 * with no state, methods or call order to keep.
 */
package com.netease.android.zennorio.crash;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant that the
 * compiler copies into every class that reads it. If a value here changes, callers compiled
 * earlier keep the old number until they are rebuilt.
 */
public final class R$string {
    /**
     * Every value in this class is distinct, and the values rise in file order. Two names sharing
     * a number would fetch the same resource, so new entries must keep values unique.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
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
    public static final int abc_search_hint = 0x7f0e001e;
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    public static final int abc_searchview_description_query = 0x7f0e0020;
    public static final int abc_searchview_description_search = 0x7f0e0021;
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;
    /**
     * The sequence jumps here, from 0x7f0e0026 on the line above to 0x7f0e0039. An identifier
     * therefore cannot be found by adding an offset to an earlier constant; look it up by name.
     */
    public static final int app_name = 0x7f0e0039;
    public static final int search_menu_title = 0x7f0e02dc;
    public static final int status_bar_notification_info_overflow = 0x7f0e02de;
    public static final int time_count_day = 0x7f0e02df;
    public static final int time_count_hour = 0x7f0e02e0;
    public static final int time_count_minute = 0x7f0e02e1;
    public static final int time_count_second = 0x7f0e02e2;
    public static final int time_count_year = 0x7f0e02e3;
    /**
     * The time_unit values continue straight on from the time_count values (0x7f0e02e3, then
     * 0x7f0e02e4). Nothing pairs a count with its unit, so match them by name rather than by
     * numeric distance.
     */
    public static final int time_unit_day = 0x7f0e02e4;
    public static final int time_unit_hour = 0x7f0e02e5;
    public static final int time_unit_minute = 0x7f0e02e6;
}
