// Stand-in for the account SDK's account-name format check. The SDK's account formats are not known
// here: a name without spaces passes.
package com.netease.mpay;

import android.content.Context;
import android.text.TextUtils;

public class AccountFormat {
    public static boolean isValid(String account) {
        return !TextUtils.isEmpty(account) && !account.contains(" ");
    }

    public static String formatErrorTip(Context context, String gameId, int templateRes, int accountType) {
        return context.getString(templateRes);
    }
}
