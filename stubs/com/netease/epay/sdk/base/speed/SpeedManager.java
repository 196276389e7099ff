// Stand-in for the wallet SDK's speed test (com.netease.epay.sdk.base.speed), not served here: keeps the host package it was set up for.
package com.netease.epay.sdk.base.speed;

public class SpeedManager {
    private static final SpeedManager instance = new SpeedManager();
    private String packageName;

    public static SpeedManager getInstance() {
        return instance;
    }

    public void initSpeedManagerConfig(String packageName) {
        this.packageName = packageName;
    }
}
