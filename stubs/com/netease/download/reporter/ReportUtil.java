// Stand-in for the CDN download SDK's device facts for reports, read from this device.
package com.netease.download.reporter;

import android.os.Build;

public final class ReportUtil {
    private static final ReportUtil instance = new ReportUtil();

    public static ReportUtil getInstances() {
        return instance;
    }

    public String getCpuModel() {
        return Build.HARDWARE;
    }

    public String getCpuClockspeed() {
        return "";
    }

    public String getNetworkType() {
        return "";
    }

    public String getNetworkSignal() {
        return "";
    }
}
