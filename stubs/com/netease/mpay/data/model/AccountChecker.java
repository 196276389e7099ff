// Stand-in for the account SDK's account checks: an account without a token has to log in again.
package com.netease.mpay.data.model;

import android.text.TextUtils;

public class AccountChecker {
    public static boolean isLoginExpired(AccountInfo3 account) {
        return TextUtils.isEmpty(account.token);
    }
}
