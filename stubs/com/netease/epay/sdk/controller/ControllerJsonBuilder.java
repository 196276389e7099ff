// Stand-in for the wallet SDK's flow parameters (com.netease.epay.sdk.controller), not served here: the parameters of the face check flow.
package com.netease.epay.sdk.controller;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllerJsonBuilder {
    public static JSONObject getFaceJson(String type, String bizNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("bizNo", bizNo);
        } catch (JSONException e) {
        }
        return json;
    }
}
