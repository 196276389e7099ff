// Stand-in for the account SDK's order lookup of a scanned pay URL. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.PayOrderResponse;
import com.netease.mpay.task.callback.ApiCallback;

public class UrlPayTask {
    private final ApiCallback<PayOrderResponse> callback;

    public UrlPayTask(Context context, String account, String uid, String url, ApiCallback<PayOrderResponse> callback) {
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ApiCallback.ApiErrorCode.ERR_NETWORK, "pay service unavailable");
            }
        });
    }
}
