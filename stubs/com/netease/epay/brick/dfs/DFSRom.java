// Stand-in for the wallet SDK's device-fingerprint library (com.netease.epay.brick), not served here: holds the config the host set with init.
package com.netease.epay.brick.dfs;

public class DFSRom {
    private static Config config = new Config();

    public static class Config {
        public String sdkVersion;

        public Config setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }

    public static void init(Config dfsConfig) {
        if (dfsConfig != null) {
            config = dfsConfig;
        }
    }

    public static Config getDfsConfig() {
        return config;
    }
}
