// Stand-in for the wallet SDK's helpers (com.netease.epay.sdk.base.util), not served here.
package com.netease.epay.sdk.base.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicUtil {
    public static void jsonPut(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("jsonPut " + key + ": " + e);
        }
    }

    /** The short password's encode factor that the flow's bus holds, or null. */
    public static String getFactor(JSONObject bus) {
        return bus == null ? null : bus.optString("shortPwdEncodeFactor", null);
    }

    public static void showFragmentInActivity(Fragment fragment, FragmentActivity activity) {
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
