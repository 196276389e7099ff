package com.netease.android.cloudgame.plugin.export.interfaces;

/** Keys of the sign-in SDK's config values. */
public enum ConfigKey {
    GAME_ID,
    APP_CHANNEL,
    UNI_UDID
}
