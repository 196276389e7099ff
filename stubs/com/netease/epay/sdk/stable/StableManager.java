// Stand-in for the wallet SDK's stability feature (com.netease.epay.sdk.stable), not served here: it starts only after a
// config sync, which never succeeds here.
package com.netease.epay.sdk.stable;

import android.app.Activity;

public class StableManager {
    private static final StableManager instance = new StableManager();

    public static StableManager getInstance() {
        return instance;
    }

    public void enter(Activity activity) {
    }
}
