// Stand-in for the account SDK's account and password login. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.task.api.ApiCallback;

public class PasswordLoginTask {
    private final BaseLoginTask.LoginCallback callback;

    public PasswordLoginTask(Context context, String gameId, String channel, Bundle extras, String account, String encryptedPassword, BaseLoginTask.LoginCallback callback) {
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
