/*
 * Signs in over the uni SDK. onApplicationCreate registers one shared SDK callback for every
 * listener kind, with this object as its login target. createLoginPage initialises the SDK on the
 * activity, and login stores the caller's callback before asking the SDK to sign in. On success,
 * onSuccess posts the SDK's sauth, game id, device id and device details to gasLogin. A reply with
 * both uid and token is saved as the session, and the caller is told true. An SDK failure, a reply
 * without uid or token, or a request error each end in an SDK sign-out or a false answer.
 */
package app.uni;

import app.privilin.business.UniPluginBridge;
import app.service.api.AccountCallback;
import app.service.api.ActivityLifecycle;
import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.zennorio_client.ZennoRioClient;

import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.oaid.FlerkenPlugin;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.BooleanCallback;
import app.service.api.LoginService;
import app.session.SessionManager;
import app.xlog.NcgLog;
import app.zennorio.client.LoginCallback;
import app.zennorio.client.SdkListeners;
import app.zennorio.client.ZennoRioCallback;

import java.util.HashMap;

/**
 * The login service ("login") over the uni sign-in SDK. An SDK sign-in is exchanged for the app's
 * session at /api/v1/gas_login; the session goes to SessionManager and the account service tells
 * its listeners.
 */
public final class UniLoginPlugin implements LoginService, LoginCallback {
    /**
     * Every business type gets this one bridge; getCallback ignores its argument.
     */
    public final AccountCallback officialBusiness = new UniPluginBridge();

    public final String tag = "Uni-PluginLoginUni";

    /** The caller of the sign-in in progress; answered once, then cleared. */
    public BooleanCallback pendingCallback;

    public void onApplicationCreate(Application application) {
        NcgLog.infoTagged(tag, "onApplicationCreate");
        ZennoRioCallback callback = SdkListeners.zennoRioCallback;
        // The SDK callback is a shared static object; pointing its loginCallback here routes
        // sign-in events to this instance's onSuccess and onFailure.
        callback.loginCallback = this;
        SdkMgr sdkMgr = SdkMgr.getInst();
        // The same callback object is registered for every listener kind, each with the same
        // trailing argument.
        sdkMgr.setLoginListener(callback, 1);
        sdkMgr.setLogoutListener(callback, 1);
        sdkMgr.setFinishInitListener(callback, 1);
        sdkMgr.setOrderListener(callback, 1);
        sdkMgr.setProtocolListener(callback, 1);
        sdkMgr.setExtendFuncListener(callback, 1);
        sdkMgr.setCodeScannerListener(callback, 1);
        ZennoRioClient.getInst().init(SdkListeners.pageHandler);
    }

    @Override
    public String getConfig(ConfigKey key) {
        // Any key other than GAME_ID and APP_CHANNEL falls through to the UDID property.
        switch (key) {
            case GAME_ID:
                return SdkMgr.getInst().getPropStr("JF_GAMEID");
            case APP_CHANNEL:
                return SdkMgr.getInst().getAppChannel();
            default:
                return SdkMgr.getInst().getPropStr("UDID");
        }
    }

    /** Only the web (URS) sign-in keeps its session in cookies. */
    @Override
    public boolean isReady() {
        // getLoginImpl always returns UNI_SDK, so this comparison returns false.
        return getLoginImpl() == LoginImpl.URS_H5;
    }

    @Override
    public LoginImpl getLoginImpl() {
        return LoginImpl.UNI_SDK;
    }

    /**
     * Binds the SDK to the launcher activity; the launcher's views open the sign-in page once
     * privacy is agreed.
     */
    @Override
    public ActivityLifecycle createLoginPage(Activity activity) {
        // Returns the shared SdkListeners lifecycle, the same object on every call, for the host
        // to forward its activity steps to.
        SdkMgr.getInst().ntInit(activity);
        return SdkListeners.lifecycleListener;
    }

