// Stand-in for the account SDK's login type table of the account-list screens. The SDK's numbering
// is not known here, so no type counts as a mobile login.
package com.netease.mpay.data.type;

public class LoginTypes {
    public static boolean isMobileLogin(int loginType) {
        return false;
    }
}
