// Stand-in for the account SDK's mobile number input check: an empty or non-digit entry is invalid.
package com.netease.mpay.view.widget;

import android.text.TextUtils;

public class MobileInputChecker {
    public static boolean isInvalid(String mobile) {
        return TextUtils.isEmpty(mobile) || !TextUtils.isDigitsOnly(mobile);
    }
}
