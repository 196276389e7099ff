// Stand-in for the account SDK's helper that handles a failed scan-code login. The SDK's re-login
// screens are not here, so the failure goes straight back to the caller.
package com.netease.mpay;

import android.app.Activity;
import android.os.Bundle;

import com.netease.mpay.data.model.AccountInfo3;
import com.netease.mpay.task.callback.ApiCallback;

public class CodeLoginHelper {
    private static final CodeLoginHelper instance = new CodeLoginHelper();

    public static CodeLoginHelper getInstance() {
        return instance;
    }

    public void startLogin(Activity activity, String sessionId, ApiCallback.ApiErrorCode code, AccountInfo3 account, Bundle extras,
                           int requestCode, Callback callback) {
        callback.onFailure();
    }

    public interface Callback {
        void onFailure();
    }
}
