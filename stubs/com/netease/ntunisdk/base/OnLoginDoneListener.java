// Stand-in for the vendor sign-in SDK listener OnLoginDoneListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
    void loginDone(int code);
}
