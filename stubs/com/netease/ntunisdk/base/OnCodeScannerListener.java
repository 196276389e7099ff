// Stand-in for the vendor sign-in SDK listener OnCodeScannerListener (called by the stand-in SdkMgr).
package com.netease.ntunisdk.base;

public interface OnCodeScannerListener {
    void codeScannerFinish(int code, String result);
}
