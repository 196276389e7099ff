/*
 * Holds the app-private "game_launcher" preferences, opened once when the class is first loaded.
 */
package app.gaming.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.cloudgame.application.CGApp;

public final class LauncherPrefs {

    public static final SharedPreferences prefs =
            CGApp.INSTANCE.getApplication().getSharedPreferences("game_launcher", Context.MODE_PRIVATE);
}
