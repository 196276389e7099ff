// Stand-in for the wallet SDK's network layer (com.netease.epay.sdk.base.network), not served here: the outcome of a wallet request.
package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

public interface INetCallback<T> {
    void success(FragmentActivity activity, T result);

    void onUnhandledFail(FragmentActivity activity, NewBaseResponse response);
}
