/*
 * Supplies an application Context: from the given context when it is non-null, otherwise CGApp's
 * application, which getContext returns directly.
 */
package app.ui.toast;

import android.content.Context;

import com.netease.android.cloudgame.application.CGApp;

/** The application context that toasts are shown with. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getAppContext(Context context) {
        return context != null ? context.getApplicationContext() : CGApp.getApplication();
    }

    public static Context getContext() {
        return CGApp.getApplication();
    }
}
