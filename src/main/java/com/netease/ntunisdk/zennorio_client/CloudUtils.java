/*
 * Helpers shared by the client classes: converting string maps to JSON, copying values between
 * maps and the SDK property store, and checking whether a class can be loaded.
 */
package com.netease.ntunisdk.zennorio_client;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class CloudUtils {
    /**
     * A failing entry is logged and skipped without stopping the loop. A null value makes
     * JSONObject.put remove the key, so that key is absent from the result.
     */
    @NonNull
    public static JSONObject mapToJson(@NonNull Map<String, ?> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey().trim(), entry.getValue());
            }
            catch (Exception e) {
                UniSdkUtils.d("UniSDK ClientProxy", "mapToJson Exception:" + e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * Copies the current value of one SDK property into map under the same name, overwriting any
     * earlier entry.
     */
    public static void putProp(@NonNull Map<String, String> map, @NonNull String propName) {
        map.put(propName, SdkMgr.getInst().getPropStr(propName));
    }

    /**
     * Values are read with optString, so numbers and booleans are stored as their text, and empty
     * values are skipped so they never clear an existing property. One try wraps the whole loop,
     * so an exception stops the remaining keys from being applied.
     */
    public static void setAllProps(@NonNull JSONObject paramsJson) {
        try {
            for (Iterator<String> it = paramsJson.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = paramsJson.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    SdkMgr.getInst().setPropStr(key, value);
                }
            }
        }
        catch (Exception e) {
            UniSdkUtils.d("UniSDK ClientProxy", "handleSetAllProps Exception:" + e.getMessage());
        }
    }

    /**
     * Class.forName also runs the class's static initialiser. A missing class raises an Exception,
     * while linkage failures are Errors, which the second catch also turns into false.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        }
        catch (Exception e) {
            UniSdkUtils.d("UniSDK ZennoRioClient", e.getMessage());
            return false;
        }
        catch (Throwable e) {
            UniSdkUtils.d("UniSDK ZennoRioClient", e.getMessage());
            return false;
        }
    }
}
