// Stand-in for the vendor sign-in SDK's manager. It keeps the SDK properties and forwards nothing to
// a vendor server. Its sign-in opens the account SDK's login screen (the tree's LoginController),
// where the typed account signs in; a scanned code goes to the account SDK's scan-code page; at init
// it loads the tree's UniSDK plugin. The results go to the listeners the app set. It never reports
// a paid order or a verified real name.
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.ActivityDispatcher;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.LoginManager;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.User;
import com.netease.mpay.codescanner.ScanCodeRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkMgr {
    private static SdkMgr inst;
    /** The UniSDK plugins this app ships, loaded by class name at init. */
    private static final String[] PLUGINS = {"com.netease.ntunisdk.SdkZennoRioClientPlugin"};

    private final List<SdkBase> plugins = new ArrayList<>();

    private final Map<String, String> props = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OnLoginDoneListener loginListener;
    private OnLogoutDoneListener logoutListener;
    private OnFinishInitListener finishInitListener;
    private OnProtocolFinishListener protocolListener;
    private OnExtendFuncListener extendFuncListener;
    private OnCodeScannerListener codeScannerListener;
    private OnOrderCheckListener orderCheckListener;

    public static synchronized SdkMgr getInst() {
        if (inst == null) {
            inst = new SdkMgr();
        }
        return inst;
    }

    public static synchronized void destroyInst() {
        inst = null;
    }

    public String getPropStr(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    public String getPropStr(String key, String defaultValue) {
        String value = props.get(key);
        return value == null ? defaultValue : value;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public String getPlatform() {
        return "ad";
    }

    public String getAppChannel() {
        return getPropStr("APP_CHANNEL");
    }

    public void setLoginListener(OnLoginDoneListener listener, int thread) {
        loginListener = listener;
    }

    public void setLogoutListener(OnLogoutDoneListener listener, int thread) {
        logoutListener = listener;
    }

    public void setFinishInitListener(OnFinishInitListener listener, int thread) {
        finishInitListener = listener;
    }

    public void setProtocolListener(OnProtocolFinishListener listener, int thread) {
        protocolListener = listener;
    }

    public void setExtendFuncListener(OnExtendFuncListener listener, int thread) {
        extendFuncListener = listener;
    }

    public void setCodeScannerListener(OnCodeScannerListener listener, int thread) {
        codeScannerListener = listener;
    }

    public void setOrderListener(OnOrderCheckListener listener, int thread) {
        orderCheckListener = listener;
    }

    /** The activity the SDK's pages open over. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Binds the SDK to the activity its pages open over, loads and inits the plugins once, and
     * reports init done (code 0).
     */
    public void ntInit(Activity activity) {
        this.activity = activity;
        for (int i = plugins.size(); i < PLUGINS.length; i++) {
            String name = PLUGINS[i];
            try {
                SdkBase plugin = (SdkBase) Class.forName(name).getConstructor(Context.class)
                        .newInstance(activity.getApplicationContext());
                plugin.setExtendFuncListener(this::notifyExtendFunc, 1);
                plugin.init(code -> UniSdkUtils.i("SdkMgr", name + " init " + code));
                plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        handler.post(() -> {
            if (finishInitListener != null) {
                finishInitListener.finishInit(0);
            }
        });
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(getPropStr("UIN")) && !TextUtils.isEmpty(getPropStr("SESSION"));
    }

    /**
     * Opens the account SDK's login screen. Its account login signs the typed account in (code 0);
     * a login screen closed without an account reports code 1.
     */
    public void ntLogin() {
        if (activity == null || activity.isFinishing()) {
            notifyLogin(1);
            return;
        }
        Bundle loginConfig = new Bundle();
        loginConfig.putString("gameId", getPropStr("JF_GAMEID"));
        loginConfig.putString("channel", getAppChannel());
        LoginManager.getInstance().startLogin(activity, loginConfig, null, null, null, new AuthenticationCallback() {
            @Override
            public void onCheckResult(boolean hasAccount, boolean bindMobile) {
            }

            @Override
            public void onLoginSuccess(User user) {
                login(user.uid, user.token);
            }

            @Override
            public void onGuestBindSuccess(User user) {
            }

            @Override
            public void onLogout(String message, boolean showToast) {
            }

            @Override
            public void onAASLeftTime(boolean isAAS, long leftTime) {
            }

            @Override
            public void onReachAASTimeout() {
            }

            @Override
            public void onRealNameVerified() {
            }

            @Override
            public void onDialogFinish() {
                notifyLogin(1);
            }
        }, null);
    }

    private void login(String account, String session) {
        setPropStr("UIN", account);
        setPropStr("USR_NAME", account);
        setPropStr("SESSION", session);
        setPropStr("LOGIN_CHANNEL", getPlatform());
        try {
            JSONObject sauth = new JSONObject();
            sauth.put("username", account);
            sauth.put("sessionid", session);
            sauth.put("gameid", getPropStr("JF_GAMEID"));
            sauth.put("app_channel", getAppChannel());
            sauth.put("platform", getPlatform());
            setPropStr("SAUTH_JSON", sauth.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        notifyLogin(0);
    }

    private void notifyLogin(int code) {
        handler.post(() -> {
            if (loginListener != null) {
                loginListener.loginDone(code);
            }
        });
    }

    /** Forgets the signed-in account and reports logout done (code 0) before it returns. */
    public void ntLogout() {
        props.remove("UIN");
        props.remove("USR_NAME");
        props.remove("SESSION");
        props.remove("SAUTH_JSON");
        if (logoutListener != null) {
            logoutListener.logoutDone(0);
        }
    }

    /** There is no account manager page here. */
    public void ntOpenManager() {
        UniSdkUtils.i("SdkMgr", "ntOpenManager: no account manager page");
    }

    public void ntUpLoadUserInfo() {
        UniSdkUtils.i("SdkMgr", "ntUpLoadUserInfo " + getPropStr("USERINFO_UID"));
    }

    /** Shows the protocol text; agree reports code 0, disagree code 1. */
    public void ntShowCompactView(boolean isRead) {
        if (activity == null || activity.isFinishing()) {
            notifyProtocol(1);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Protocol")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyProtocol(0))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> notifyProtocol(1))
                .show();
    }

    private void notifyProtocol(int code) {
        handler.post(() -> {
            if (protocolListener != null) {
                protocolListener.onProtocolFinish(code);
            }
        });
    }

    /**
     * No camera here: the scanned text is typed in and goes to the account SDK's scan-code page,
     * whose result code comes back; cancel reports code 1.
     */
    public void ntPresentQRCodeScanner(String extra, int requestCode) {
        if (activity == null || activity.isFinishing()) {
            notifyScanner(1, "");
            return;
        }
        EditText code = new EditText(activity);
        code.setSingleLine();
        new AlertDialog.Builder(activity)
                .setTitle("Scan")
                .setView(code)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Bundle params = new Bundle();
                    params.putString("account", getPropStr("JF_GAMEID"));
                    params.putString("qrCode", code.getText().toString());
                    params.putInt("callbackId", ActivityDispatcher.getInstance().scanCallback
                            .register(resultCode -> notifyScanner(resultCode, "")));
                    activity.startActivity(MpayActivity.intent(activity, ScanCodeRouter.class, params));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> notifyScanner(1, ""))
                .show();
    }

    private void notifyScanner(int code, String result) {
        handler.post(() -> {
            if (codeScannerListener != null) {
                codeScannerListener.codeScannerFinish(code, result);
            }
        });
    }

    /**
     * Answers an extend-function call. Payment goes to the loaded plugins, or fails (order status
     * 3) without one, and the real-name dialog reports not verified: there is no payment or
     * verification service here.
     */
    public void ntExtendFunc(String json) {
        JSONObject result;
        try {
            result = new JSONObject(json);
            String methodId = result.optString("methodId");
            if ("payByIndex".equals(methodId) && !plugins.isEmpty()) {
                for (SdkBase plugin : plugins) {
                    plugin.extendFunc(json);
                }
                return;
            } else if ("payByIndex".equals(methodId)) {
                result.put("orderStatus", "3");
                result.put("orderErrReason", "payment unavailable");
            } else {
                result.put("result", 1);
            }
        } catch (JSONException e) {
            UniSdkUtils.e("SdkMgr", "ntExtendFunc: " + e.getMessage());
            return;
        }
        notifyExtendFunc(result.toString());
    }

    protected void notifyExtendFunc(String json) {
        handler.post(() -> {
            if (extendFuncListener != null) {
                extendFuncListener.onExtendFuncCall(json);
            }
        });
    }

    /** Checks an order: nothing is paid here, so the order comes back unchanged. */
    public void ntCheckOrder(OrderInfo orderInfo) {
        handler.post(() -> {
            if (orderCheckListener != null) {
                orderCheckListener.orderCheckDone(orderInfo);
            }
        });
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleOnNewIntent(Intent intent) {
    }

    public void handleOnConfigurationChanged(Configuration config) {
    }

    public void handleOnPause() {
    }

    public void handleOnStop() {
    }

    public void handleOnSaveInstanceState(Bundle outState) {
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void handleOnResume() {
    }

    public void handleOnRestart() {
    }

    public void handleOnStart() {
    }

    public void handleOnBackPressed() {
    }

    public void handleOnWindowFocusChanged(boolean hasFocus) {
    }

    /** Reads the SDK properties the application declares as manifest meta-data. */
    void loadProps(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value != null) {
                        props.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            UniSdkUtils.e("SdkMgr", "loadProps: " + e.getMessage());
        }
    }
}
