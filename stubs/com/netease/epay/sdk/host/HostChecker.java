// Stand-in for the wallet SDK's debug host check (com.netease.epay.sdk.host), not served here: no wallet hosts are set in
// this app, so there is nothing to report.
package com.netease.epay.sdk.host;

import android.content.Context;

public class HostChecker {
    public static void init(Context context) {
    }

    public static String checkHost() {
        return "";
    }
}
