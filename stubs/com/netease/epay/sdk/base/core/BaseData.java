// Stand-in for the wallet SDK's shared data (com.netease.epay.sdk.base.core), not served here: the user's identity state and
// the device fingerprint, made from the tree's device info classes.
package com.netease.epay.sdk.base.core;

import android.content.Context;

import com.netease.epay.brick.dfs.info.AppInfo;
import com.netease.epay.brick.dfs.info.DeviceInfo;
import com.netease.epay.brick.dfs.info.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData {
    public static class IdentityInfo {
        public boolean identified;
    }

    /** Null until the wallet server says who the user is. */
    public static IdentityInfo identityInfo;

    private static String fingerprint;

    public static String getNewFp(Context context, boolean refresh) {
        if (fingerprint == null || refresh) {
            JSONObject fp = new JSONObject();
            try {
                fp.put("app", AppInfo.getAppInfo(context));
                fp.put("os", SystemInfo.getOsInfo(context));
                fp.put("hardware", DeviceInfo.getHardwareInfo(context));
            } catch (JSONException e) {
            }
            fingerprint = fp.toString();
        }
        return fingerprint;
    }
}
