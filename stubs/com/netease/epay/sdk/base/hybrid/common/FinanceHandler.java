// Stand-in for the wallet SDK's H5 bridge (com.netease.epay.sdk.base.hybrid.common), not served here: a handler of one
// page call, which parses the call's message and answers through the callback.
package com.netease.epay.sdk.base.hybrid.common;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FinanceHandler {
    protected abstract BaseMsg buildMsgFromJson(JSONObject jsonObject);

    protected abstract void handleRequest(WebView view, Context context, BaseMsg msg, JsCallback callback);

    protected JSONObject createRep(int code, JSONObject data) {
        JSONObject rep = new JSONObject();
        try {
            rep.put("code", code);
            rep.put("data", data);
        } catch (JSONException e) {
        }
        return rep;
    }
}
