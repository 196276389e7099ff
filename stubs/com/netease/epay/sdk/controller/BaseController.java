// Stand-in for the wallet SDK's flow controllers (com.netease.epay.sdk.controller), not served here: one flow with its
// parameters, its data bus and the callback that gets its result.
package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

public abstract class BaseController {
    protected JSONObject params;
    private final ControllerCallback callback;
    private final JSONObject bus = new JSONObject();

    public BaseController(JSONObject params, ControllerCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public abstract void start(Context context);

    public abstract void deal(BaseEvent event);

    public JSONObject getBus() {
        return bus;
    }

    protected void exitByCallBack(ControllerResult result) {
        ControllerRouter.remove(this);
        if (callback != null) {
            callback.dealResult(result);
        }
    }
}
