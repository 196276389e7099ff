// Stand-in for the account SDK's related-account lookup and login. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.RelatedLoginResponse;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.task.api.ApiCallback;

public class RelatedLoginTask {
    private final Callback callback;

    public RelatedLoginTask(Context context, String gameId, String channel, Bundle extras, boolean oneKeyLogin, int loginType, Callback callback) {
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

    public interface Callback {
        void onError(ApiCallback.ApiErrorCode errorCode, String message);

        void onRelatedAccountFound(RelatedLoginResponse response);

        void onLoginSuccess(String token, UnionLoginResponse response);
    }
}
