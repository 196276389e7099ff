// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: total and free bytes of the data partition.
package com.netease.epay.brick.dfs.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
    public static long getTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
