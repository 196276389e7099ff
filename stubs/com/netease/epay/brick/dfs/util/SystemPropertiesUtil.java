// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: reads android.os.SystemProperties.
package com.netease.epay.brick.dfs.util;

public class SystemPropertiesUtil {
    public static String get(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
