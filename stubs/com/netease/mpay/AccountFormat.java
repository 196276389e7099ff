// Stand-in for the account SDK's account-name format check: an e-mail address passes.
package com.netease.mpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

public class AccountFormat {
    public static boolean isValid(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    public static String formatErrorTip(Context context, String gameId, int templateRes, int accountType) {
        return context.getString(templateRes);
    }
}
