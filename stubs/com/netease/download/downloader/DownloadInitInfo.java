// Stand-in for the CDN download SDK's init info: the device and app facts a report carries,
// read from the device this runs on; the ids stay empty until set.
package com.netease.download.downloader;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

public final class DownloadInitInfo {
    private static final DownloadInitInfo instance = new DownloadInitInfo();
    public String projectId = "";
    public String transid = "";
    public String udid = "";
    public String imsi = "";
    public String appChannel = "";
    public String unisdkVersion = "";
    public String unisdkChannelVersion = "";

    public static DownloadInitInfo getInstances() {
        return instance;
    }

    public String getProjectId() { return projectId; }
    public String getmTransid() { return transid; }
    public String getmUdid() { return udid; }
    public String getmImsi() { return imsi; }
    public String getmAppChannel() { return appChannel; }
    public String getmUnisdkVersion() { return unisdkVersion; }
    public String getmUnisdkChannelVersion() { return unisdkChannelVersion; }
    public String getmOsName() { return "android"; }
    public String getmOsVer() { return Build.VERSION.RELEASE; }
    public String getmMobileType() { return Build.MODEL; }
    public String getmTimeZone() { return TimeZone.getDefault().getID(); }
    public String getmAreaZone() { return Locale.getDefault().getCountry(); }
}
