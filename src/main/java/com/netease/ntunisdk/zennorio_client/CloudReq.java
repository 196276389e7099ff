/*
 * Holds one request from the cloud side: a methodId naming the operation and optional JSON
 * parameters. It can be built from a JSONObject or a string map and turned back into message text.
 */
package com.netease.ntunisdk.zennorio_client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudReq {
    @NonNull
    public String methodId;
    @Nullable
    public JSONObject paramsJson;

    /**
     * Default used by parseCloudReq; the empty methodId matches no case in dispatchRequest, so a
     * request that can't be parsed is ignored there.
     */
    public CloudReq() {
        methodId = "";
    }

    public CloudReq(@NonNull String methodId) {
        this(methodId, (JSONObject) null);
    }

    public CloudReq(@NonNull String methodId, @Nullable JSONObject paramsJson) {
        this.methodId = methodId;
        this.paramsJson = paramsJson;
    }

    /**
     * A null map leaves paramsJson null rather than an empty object, so toMessage leaves out
     * params.
     */
    public CloudReq(@NonNull String methodId, @Nullable Map<String, String> paramsMap) {
        this.methodId = methodId;
        if (paramsMap != null) {
            this.paramsJson = mapToJson(paramsMap);
        }
    }

    @NonNull
    public String toMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("methodId", methodId);
            if (paramsJson != null) {
                // params is written as the text of the JSON object, not as a nested object, so a
                // reader must parse it a second time.
                jsonObject.put("params", paramsJson.toString());
            }
        } catch (JSONException e) {
            UniSdkUtils.d("UniSDK ClientProxy", "toMessage Exception:" + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Keys are trimmed, so " a" and "a" collide and the later entry in iteration order wins. A
     * null key throws on trim, and only that entry is skipped.
     */
    @NonNull
    public static JSONObject mapToJson(@NonNull Map<String, ?> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey().trim(), entry.getValue());
            } catch (Exception e) {
                UniSdkUtils.d("UniSDK ClientProxy", "mapToJson Exception:" + e.getMessage());
            }
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CloudReq{" +
            "methodId='" + methodId + '\'' +
            ", paramsJson=" + paramsJson +
            '}';
    }
}
