// Stand-in for the wallet SDK's remote config (com.netease.epay.sdk.base.qconfig), not served here: the configs one sync brought.
package com.netease.epay.sdk.base.qconfig;

public class SdkDmConfigs {
}
