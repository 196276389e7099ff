// Stand-in for the unified game SDK's ApplicationHandler (a vendor SDK that can't be had here):
// the application's attach hook, which has no SDK plug-ins to hand the application to.
package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

public final class ApplicationHandler {
    private ApplicationHandler() {
    }

    public static void handleOnApplicationAttachBaseContext(Context base, Application application) {
    }
}
