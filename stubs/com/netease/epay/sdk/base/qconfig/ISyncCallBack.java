// Stand-in for the wallet SDK's remote config (com.netease.epay.sdk.base.qconfig), not served here: told when a sync succeeded.
package com.netease.epay.sdk.base.qconfig;

public interface ISyncCallBack {
    void success(SdkDmConfigs sdkDmConfigs);
}
