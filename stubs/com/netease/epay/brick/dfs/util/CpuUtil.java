// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: CPU architecture, ABIs and frequencies
// read from /sys (empty when unreadable).
package com.netease.epay.brick.dfs.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.nio.file.Files;

public class CpuUtil {
    public static String getArch() {
        return System.getProperty("os.arch");
    }

    public static String getAbis() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getMaxFrequency() {
        return read("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static String getCurrentFrequency() {
        return read("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath())).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
