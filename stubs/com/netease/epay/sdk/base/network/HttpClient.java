// Stand-in for the wallet SDK's network layer (com.netease.epay.sdk.base.network), not served here. The wallet server
// can't be reached from this app, so every request fails: the callback gets a network-error answer on the main thread.
package com.netease.epay.sdk.base.network;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public class HttpClient {
    private static final String NET_ERROR_CODE = "-1";
    private static final String NET_ERROR_DESC = "wallet server unreachable";

    public static <T> void startRequest(String url, JSONObject json, boolean showLoading, FragmentActivity activity, INetCallback<T> callback) {
        fail(activity, callback);
    }

    public static <T> void startRequest(String url, IParamsCallback params, boolean showLoading, FragmentActivity activity, INetCallback<T> callback, int retry) {
        params.getJsonObject();
        fail(activity, callback);
    }

    private static <T> void fail(final FragmentActivity activity, final INetCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUnhandledFail(activity, new NewBaseResponse(NET_ERROR_CODE, NET_ERROR_DESC));
            }
        });
    }
}
