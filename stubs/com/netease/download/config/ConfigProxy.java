// Stand-in for the CDN download SDK's config: the parameters of the current task.
package com.netease.download.config;

public final class ConfigProxy {
    private static final ConfigProxy instance = new ConfigProxy();
    private final ConfigParams configParams = new ConfigParams();

    public static ConfigProxy getInstances() {
        return instance;
    }

    public ConfigParams getmConfigParams() {
        return configParams;
    }

    public static final class ConfigParams {
        public long mSplitThreshold;
    }
}
