package com.netease.android.cloudgame.plugin.export.interfaces;

/** Which sign-in flavour the app uses. */
public enum LoginImpl {
    URS_H5,
    UNI_SDK,
    M_PAY
}
