package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * Which sign-in implementation the login service runs.
 */
public enum LoginImpl {
    URS_H5,
    UNI_SDK,
    M_PAY
}
