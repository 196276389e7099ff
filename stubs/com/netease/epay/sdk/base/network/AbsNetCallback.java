// Stand-in for the wallet SDK's network layer (com.netease.epay.sdk.base.network), not served here: a request callback that ignores failures unless overridden.
package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

public abstract class AbsNetCallback<T> implements INetCallback<T> {
    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
    }
}
