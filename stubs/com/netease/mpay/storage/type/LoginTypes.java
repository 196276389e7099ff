// Stand-in for the account SDK's login type table. The SDK's numbering is not known here, so no
// type counts as a mobile or a direct login type.
package com.netease.mpay.storage.type;

public class LoginTypes {
    public static boolean isMobileType(int loginType) {
        return false;
    }

    public static boolean isDirectLoginType(int loginType) {
        return false;
    }
}
