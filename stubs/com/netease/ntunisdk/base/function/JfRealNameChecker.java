// Stand-in for the vendor SDK's real-name check. There is no real-name service here: the check
// ends at once and sets no verified state.
package com.netease.ntunisdk.base.function;

import com.netease.ntunisdk.base.SdkBase;

public final class JfRealNameChecker {
    private JfRealNameChecker() {
    }

    public static void check(SdkBase base, int requestCode) {
        base.jfCheckRealNameDone(requestCode);
    }
}
