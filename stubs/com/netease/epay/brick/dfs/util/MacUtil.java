// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: the wlan0 hardware address, or the
// fixed 02:00:00:00:00:00 that Android gives apps when it is hidden.
package com.netease.epay.brick.dfs.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equals(nif.getName()) && mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception ignore) {
        }
        return "02:00:00:00:00:00";
    }
}
