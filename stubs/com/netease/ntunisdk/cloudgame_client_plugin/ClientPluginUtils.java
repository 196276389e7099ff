// Stand-in for the cloud-game client plugin's helper: the MD5 of bytes in lower-case hex.
package com.netease.ntunisdk.cloudgame_client_plugin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ClientPluginUtils {
    private ClientPluginUtils() {
    }

    public static String stringMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
