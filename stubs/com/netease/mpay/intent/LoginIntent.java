// Stand-in for the account SDK's login request parameters: the login config extras, the login mode
// and the callback that gets the result.
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.AuthenticationCallback;

public class LoginIntent extends BaseIntent {
    public final AuthenticationCallback callback;
    public final int mode;
    public final boolean autoLogin;

    public LoginIntent(Intent intent) {
        super(intent);
        callback = null;
        mode = extras.getInt("mode");
        autoLogin = extras.getBoolean("autoLogin");
    }

    public LoginIntent(Bundle loginConfig, AuthenticationCallback callback, int mode, boolean autoLogin) {
        super(loginConfig);
        this.callback = callback;
        this.mode = mode;
        this.autoLogin = autoLogin;
    }

    public Bundle getLoginConfig() {
        return extras;
    }

    public LoginIntent withCallback(AuthenticationCallback callback) {
        return new LoginIntent(extras, callback, mode, autoLogin);
    }
}
