package app.gaming.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.cloudgame.application.CGApp;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedTestPrefs {
    public static final SharedPreferences prefs;

    /**
     * Returns 0 when no bandwidth has been stored yet.
     */
    public static final long getBandwidth() {
        return prefs.getLong("bandwidth", 0L);
    }

    static {
        // Opened once, on first use of the class, so the app context must exist by then.
        SharedPreferences sharedPreferences = CGApp.getApplication().getSharedPreferences("speed_test", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getApplicationContext().…ST, Context.MODE_PRIVATE)");
        prefs = sharedPreferences;
    }
}
