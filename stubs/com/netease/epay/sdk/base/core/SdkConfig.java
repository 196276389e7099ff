// Stand-in for the wallet SDK's settings (com.netease.epay.sdk.base.core), not served here.
package com.netease.epay.sdk.base.core;

public class SdkConfig {
    public static boolean isLogEnable = false;
}
