// Stand-in for the vendor sign-in SDK's application hook: on attach it loads the SDK properties
// from the application's manifest meta-data into SdkMgr.
package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

public final class ApplicationHandler {
    private ApplicationHandler() {
    }

    public static void handleOnApplicationAttachBaseContext(Context base, Application application) {
        SdkMgr.getInst().loadProps(application);
    }
}
