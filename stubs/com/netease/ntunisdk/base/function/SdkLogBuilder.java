// Stand-in for the vendor SDK's client-log builder: the device facts a log entry carries.
package com.netease.ntunisdk.base.function;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkLogBuilder {
    private SdkLogBuilder() {
    }

    public static JSONObject build(Context context, JSONObject extra) throws JSONException {
        JSONObject log = extra == null ? new JSONObject() : new JSONObject(extra.toString());
        log.put("model", Build.MODEL);
        log.put("os_ver", Build.VERSION.RELEASE);
        log.put("package", context == null ? "" : context.getPackageName());
        return log;
    }
}
