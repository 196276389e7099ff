// Stand-in for the account SDK's account helpers.
package com.netease.mpay.storage.model;

import android.text.TextUtils;

public class AccountUtils {
    public static boolean hasBoundMobile(Account account) {
        return null != account && !TextUtils.isEmpty(account.mobile);
    }
}
