/*
 * Reads and writes flat string settings in the private "cg_mini_v1_config" preferences. Each
 * setting lives under the key group + "_" + name, so group "mini" and name "free_model" give
 * "mini_free_model". Every value is stored as text: putBoolean writes String.valueOf, and getInt
 * and getBoolean parse the stored text, falling back to the caller's default when it is missing or
 * empty. The named accessors are fixed group, name and default triples over these helpers. The
 * preferences object is fetched again on each call, not kept in a field.
 */
package app.zennorio.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.cloudgame.application.CGApp;

import kotlin.jvm.internal.Intrinsics;

public final class MiniV1Config {
    /**
     * Shared instance that the static getApkPackage reads through.
     */
    public static final MiniV1Config instance = new MiniV1Config();

    public static final String getApkPackage() {
        return instance.getString3("mini", "apk_package", "");
    }

    public final SharedPreferences getPrefs() {
        return CGApp.getApplication().getSharedPreferences("cg_mini_v1_config", Context.MODE_PRIVATE);
    }

    public final String getRawValue(String group, String name) {
        // Returns null when the key is unset, which getInt and getBoolean treat as "use the
        // default".
        return getPrefs().getString(group + "_" + name, null);
    }

    public final String getString3(String group, String name, String defaultVal) {
        SharedPreferences prefs = getPrefs();
        String key = group + "_" + name;
        String string = prefs.getString(key, defaultVal);
        // The null check only covers a null result; a stored empty string is returned as it is,
        // unlike getNonEmptyString.
        return string != null ? string : defaultVal;
    }

    public final boolean isFreeModel() {
        return getBoolean("mini", "free_model", false);
    }

    public final boolean isMinPacketLossLimitSwitch() {
        return getBoolean("mini", "min_packet_loss_limit_switch", false);
    }

    public final boolean isMinLatencyLimitSwitch() {
        return getBoolean("mini", "min_latency_limit_switch", false);
    }

    // Falls back to the default when the stored value is null or empty
    public final String getNonEmptyString(String group, String name, String defaultVal) {
        SharedPreferences prefs = getPrefs();
        String key = group + "_" + name;
        String string = prefs.getString(key, defaultVal);
        return string != null && string.length() != 0 ? string : defaultVal;
    }

    public final int getInt(String group, String name, int defaultVal) {
        Integer parseInt;
        Integer num;
        String rawValue = getRawValue(group, name);
        // Missing or empty text goes straight to the default without parsing.
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                if (rawValue != null) {
                    parseInt = Integer.parseInt(rawValue);
                    num = parseInt;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (NumberFormatException unused) {
                parseInt = null;
                num = parseInt;
            }
        } else {
            num = null;
        }
        // Example: stored "42" returns 42, while "4.2" fails to parse and returns defaultVal.
        return num != null ? num.intValue() : defaultVal;
    }

    public final boolean getBoolean(String group, String name, boolean defaultVal) {
        Boolean parseBoolean;
        Boolean bool;
        Boolean bool2;
        // A null group or name ends in an exception instead of a lookup.
        if (group == null) {
            Intrinsics.checkNotNullParameter(group, "group");
            throw null;
        } else if (name != null) {
            String rawValue = getRawValue(group, name);
            if (!TextUtils.isEmpty(rawValue)) {
                try {
                    if (rawValue != null) {
                        // parseBoolean is true only for "true" in any letter case; other non-empty
                        // text such as "yes" gives false, not the default.
                        parseBoolean = Boolean.parseBoolean(rawValue);
                        bool2 = parseBoolean;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } catch (NumberFormatException unused) {
                    parseBoolean = null;
                    bool2 = parseBoolean;
                }
                bool = bool2;
            } else {
                bool = null;
            }
            return bool != null ? bool.booleanValue() : defaultVal;
        } else {
            Intrinsics.checkNotNullParameter(name, "key");
            throw null;
        }
    }

    public final boolean isMPayTimeSwitch() {
        // This switch and the VIP subscription switch default to on when unset; the other named
        // switches default to off.
        return getBoolean("mini", "m_pay_time_switch", true);
    }

    public final boolean isVipSubscriptionSwitch() {
        return getBoolean("mini", "vip_subscription_switch", true);
    }

    public final void putBoolean(String group, String name, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        // Stored as the text "true" or "false" so that getBoolean's string read can parse it back;
        // apply saves asynchronously.
        edit.putString(group + "_" + name, String.valueOf(value)).apply();
    }

    public final void putString2(String group, String name, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        // A null value makes SharedPreferences remove the key, so later reads fall back to their
        // defaults.
        edit.putString(group + "_" + name, value).apply();
    }

    public final String getQualityRequired() {
        return getNonEmptyString("mini", "quality_required", "");
    }
}
