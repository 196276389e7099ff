// Stand-in for the account SDK's login result: the token and account the login step reported.
package com.netease.mpay.intent;

import android.app.Activity;

import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.storage.model.AccountRecord;

public class LoginResultData extends ActivityResultData {
    public final String token;
    public final String uid;
    public final int loginType;

    public LoginResultData(String token, UnionLoginResponse response) {
        this.token = token;
        this.uid = null == response ? null : response.uid;
        this.loginType = null == response ? 0 : response.loginType;
        this.resultCode = Activity.RESULT_OK;
    }

    public LoginResultData(String token, AccountRecord account) {
        this.token = token;
        this.uid = null == account ? null : account.uid;
        this.loginType = 0;
        this.resultCode = Activity.RESULT_OK;
    }
}
