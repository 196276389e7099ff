// Stand-in for the wallet SDK's device registration request (com.netease.epay.sdk.register), not served here: sends
// register_device.htm through the wallet HttpClient and reports its answer.
package com.netease.epay.sdk.register;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class RegisterDeviceRequest {
    public interface RegisterDeviceCallback {
        void onSuccess();

        void onFail(NewBaseResponse checkResponse);
    }

    private final Context context;
    private final JSONObject bus;
    private final RegisterDeviceCallback callback;
    private final boolean isMustCookie;
    private boolean needLoading = true;
    private String reRegisterSalt;

    public RegisterDeviceRequest(Context context, JSONObject bus, RegisterDeviceCallback callback) {
        this(context, bus, callback, false);
    }

    public RegisterDeviceRequest(Context context, JSONObject bus, RegisterDeviceCallback callback, boolean isMustCookie) {
        this.context = context;
        this.bus = bus;
        this.callback = callback;
        this.isMustCookie = isMustCookie;
    }

    public RegisterDeviceRequest setNeedLoading(boolean needLoading) {
        this.needLoading = needLoading;
        return this;
    }

    public void setReRegister(boolean reRegister, String salt) {
        reRegisterSalt = reRegister ? salt : null;
    }

    public void execute() {
        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "isMustCookie", isMustCookie);
        LogicUtil.jsonPut(json, "reRegisterSalt", reRegisterSalt);
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.startRequest("register_device.htm", json, needLoading, activity, new AbsNetCallback<JSONObject>() {
            @Override
            public void success(FragmentActivity act, JSONObject result) {
                LogicUtil.jsonPut(bus, "register", result);
                callback.onSuccess();
            }

            @Override
            public void onUnhandledFail(FragmentActivity act, NewBaseResponse response) {
                callback.onFail(response);
            }
        });
    }
}
