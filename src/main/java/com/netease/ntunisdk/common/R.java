package com.netease.ntunisdk.common;

public final class R {
    public static final class array {
        public static final int unisdk_country_codes = 0x7f030006;
    }
    public static final class bool {
        public static final int unisdk__config_landscape = 0x7f050004;
        public static final int unisdk_common_isTablet = 0x7f050005;
    }
    public static final class color {
        public static final int unisdk__anti_addiction_font_13 = 0x7f0601b8;
        public static final int unisdk__anti_addiction_font_15 = 0x7f0601b9;
        public static final int unisdk__font_h15 = 0x7f0601ba;
        public static final int unisdk__font_h15_pressed = 0x7f0601bb;
        public static final int unisdk__font_h16 = 0x7f0601bc;
        public static final int unisdk__transparent = 0x7f0601bd;
        public static final int unisdk_alert_dialog__selector_font_h15 = 0x7f0601be;
    }
    public static final class dimen {
        public static final int unisdk__anti_addiction_dialog_width = 0x7f07011d;
        public static final int unisdk__anti_addiction_font_13 = 0x7f07011e;
        public static final int unisdk__anti_addiction_font_15 = 0x7f07011f;
        public static final int unisdk__btn_02_height = 0x7f070120;
        public static final int unisdk__btn_02_width = 0x7f070121;
        public static final int unisdk__dialog_content_max_height = 0x7f070122;
        public static final int unisdk__font_h15 = 0x7f070123;
        public static final int unisdk__font_h16 = 0x7f070124;
        public static final int unisdk__shadow_btn_02_landscape_height = 0x7f070125;
        public static final int unisdk__space_10 = 0x7f070126;
        public static final int unisdk__space_15 = 0x7f070127;
        public static final int unisdk__space_20 = 0x7f070128;
        public static final int unisdk__space_5 = 0x7f070129;
        public static final int unisdk__space_53 = 0x7f07012a;
        public static final int unisdk__space_6 = 0x7f07012b;
        public static final int unisdk__space_9 = 0x7f07012c;
        public static final int unisdk__window_inner_02_height = 0x7f07012d;
        public static final int unisdk__window_inner_02_width = 0x7f07012e;
    }
    public static final class drawable {
        public static final int unisdk_alert_dialog__img_bg = 0x7f080272;
        public static final int unisdk_alert_dialog__negative_btn = 0x7f080273;
        public static final int unisdk_alert_dialog__negative_btn_normal = 0x7f080274;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 0x7f080275;
        public static final int unisdk_alert_dialog__positive_btn = 0x7f080276;
        public static final int unisdk_alert_dialog__positive_btn_normal = 0x7f080277;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 0x7f080278;
        public static final int unisdk_webview_close = 0x7f080279;
    }
    public static final class id {
        public static final int progressBar1 = 0x7f0902aa;
        public static final int unisdk__alert_btn_divider = 0x7f090349;
        public static final int unisdk__alert_dialog_footer = 0x7f09034a;
        public static final int unisdk__alert_dialog_selector = 0x7f09034b;
        public static final int unisdk__alert_message = 0x7f09034c;
        public static final int unisdk__alert_negative = 0x7f09034d;
        public static final int unisdk__alert_positive = 0x7f09034e;
        public static final int unisdk__alert_title = 0x7f09034f;
    }
    public static final class layout {
        public static final int unisdk_alert_dialog_view = 0x7f0c00db;
        public static final int unisdk_login_loading_progressdialog = 0x7f0c00dc;
        public static final int unisdk_webview_progressdialog = 0x7f0c00dd;
    }
    public static final class string {
        public static final int export_ef_alert_cancel = 0x7f0e0119;
        public static final int export_ef_alert_confirm = 0x7f0e011a;
        public static final int export_ef_alert_message = 0x7f0e011b;
        public static final int export_ef_alert_title = 0x7f0e011c;
        public static final int unisdk_alert_dialog_info = 0x7f0e02ef;
        public static final int unisdk_alert_dialog_positive = 0x7f0e02f0;
        public static final int unisdk_alert_dialog_tips = 0x7f0e02f1;
    }
    public static final class style {
        public static final int UniAlertDialog = 0x7f0f01a3;
        public static final int UniAlertDialog_AlertDialog = 0x7f0f01b0;
        public static final int UniAlertDialog_AntiAddiction = 0x7f0f01a4;
        public static final int UniAlertDialog_AntiAddiction_FontTheme = 0x7f0f01a5;
        public static final int UniAlertDialog_AntiAddiction_FontTheme_H13 = 0x7f0f01a6;
        public static final int UniAlertDialog_AntiAddiction_FontTheme_H15 = 0x7f0f01a7;
        public static final int UniAlertDialog_FontTheme = 0x7f0f01a8;
        public static final int UniAlertDialog_FontTheme_H15 = 0x7f0f01a9;
        public static final int UniAlertDialog_FontTheme_H16 = 0x7f0f01aa;
        public static final int UniAlertDialog_Shadow = 0x7f0f01ab;
        public static final int UniAlertDialog_Shadow_02 = 0x7f0f01ac;
        public static final int UniAlertDialog_Window = 0x7f0f01ad;
        public static final int UniAlertDialog_Window_02 = 0x7f0f01ae;
        public static final int UniAlertDialog_Window_02_Dialog = 0x7f0f01af;
        public static final int unisdk_webview_dialog = 0x7f0f0234;
    }
}
