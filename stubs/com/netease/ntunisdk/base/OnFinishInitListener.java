// Stand-in for the vendor sign-in SDK listener OnFinishInitListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
