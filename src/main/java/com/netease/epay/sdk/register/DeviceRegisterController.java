/*
 * Starts device registration either through RegisterActivity or with a direct
 * RegisterDeviceRequest, depending on isNeedUI from the params. The direct path reports back
 * through the callback field. The UI path relies on the activity looking up this controller and
 * calling deal with a BaseEvent. Success ends through exitByCallBack, while a failed UI event goes
 * to Constants.EXIT_CALLBACK instead.
 */
package com.netease.epay.sdk.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.epay.sdk.Constants;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONObject;

public class DeviceRegisterController extends BaseController {

    private boolean isNeedUI;
    private boolean isMustCookie;
    private boolean isNeedLoading;
    public boolean invokeByH5;
    private String reRegisterSalt;

    public DeviceRegisterController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        try {
            // isNeedUI is required: getBoolean throws if the key is missing or not a boolean,
            // while the opt calls below fall back to their defaults.
            isNeedUI = params.getBoolean("isNeedUI");
            isMustCookie = params.optBoolean("isMustCookie", false);
            isNeedLoading = params.optBoolean("isNeedLoading", true);
            invokeByH5 = params.optBoolean("invokeByH5", false);
            reRegisterSalt = params.optString("reRegisterSalt");
        } catch (Throwable e) {
            // Rethrows the original exception unchanged; the RuntimeException return type only
            // lets this be written as a throw.
            throw sneakyThrow(e);
        }
    }


    /**
     * Used only by the direct path in start; success returns the bus as the result object, and
     * failure forwards the server retcode and retdesc.
     */
    private RegisterDeviceRequest.RegisterDeviceCallback callback = new RegisterDeviceRequest.RegisterDeviceCallback() {
        @Override
        public void onSuccess() {
            ControllerResult result = new ControllerResult("000000", null, null, null);
            result.obj = getBus();
            exitByCallBack(result);
        }

        @Override
        public void onFail(NewBaseResponse checkResponse) {
            exitByCallBack(new ControllerResult(checkResponse.retcode, checkResponse.retdesc, null, null));
        }
    };


    @Override
    public void start(Context context) {
        if (isNeedUI) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // RegisterActivity.startRegistration reads these extras back with the same defaults.
            intent.putExtra("isMustCookie", isMustCookie);
            intent.putExtra("isNeedLoading", isNeedLoading);
            context.startActivity(intent);
        } else {
            RegisterDeviceRequest request = new RegisterDeviceRequest(context, getBus(), callback);
            // 带盐值时按重注册处理
            if (!TextUtils.isEmpty(reRegisterSalt)) {
                request.setReRegister(true, reRegisterSalt);
            }
            request.execute();
        }
    }

    @Override
    public void deal(BaseEvent event) {
        // On success the activity travels in the result and is then closed unless already
        // finishing; a failure leaves it open.
        if (event.isSuccess) {
            exitByCallBack(new ControllerResult(event.code, event.msg, null, event.activity));
            if (event.activity != null && !event.activity.isFinishing()) {
                event.activity.finish();
            }
        } else {
            Constants.EXIT_CALLBACK.callback(event.code, event.msg);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail and the original throwable leaves
        // the method as it is.
        throw (T) thrown;
    }
}
