// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: lower-case hex of bytes.
package com.netease.epay.brick.dfs.util;

public class HexUtil {
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
