// Stand-in for the account SDK's signed-in user: what a login result carries.
package com.netease.mpay;

import com.netease.mpay.intent.LoginResultData;

public class User {
    public final String uid;
    public final String token;
    public final int type;

    public User(LoginResultData result) {
        this.uid = result.uid;
        this.token = result.token;
        this.type = result.loginType;
    }
}
