// Stand-in for the vendor sign-in SDK listener OnLogoutDoneListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnLogoutDoneListener {
    void logoutDone(int code);
}
