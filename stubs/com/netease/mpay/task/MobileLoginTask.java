// Stand-in for the account SDK's mobile login request. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.MobileLoginResponse;
import com.netease.mpay.task.api.ApiCallback;

public class MobileLoginTask {
    private final ApiCallback<MobileLoginResponse> callback;

    public MobileLoginTask(Context context, String gameId, String channel, String mobile, boolean resend, ApiCallback<MobileLoginResponse> callback) {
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
