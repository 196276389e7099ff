// Stand-in for the account SDK's error result: a message to show, and whether the caller reloads.
package com.netease.mpay.intent;

public class ErrorToastIntent extends ActivityResultData {
    public final String message;
    public final boolean needRefresh;

    public ErrorToastIntent(String message, boolean needRefresh) {
        this.message = message;
        this.needRefresh = needRefresh;
    }
}
