// Stand-in for the account SDK's router to its sub-screens (registration, mobile, QR-code, scan
// pages). Those screens are not part of the stand-in: a route is only logged.
package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.intent.IntentBase;

public class ActivityRouter {

    public static void start(Activity activity, RouteTarget target, IntentBase params, Options options, int requestCode) {
        DebugLog.log("no screen for " + target + " (request " + requestCode + ")");
    }

    public static void route(Activity activity, RouteTarget target, IntentBase params, Options options, int requestCode) {
        start(activity, target, params, options, requestCode);
    }

    public enum RouteTarget {
        RegistrationActivity,
        QrCodeLoginActivity,
        MobileLoginActivity,
        Mobile2LoginActivity,
        MobileRelatedLoginActivity,
        ScanCodeLoginActivity,
        ScanCodePayActivity
    }

    public static class Options {
        public final boolean clearTop;

        public Options(boolean clearTop) {
            this.clearTop = clearTop;
        }
    }
}
