// Stand-in for the account SDK's login manager. A login it is asked to start opens the tree's login
// screen (LoginController), which reports to the caller's callback; the SDK's per-account login
// screens are not here: such a login ends as cancelled, error and mailbox routes end at once.
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.data.model.AccountInfo3;
import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.LoginIntent;
import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.server.response.MailboxResponse;
import com.netease.mpay.task.api.ApiCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void startLogin(Activity activity, Bundle loginConfig, LoginIntentParams.LoginModeKind mode, String tip, Bundle extras,
                           AuthenticationCallback callback, ActivityRouter.Options options) {
        Bundle params = new Bundle(loginConfig);
        params.putInt("callbackId", ActivityDispatcher.getInstance().logoutCallback.register(callback));
        if (null != mode) {
            params.putString("loginMode", mode.name());
        }
        params.putString("toastMessage", tip);
        activity.startActivity(MpayActivity.intent(activity, LoginController.class, params));
    }

    public void startAccountLogin(Activity activity, LoginIntent intent, LoginRequest request, int requestCode, ResultCallback callback) {
        DebugLog.log("no account login screen for type " + request.mode);
        callback.onResult(requestCode, Activity.RESULT_CANCELED, null, new CancelResultData());
    }

    public void handleLoginError(Activity activity, LoginIntent intent, ApiCallback.ApiErrorCode errorCode, AccountInfo3 account,
                                 String tip, Bundle extras, FinishCallback callback) {
        callback.onFinish();
    }

    public void handleMailbox(Activity activity, LoginIntent intent, String message, MailboxResponse mailbox, Bundle extras,
                              ActivityRouter.Options options, FinishCallback callback) {
        DebugLog.log("no mailbox screen: " + message);
        if (null != callback) {
            callback.onFinish();
        }
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data, ActivityResultData result);
    }

    public static class LoginRequest {
        public final int mode;
        public final boolean manual;
        public final boolean hasToken;
        public AccountInfo3 account;

        public LoginRequest(int mode, boolean manual, boolean hasToken) {
            this.mode = mode;
            this.manual = manual;
            this.hasToken = hasToken;
        }

        public LoginRequest withAccount(AccountInfo3 account) {
            this.account = account;
            return this;
        }
    }
}
