// Stand-in for the vendor sign-in SDK's continue-game listener.
package com.netease.ntunisdk.base;

public interface OnContinueListener {
    void continueGame();
}
