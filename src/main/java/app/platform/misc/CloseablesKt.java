package app.platform.misc;

import android.content.Context;
import android.location.LocationManager;

import com.netease.android.cloudgame.application.CGApp;

/** The device location as the web pages get it: the last one saved, and whether it is on. */
public final class CloseablesKt {
    private CloseablesKt() {
    }

    /** The last location saved in the "app_location" preferences, or "". */
    public static String getLastLocation() {
        return CGApp.getApplication().getSharedPreferences("app_location", Context.MODE_PRIVATE).getString("last", "");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
