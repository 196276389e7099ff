// Stand-in for the CDN download SDK's listener proxy: the file count of the current task.
package com.netease.download.listener;

public final class DownloadListenerProxy {
    private static int totalFileCount;

    private DownloadListenerProxy() {
    }

    public static int getmTotalFileCount() {
        return totalFileCount;
    }

    public static void setmTotalFileCount(int count) {
        totalFileCount = count;
    }
}
