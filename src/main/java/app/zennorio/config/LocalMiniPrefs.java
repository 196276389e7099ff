/*
 * Static holder for the private "cg_mini_local" preferences; putLong writes one long value and
 * saves it asynchronously with apply.
 */
package app.zennorio.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.cloudgame.application.CGApp;

public final class LocalMiniPrefs {
    public static final LocalMiniPrefs placeholder = null;
    public static final SharedPreferences prefs;

    static {
        // Opened once, when the class loads, through the application object held by CGApp.
        prefs = CGApp.getApplication().getSharedPreferences("cg_mini_local", Context.MODE_PRIVATE);
    }

    public static final void putLong(String key, long value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }
}
