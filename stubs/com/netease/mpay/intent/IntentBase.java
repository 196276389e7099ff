// Stand-in for the account SDK's screen parameters: the extras a screen is started with.
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class IntentBase {
    protected final Bundle extras;

    public IntentBase() {
        this(new Bundle());
    }

    public IntentBase(Intent intent) {
        this(null == intent ? null : intent.getExtras());
    }

    public IntentBase(Bundle extras) {
        this.extras = null == extras ? new Bundle() : new Bundle(extras);
    }

    public Bundle getExtras() {
        return extras;
    }

    public static class WebRouteParams {
        public final String account;
        public final String route;
        public final Bundle webOptions;

        public WebRouteParams(String account, String route, Bundle webOptions) {
            this.account = account;
            this.route = route;
            this.webOptions = webOptions;
        }

        Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("route", route);
            bundle.putBundle("webOptions", webOptions);
            return bundle;
        }
    }
}
