/*
 * Static holder for the private "SP_MUserCenterViewINI" preferences, opened when the class loads;
 * putBoolean stores one flag and saves it with an asynchronous apply.
 */
package app.zennorio.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.cloudgame.application.CGApp;

import kotlin.jvm.internal.Intrinsics;

public final class UserCenterPrefs {
    public static final UserCenterPrefs placeholder = null;
    public static final SharedPreferences prefs;

    static {
        prefs = CGApp.getApplication().getSharedPreferences("SP_MUserCenterViewINI", Context.MODE_PRIVATE);
    }

    public static final void putBoolean(String key, boolean value) {
        // A null key throws before any editor is created.
        if (key != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(key, value);
            edit.apply();
            return;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;
    }
}
