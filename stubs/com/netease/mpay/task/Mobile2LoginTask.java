// Stand-in for the account SDK's second mobile login request. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.Mobile2LoginResponse;
import com.netease.mpay.task.api.ApiCallback;

public class Mobile2LoginTask {
    private final ApiCallback<Mobile2LoginResponse> callback;

    public Mobile2LoginTask(Context context, String gameId, String channel, String mobile, boolean resend, ApiCallback<Mobile2LoginResponse> callback) {
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ApiCallback.ApiErrorCode.ERR_NETWORK, "login service unavailable");
            }
        });
    }
}
