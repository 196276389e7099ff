// Stand-in for the account SDK's check of a saved account's token. There is no SDK server here:
// started, it reports that the service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.data.model.AccountInfo3;
import com.netease.mpay.task.api.ApiCallback;

public class TokenCheckTask {
    private final LoginTask.Callback callback;

    public TokenCheckTask(Context context, String gameId, String channel, AccountInfo3 account, boolean remember,
                          LoginTask.Callback callback, Bundle extras) {
        this.callback = callback;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ApiCallback.ApiErrorCode.ERR_NETWORK, "login service unavailable");
            }
        });
    }
}
