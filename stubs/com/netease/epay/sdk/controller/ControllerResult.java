// Stand-in for the wallet SDK's flow controllers (com.netease.epay.sdk.controller), not served here: a flow's result; "000000" is success.
package com.netease.epay.sdk.controller;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public class ControllerResult {
    public String code;
    public String msg;
    public boolean isSuccess;
    public JSONObject otherParams;
    public FragmentActivity activity;
    public Object obj;

    public ControllerResult(String code, String msg, JSONObject otherParams, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.otherParams = otherParams;
        this.activity = activity;
        this.isSuccess = "000000".equals(code);
    }
}