    @Override
    public void login(Context context, BooleanCallback callback) {
        NcgLog.infoObjects(tag, "login", context);
        // Set before ntLogin, so an outcome delivered even during that call finds it. A second
        // login before an answer replaces the first caller, who is then never told.
        pendingCallback = callback;
        // For any other context type, the SDK's activity is left as it was.
        if (context instanceof Activity) {
            SdkMgr.getInst().setActivity((Activity) context);
        }
        SdkMgr.getInst().ntLogin();
    }

    @Override
    public void logoutUser() {
        NcgLog.infoTagged(tag, "logoutUser");
        SdkMgr.getInst().ntLogout();
    }

    @Override
    public AccountCallback getCallback(BizType type) {
        return officialBusiness;
    }

    /** Opens the SDK's account page, where the user can sign out. */
    @Override
    public void release() {
        SdkMgr.getInst().ntOpenManager();
    }

    /** The SDK signed in: exchange its sauth for the app session. */
    @Override
    public void onSuccess(int code) {
        // extra carries the app channel; deviceInfo carries the device model and the Android
        // release string.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("app_channel", getConfig(ConfigKey.APP_CHANNEL));
        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        String deviceId = ServiceLocator.getService(FlerkenPlugin.class).getDeviceId();
        // GasLoginResponse tells SimpleHttp which type to parse the reply into; the success path
        // continues in onGasLogin.
        SimpleHttp.getApi().gasLogin(getConfig(ConfigKey.GAME_ID), SdkMgr.getInst().getPropStr("SAUTH_JSON"),
                deviceId, null, extra, deviceInfo, null, GasLoginResponse.class,
                (SimpleHttp.SuccessCallback<GasLoginResponse>) this::onGasLogin,
                (SimpleHttp.ErrorCallback) (errCode, errMsg) -> {
                    // On request failure the error text is toasted and the SDK is signed out;
                    // pendingCallback is not answered in this branch.
                    NcgLog.errorObjects(tag, "gas_login", errCode, errMsg);
                    ExtFunctionsKt.showToastText(errMsg);
                    SdkMgr.getInst().ntLogout();
                });
    }

    public void onGasLogin(GasLoginResponse response) {
        // Both uid and token are required. If either is empty or null, the SDK is signed out and
        // the method returns without answering the caller here.
        if (TextUtils.isEmpty(response.uid) || TextUtils.isEmpty(response.token)) {
            NcgLog.errorObjects(tag, "gas_login without session", response.uid);
            SdkMgr.getInst().ntLogout();
            return;
        }
        // The session goes to SessionManager as a Bundle holding the API base URL, uid, token and
        // the encrypt value.
        Bundle bundle = new Bundle();
        bundle.putString("URL", RuntimeEnv.config.apiUrl);
        bundle.putString("UID", response.uid);
        bundle.putString("TOKEN", response.token);
        bundle.putString("Full_Encrypt", response.encrypt);
        SessionManager.getInstance().saveSession(bundle);
        // Runs after the session is saved and before the caller hears success.
        FlushServiceRunnable.INSTANCE.run();
        finish(true);
    }

    /** The SDK sign-in failed or was cancelled, or the SDK signed out. */
    @Override
    public void onFailure() {
        // An app session that is still active is ended through the account service, so an SDK
        // sign-out also signs the app out.
        if (SessionManager.getInstance().isLoggedIn()) {
            ServiceLocator.getService(AccountService.class).logout();
        }
        finish(false);
    }

    private void finish(boolean success) {
        // pendingCallback is cleared before the call. A callback that starts a new login therefore
        // keeps its new pending callback, and a repeated outcome is not delivered twice.
        BooleanCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onChanged(success);
        }
    }

    /** The answer of /api/v1/gas_login. */
    public static final class GasLoginResponse extends SimpleHttp.Response {
        @SerializedName("user_id")
        public String uid;
        @SerializedName("token")
        public String token;
        @SerializedName("encrypt")
        public String encrypt;
    }
}
