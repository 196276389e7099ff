// Stand-in for the account SDK's login screen parameters: game, channel, login mode, one-pass keys
// and the caller's callback (looked up by the id the intent carries), which gets the screen's result.
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ActivityDispatcher;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.User;

public class LoginIntentParams extends BaseIntent {
    public final int callbackId;
    public final AuthenticationCallback callback;
    public final LoginModeKind loginMode;
    public final OnePass onePass;
    public final String toastMessage;
    public final boolean skipCache;

    public LoginIntentParams(Intent intent) {
        super(intent);
        callbackId = extras.getInt("callbackId", -1);
        callback = ActivityDispatcher.getInstance().logoutCallback.get(callbackId);
        String mode = extras.getString("loginMode");
        loginMode = null == mode ? null : LoginModeKind.valueOf(mode);
        onePass = extras.containsKey("verifyKey")
                ? new OnePass(extras.getString("verifyKey"), extras.getString("tokenName"), extras.getBoolean("oneKeyLogin"))
                : null;
        toastMessage = extras.getString("toastMessage");
        skipCache = extras.getBoolean("skipCache");
    }

    public BaseIntent toBaseParams() {
        return new BaseIntent(extras);
    }

    public BaseIntent toReloginParams() {
        Bundle bundle = new Bundle(extras);
        bundle.putBoolean("relogin", true);
        return new BaseIntent(bundle);
    }

    public void finishWithResult(Activity activity, ActivityResultData result) {
        if (null != callback && result instanceof LoginResultData) {
            callback.onLoginSuccess(new User((LoginResultData) result));
        } else if (null != callback) {
            callback.onDialogFinish();
        }
        result.send(activity);
    }

    public enum LoginModeKind {
        SWITCH_ACCOUNT,
        DIRECT_RE_LOGIN,
        SCAN_CODE_LOGIN,
        SCAN_CODE_OTHER_LOGIN,
        GET_USER_TICKET_LOGIN,
        GET_USER_TICKET_OTHER_LOGIN
    }

    public static class OnePass {
        public final String verifyKey;
        public final String tokenName;
        public final boolean oneKeyLogin;

        public OnePass(String verifyKey, String tokenName, boolean oneKeyLogin) {
            this.verifyKey = verifyKey;
            this.tokenName = tokenName;
            this.oneKeyLogin = oneKeyLogin;
        }
    }
}
