// Stand-in for the wallet SDK's add-card flow (com.netease.epay.sdk.card), not served here. Its pages are not in this
// app, so starting it ends the flow as failed; a result the H5 page hands over ends it with that result.
package com.netease.epay.sdk.card;

import android.content.Context;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class AddOrVerifyCardController extends BaseController {
    public AddOrVerifyCardController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
    }

    public static JsonBuilder newJsonBuilder() {
        return new JsonBuilder().addBizType();
    }

    public String getShortPwd() {
        return params == null ? null : params.optString("shortPwd", null);
    }

    @Override
    public void start(Context context) {
        exitByCallBack(new ControllerResult("-1", "add card pages not available", null, null));
    }

    @Override
    public void deal(BaseEvent event) {
        ControllerResult result = new ControllerResult(event.code, event.msg, null, event.activity);
        result.obj = event.obj;
        exitByCallBack(result);
    }
}
