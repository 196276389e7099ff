package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * Business channels of the login service's callbacks.
 */
public enum BizType {
    OFFICIAL
}
