// Stand-in for the account SDK's lookup of a scanned auth code. There is no SDK server here: run, it reports that the
// service is unavailable through its callback, on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.task.callback.ApiCallback;

public class QrCodeInfoTask {
    private final ApiCallback<ScanCodeResponse> callback;

    public QrCodeInfoTask(Context context, String account, String authCode, ApiCallback<ScanCodeResponse> callback) {
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ApiCallback.ApiErrorCode.ERR_NETWORK, "scan code service unavailable");
            }
        });
    }
}
