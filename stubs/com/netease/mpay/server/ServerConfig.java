// Stand-in for the account SDK's server-side switches. There is no SDK server here, so no switch is
// set: the scan-code remember checkbox is hidden and unchecked.
package com.netease.mpay.server;

public class ServerConfig {
    public static class ScanCodeFlags {
        public static boolean isRememberCheckboxVisible(String appId) {
            return false;
        }

        public static boolean isRememberChecked(String appId) {
            return false;
        }
    }
}
