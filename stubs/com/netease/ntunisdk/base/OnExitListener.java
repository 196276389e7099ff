// Stand-in for the vendor sign-in SDK's exit-view listener.
package com.netease.ntunisdk.base;

public interface OnExitListener {
    void exitApp();

    void onOpenExitViewFailed();
}
