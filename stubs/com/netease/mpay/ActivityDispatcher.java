// Stand-in for the account SDK's dispatcher of login sub-screens. The SDK's sign-in screens are not
// here: every login it is asked to start answers cancelled, error routes end at once, and nothing
// is ever reported as signed in.
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.ScanCodeIntent;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.storage.model.Account;
import com.netease.mpay.task.api.ApiCallback;

public class ActivityDispatcher {
    private static final ActivityDispatcher instance = new ActivityDispatcher();
    public final CallbackRegistry<AuthenticationCallback> logoutCallback = new CallbackRegistry<>();
    public final CallbackRegistry<ScanCodeIntent.FinishListener> scanCallback = new CallbackRegistry<>();

    public static ActivityDispatcher getInstance() {
        return instance;
    }

    public void dispatchLogin(Activity activity, BaseIntent params, LoginRequest request, int requestCode, ResultCallback callback) {
        DebugLog.log("no login screen for type " + request.loginType);
        callback.onResult(requestCode, Activity.RESULT_CANCELED, null, new CancelResultData());
    }

    public void dispatchUnionLogin(Activity activity, BaseIntent params, String token, UnionLoginResponse response, Bundle extras,
                                   int requestCode, ResultCallback callback) {
        DebugLog.log("no union login screen");
        callback.onResult(requestCode, Activity.RESULT_CANCELED, null, new CancelResultData());
    }

    public void dispatchRelogin(Activity activity, BaseIntent params, boolean expired, Bundle extras, ActivityRouter.Options options,
                                int requestCode) {
        DebugLog.log("no relogin screen");
    }

    public void handleLoginError(Activity activity, BaseIntent params, ApiCallback.ApiErrorCode errorCode, Account account, Bundle extras,
                                 int requestCode, RouteCallback callback) {
        callback.onHandled();
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data, ActivityResultData result);
    }

    public interface RouteCallback {
        void onHandled();
    }

    public static class LoginRequest {
        public final int loginType;
        public final boolean manual;
        public final boolean hasToken;
        public Account account;
        public String tip;

        public LoginRequest(int loginType, boolean manual, boolean hasToken) {
            this.loginType = loginType;
            this.manual = manual;
            this.hasToken = hasToken;
        }

        public LoginRequest setAccount(Account account) {
            this.account = account;
            return this;
        }

        public LoginRequest setTip(String tip) {
            this.tip = tip;
            return this;
        }
    }

    /** The callers' callbacks of the open login and scan-code screens, by the id their intent carries. */
    public static class CallbackRegistry<T> {
        private final SparseArray<T> callbacks = new SparseArray<>();
        private int nextId = 1;

        public synchronized int register(T callback) {
            callbacks.put(nextId, callback);
            return nextId++;
        }

        public synchronized T get(int id) {
            return callbacks.get(id);
        }

        public synchronized void release(int id) {
            callbacks.remove(id);
        }
    }
}
