/*
 * Holds one outgoing reply: a methodId plus an optional result object and an optional props
 * object. It is built from JSON or string maps and turned into message text by toMessage for
 * CloudClientProxy to send.
 */
package com.netease.ntunisdk.zennorio_client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudResp {
    @NonNull
    public String methodId;
    public JSONObject resultJson;
    public JSONObject propsJson;

    /**
     * Used where result holds values that aren't strings, such as the integer code of the realname
     * dialog reply; props stays null.
     */
    public CloudResp(@NonNull String methodId, @Nullable JSONObject paramsJson) {
        this.methodId = methodId;
        this.resultJson = paramsJson;
        this.propsJson = null;
    }

    /**
     * Either map may be null, which leaves that field null so toMessage omits its key; the
     * cloudInit reply, for example, passes a null result map and sends its data only under props.
     */
    public CloudResp(@NonNull String methodId, @Nullable Map<String, String> paramsMap, @Nullable Map<String, String> propsMap) {
        this.methodId = methodId;
        if (paramsMap != null) {
            this.resultJson = CloudUtils.mapToJson(paramsMap);
        }
        if (propsMap != null) {
            this.propsJson = CloudUtils.mapToJson(propsMap);
        }
    }

    @NonNull
    public final String toMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("methodId", this.methodId);
            if (this.resultJson != null) {
                // As in CloudReq.toMessage, both nested objects go in as strings, so the receiver
                // must parse result and props separately.
                jsonObject.put("result", this.resultJson.toString());
            }
            if (this.propsJson != null) {
                jsonObject.put("props", this.propsJson.toString());
            }
        }
        catch (JSONException e) {
            UniSdkUtils.d("UniSDK ClientProxy", "toMessage Exception:" + e.getMessage());
        }
        return jsonObject.toString();
    }

    @Override
    public final String toString() {
        return "CloudResp{" +
            "methodId='" + this.methodId + '\'' +
            ", resultJson=" + this.resultJson +
            ", propsJson=" + this.propsJson +
            '}';
    }
}
