// Stand-in for the vendor sign-in SDK's channel-plugin base. A plugin is an SdkMgr with its own
// features; its results go to the listeners the app set on it. There is no real-name or log
// server here: real-name checks end without a verified state, client logs go to logcat.
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public abstract class SdkBase extends SdkMgr {
    protected final Context myCtx;
    private final Set<String> features = new HashSet<>();
    private OnOrderCheckListener webOrderListener;

    public SdkBase(Context ctx) {
        this.myCtx = ctx;
    }

    public abstract void init(OnFinishInitListener callback);

    public abstract void login();

    public abstract void openManager();

    public abstract void logout();

    public abstract String getUniSDKVersion();

    public abstract String getSDKVersion();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract String getChannel();

    public abstract void checkOrder(OrderInfo orderInfo);

    public abstract void upLoadUserInfo();

    public void extendFunc(String json) {
        UniSdkUtils.d("SdkBase", "extendFunc " + json);
    }

    public void setFeature(String name, boolean on) {
        if (on) {
            features.add(name);
        } else {
            features.remove(name);
        }
    }

    public boolean hasFeature(String name) {
        return features.contains(name);
    }

    /** Hands an extend-function result to the app's listener. */
    public void extendFuncCall(String json) {
        notifyExtendFunc(json);
    }

    public void setWebOrderByCodeScannerListener(OnOrderCheckListener listener, int thread) {
        webOrderListener = listener;
        setOrderListener(listener, thread);
    }

    public void jfCheckRealNameDone(int requestCode) {
        UniSdkUtils.i("SdkBase", "real-name check done, request " + requestCode + ", verified " + getPropStr("REAL_NAME_VERIFIED"));
    }

    public void setBackSauthLoginJson(String json) {
        setPropStr("UNISDK_BACK_SAUTH_LOGIN_JSON", json);
    }

    public void setLoginSauthInfo() {
        setPropInt("LOGIN_STAT", 1);
    }

    public void checkRealName(int requestCode) {
        jfCheckRealNameDone(requestCode);
    }

    public void saveClientLog(String type, String log) {
        UniSdkUtils.i("SdkBase", "client log " + type + ": " + log);
    }
}
