// Stand-in for the account SDK's login with a saved account token. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.storage.model.Account;
import com.netease.mpay.task.api.ApiCallback;

public class SavedAccountLoginTask {
    private final BaseLoginTask.LoginCallback callback;

    public SavedAccountLoginTask(Context context, String gameId, String channel, Account account, boolean remember, BaseLoginTask.LoginCallback callback, ExpiredHandler expiredHandler) {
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

    public interface ExpiredHandler {
        void onExpired();
    }
}
