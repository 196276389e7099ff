// Stand-in for the account SDK's anti-addiction client. There is no anti-addiction server here:
// a real-name check request is only kept and logged, and no result is ever reported.
package com.netease.mpay.anti_addiction;

import android.util.Log;

public final class AntiAddiction {
    private static final AntiAddiction instance = new AntiAddiction();
    public String loginChannel = "";
    public String lastCheckSn;

    public static AntiAddiction getInstance() {
        return instance;
    }

    public void setLoginChannel(String channel) {
        loginChannel = channel;
    }

    public void checkRealnameWithSn(String clientLoginSn, int aid, String tokenId, String roleId, int appId,
                                    String platform, String username) {
        lastCheckSn = clientLoginSn;
        Log.i("AntiAddiction", "checkRealnameWithSn " + clientLoginSn + " on " + loginChannel + ": no server here");
    }
}
