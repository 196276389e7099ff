// Stand-in for the vendor sign-in SDK listener OnProtocolFinishListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnProtocolFinishListener {
    void onProtocolFinish(int code);
}
