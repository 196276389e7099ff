// Stand-in for the account SDK's scan-code login approval. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.storage.model.AccountRecord;
import com.netease.mpay.task.callback.ApiCallback;

public class CodeLoginTask {
    private final Listener callback;

    public CodeLoginTask(Context context, String account, Bundle sdkOptions, String appId, ScanCodeResponse codeInfo, String qrCode, boolean remember, Listener callback) {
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

    public interface Listener {
        void onError(ApiCallback.ApiErrorCode code, String message);

        void onSuccess(String token, AccountRecord account);
    }
}
