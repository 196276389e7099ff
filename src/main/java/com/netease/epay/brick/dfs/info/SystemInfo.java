/*
 * Builds JSON snapshots of network state (n0–n2), OS details (e0–e4) and user settings (v1, v2,
 * v4). Each method catches any Exception around its puts, so a failing lookup drops that key and
 * every later one but still returns the partial object.
 */
package com.netease.epay.brick.dfs.info;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.dfs.util.NetworkUtil;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @Description: 系统信息
 */

public class SystemInfo {

    /**
     * 网络信息
     *
     * @param context
     * @return n0, n1, n2 = bssid
     */
    public static JSONObject getNetworkInfo(Context context) {

        JSONObject cfginfo = new JSONObject();
        try {
            cfginfo.put("n0", NetworkUtil.getNetworkType(context));
            cfginfo.put("n1", NetworkUtil.getIpAddress());
            cfginfo.put("n2", NetworkUtil.getBssid(context));

        } catch (Exception e) {
            LogUtil.log("netInfo ：" + e);
        }
        return cfginfo;
    }

    /**
     * 系统信息
     *
     * @param context
     * @return e0 = 开机时刻, e1 = 当前时间, e2 = os, e3 = osv, e4 = 构建时间
     */
    public static JSONObject getOsInfo(Context context) {
        JSONObject sysinfo = new JSONObject();
        try {

            sysinfo.put("e0", getBootTimeMillis());
            sysinfo.put("e1", System.currentTimeMillis());
            sysinfo.put("e2", "android");
            // Build.VERSION.SDK is the API level as a string.
            sysinfo.put("e3", Build.VERSION.SDK);
            sysinfo.put("e4", Build.TIME);

        } catch (Exception e) {
            LogUtil.log("sysInfo ：" + e);
        }
        return sysinfo;
    }

    private static long getBootTimeMillis() {
        // Boot time is the current time minus the time since boot, with nanoseconds divided by
        // 1,000,000 to get milliseconds. For example, a current time of 1,000,000,000 ms and
        // 3,600,000,000,000 ns elapsed give 996,400,000 ms.
        return System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000L;
    }

    /**
     * 获取用户设置信息
     *
     * @param context
     * @return v1 = 时区, v2 = 语言, v4 = 自动旋转
     */
    public static JSONObject getConfigInfo(Context context) {

        JSONObject cfginfo = new JSONObject();
        try {

            cfginfo.put("v1", Calendar.getInstance().getTimeZone().getID());
            // getDisplayLanguage returns the language name localized in the default locale, e.g.
            // "English", not a language code.
            cfginfo.put("v2", Locale.getDefault().getDisplayLanguage());
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // and the catch then leaves v4 out. A found value is stored as a string such as "1".
            cfginfo.put("v4", String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)));

        } catch (Exception e) {
            LogUtil.log("cfgInfo ：" + e);
        }
        return cfginfo;
    }

}
