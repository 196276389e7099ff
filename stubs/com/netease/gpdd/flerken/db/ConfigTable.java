// Stand-in for the device-id SDK's config store: each entry is one string kept in the app's
// shared preferences.
package com.netease.gpdd.flerken.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigTable {
    public static final Entry installIdEntry = new Entry("install_id");

    private ConfigTable() {
    }

    public static final class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        private static SharedPreferences prefs() {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                return app.getSharedPreferences("flerken_config", Context.MODE_PRIVATE);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public String get() {
            return prefs().getString(key, null);
        }

        public void set(String value) {
            prefs().edit().putString(key, value).commit();
        }
    }
}
