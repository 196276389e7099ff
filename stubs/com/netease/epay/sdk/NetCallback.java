// Stand-in for the wallet SDK's request callback (com.netease.epay.sdk.NetCallback), not served here.
package com.netease.epay.sdk;

import com.netease.epay.sdk.base.network.AbsNetCallback;

public abstract class NetCallback<T> extends AbsNetCallback<T> {
}
