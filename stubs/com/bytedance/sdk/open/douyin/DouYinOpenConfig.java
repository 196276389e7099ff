// Stand-in for the ByteDance DouYin open SDK (com.bytedance.sdk.open), not served here: the app's client key.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
