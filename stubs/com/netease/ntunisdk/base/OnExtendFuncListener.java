// Stand-in for the vendor sign-in SDK listener OnExtendFuncListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
    void onExtendFuncCall(String json);
}
