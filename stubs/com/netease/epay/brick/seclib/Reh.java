// Stand-in for the wallet SDK's native security library (com.netease.epay.brick.seclib), not served
// here. The native library is absent, so getReh answers null, as it does when loading fails.
package com.netease.epay.brick.seclib;

import java.util.List;

public class Reh {
    public static Reh getReh() {
        return null;
    }

    public List<EnvInfo> getEnvInfos(Throwable trace, String[] suspectNames) {
        return null;
    }
}
