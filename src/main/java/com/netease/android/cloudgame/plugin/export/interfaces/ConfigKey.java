package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * Keys of the sign-in SDK's configuration values, read through LoginService.getConfig.
 */
public enum ConfigKey {
    GAME_ID,
    APP_CHANNEL,
    UNI_UDID
}
