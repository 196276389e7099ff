/*
 * Connects the cloud message channel to the SDK manager. init installs a callback on
 * CloudClientProxy that turns each incoming request into an SdkMgr call. The notify methods run
 * when those SDK operations finish and send the matching reply back through the proxy. A request
 * first goes to an optional outer listener, and dispatchRequest handles it only if that listener
 * declines. Compact-view and QR-scanner requests set a waiting flag so their later notify callback
 * is forwarded once.
 */
package com.netease.ntunisdk.zennorio_client;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZennoRioClient {
    public static final boolean CLIENT_IS_ACT_AS_WEB_SOCKET_CLIENT = true;
    public static final String TAG = "UniSDK ZennoRioClient";
    /**
     * Set when a compact view is opened for a cloud request and cleared by notifyProtocolFinish,
     * so only that one completion is sent back.
     */
    public boolean compactViewShown = false;
    /**
     * Same pattern for the QR-code scanner, cleared by notifyCodeScannerDone.
     */
    public boolean codeScannerWaiting = false;
    public static ZennoRioClient instance;

    /**
     * Optional outer listener that sees each request before dispatchRequest; if it returns true,
     * dispatchRequest is skipped.
     */
    @Nullable
    public EventCallback eventCallback;

    public static ZennoRioClient getInst() {
        if (instance == null) {
            synchronized (ZennoRioClient.class) {
                if (instance == null) {
                    instance = new ZennoRioClient();
                }
            }
        }
        return instance;
    }

    /**
     * init cloud game client
     */
    public void init(@NonNull ClientHandler clientHandler) {
        // Both properties are set before registerHandler, so they are in place before any request
        // from the new handler is dispatched.
        UniSdkUtils.d(TAG, "init... zennorio_client_unisdk_plugin 1.1.0");
        SdkMgr.getInst().setPropStr("CLOUD_GAME", "1");
        SdkMgr.getInst().setPropStr("checkRealname", "0");

        // The proxy callback is installed before registerHandler, so no request on the new handler
        // misses it. It reads this.eventCallback on each request, so registerOnEventListener works
        // whether called before or after init.
        CloudClientProxy.getInst().eventCallback = new EventCallback() {
            @Override
            public boolean onEvent(@NonNull CloudReq req) {
                UniSdkUtils.d(TAG, "onEvent:" + req.toString());

                // 如果 client 存在回调监听实例，则由 client 决定是否由业务层处理回调数据, 若 client 不处理，仍然转发一份由 uni sdk 处理
                boolean alreadyHandle = eventCallback != null && eventCallback.onEvent(req);
                if (alreadyHandle) {
                    UniSdkUtils.d(TAG, "outer has handle the message");
                    return true;
                }

                dispatchRequest(ZennoRioClient.this, req);
                // Both branches return true; CloudClientProxy's receive callback does not look at
                // the value.
                return true;
            }
        };

        UniSdkUtils.d(TAG, "Env: false true");
        CloudClientProxy.getInst().registerHandler(clientHandler);
    }

    /**
     * Replaces any earlier listener; only one outer listener is kept.
     */
    public void registerOnEventListener(@NonNull EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Routes a request by methodId. Unknown ids, including the empty id of a message that couldn't
     * be parsed, match no case and do nothing. Some cases reply at once; others only start an SDK
     * operation whose result arrives later through a notify method.
     */
    public static void dispatchRequest(ZennoRioClient client, CloudReq req) {
        JSONObject object;

        switch (req.methodId) {
            case "cloudInit":
                UniSdkUtils.d(TAG, "reqCloudInit...");
                Map<String, String> resultMap = new HashMap<>();
                CloudUtils.putProp(resultMap, "APPID");
                CloudUtils.putProp(resultMap, "APP_CHANNEL");
                CloudUtils.putProp(resultMap, "FEATURE_HAS_MANAGER");
                CloudUtils.putProp(resultMap, "FEATURE_HAS_GUEST");
                CloudUtils.putProp(resultMap, "FEATURE_HAS_GUEST_BIND");
                CloudUtils.putProp(resultMap, "FEATURE_EXIT_VIEW");
                CloudUtils.putProp(resultMap, "FEATURE_HAS_LOGOUT");
                CloudUtils.putProp(resultMap, "FEATURE_HAS_REALNAME_DIALOG");
                CloudUtils.putProp(resultMap, "MODE_HAS_REALNAME_NOTIFY_TO_AAS");
                // The scanner flag is "1" if either class can be loaded and "0" otherwise; it is
                // worked out here rather than read from a property.
                boolean hasCodeScan = CloudUtils.classExists("com.netease.ntunisdk.SdkNetease") || CloudUtils.classExists("com.netease.ntunisdk.SdkNeteaseCodeScanner");
                resultMap.put("FEATURE_HAS_PRESENT_QRCODE_SCANNER", hasCodeScan ? "1" : "0");
                CloudClientProxy initProxy = CloudClientProxy.getInst();
                // 初始化信息以 props 形式下发
                String initMsg = CloudClientProxy.toMessage(new CloudResp("cloudInit", null, resultMap));
                UniSdkUtils.d("UniSDK ClientProxy", "resCloudInit: " + initMsg);
                // Sent straight through the handler rather than a CloudClientProxy send method,
                // with the same null check.
                if (initProxy.clientHandler != null) {
                    initProxy.clientHandler.sendMessage(initMsg);
                }
                return;

            case "cloudLogin":
                // No reply is sent here; the result goes out when notifyLoginDone is called.
                SdkMgr.getInst().ntLogin();
                return;

            case "cloudLogout":
                // Logout sends no reply to the cloud side; notifyLogoutDone only logs.
                SdkMgr.getInst().ntLogout();
                return;

            case "cloudOpenManager":
                SdkMgr.getInst().ntOpenManager();
                return;

            case "cloudShowRealnameDialog":
                UniSdkUtils.d(TAG, "reqCloudShowRealnameDialog...");
                try {
                    object = new JSONObject();
                    // The dialog is opened through the extend-function channel, and its result
                    // returns in notifyOnExtendFuncCall under the same methodId,
                    // showRealnameDialog.
                    object.put("methodId", "showRealnameDialog");
                    SdkMgr.getInst().ntExtendFunc(object.toString());
                } catch (JSONException e) {
                    UniSdkUtils.d(TAG, "reqCloudShowRealnameDialog JSONException:" + e.getMessage());
                }
                return;

            case "cloudUpLoadUserInfo":
                // The params are applied as SDK properties first, so ntUpLoadUserInfo sees the
                // values sent with this request; empty values leave existing properties unchanged.
                if (req.paramsJson != null) {
                    CloudUtils.setAllProps(req.paramsJson);
                }
                SdkMgr.getInst().ntUpLoadUserInfo();
                return;

            case "zennoRioLoginSuccess":
                // Recognised, but no action is taken.
                return;

            case "cloudPayByIndex":
                UniSdkUtils.d(TAG, "reqCloudPayByIndex...");
                // Both early failures reply at once through sendPayByIndexResult(null), whose map
                // holds only orderStatus "3".
                if (req.paramsJson == null) {
                    UniSdkUtils.d(TAG, "reqCloudPayByIndex paramsJson is null!");
                    sendPayByIndexResult(null);
                    return;
                }
                // optString gives "" for a missing index, so the empty check also catches an
                // absent key.
                String index = req.paramsJson.optString("index");
                if (android.text.TextUtils.isEmpty(index)) {
                    UniSdkUtils.d(TAG, "reqCloudPayByIndex index is empty!");
                    sendPayByIndexResult(null);
                    return;
                }
                try {
                    object = new JSONObject();
                    // The purchase result arrives later in notifyOnExtendFuncCall under methodId
                    // payByIndex.
                    object.put("methodId", "payByIndex");
                    object.put("index", index);
                    SdkMgr.getInst().ntExtendFunc(object.toString());
                } catch (JSONException e) {
                    UniSdkUtils.d(TAG, "reqCloudPayByIndex JSONException:" + e.getMessage());
                }
                return;

            case "cloudShowCompactView":
                UniSdkUtils.d(TAG, "reqCloudShowCompactView...");
                if (req.paramsJson == null) {
                    UniSdkUtils.d(TAG, "reqCloudShowCompactView paramsJson is null!");
                    // Bad requests are answered at once with code -1, without setting
                    // compactViewShown.
                    sendCompactViewResult(-1);
                    return;
                }
                // isRead must be present. optBoolean falls back to true only when the value is
                // present but can't be read as a boolean, such as a number or JSON null.
                if (req.paramsJson.has("isRead")) {
                    boolean isRead = req.paramsJson.optBoolean("isRead", true);
                    SdkMgr.getInst().ntShowCompactView(isRead);
                    // Marks the view as opened for the cloud, so notifyProtocolFinish forwards its
                    // result; the break leaves the switch just as a return would.
                    client.compactViewShown = true;
                    break;
                }
                UniSdkUtils.d(TAG, "reqCloudShowCompactView isRead is empty!");
                sendCompactViewResult(-1);
                return;

            case "cloudPresentQRCodeScanner":
                UniSdkUtils.d(TAG, "reqCloudPresentQRCodeScanner...");
                if (req.paramsJson == null) {
                    UniSdkUtils.d(TAG, "reqCloudPresentQRCodeScanner paramsJson is null!");
                    sendQRCodeScannerResult(-1, "");
                    return;
                }
                // Missing values default to "" and 0, so a request with empty params still opens
                // the scanner.
                final String extra = req.paramsJson.optString("extra");
                final int requestCode = req.paramsJson.optInt("requestCode");
                SdkMgr.getInst().ntPresentQRCodeScanner(extra, requestCode);
                // Set after the call so that notifyCodeScannerDone forwards the scan result once.
                client.codeScannerWaiting = true;
                return;

            case "cloudCommonExtendFunc":
                UniSdkUtils.d(TAG, "reqCloudCommonExtendFunc...");
                // Unlike the other cases, a missing params object or an empty jsonStr gets no
                // reply.
                if (req.paramsJson == null) {
                    UniSdkUtils.d(TAG, "reqCloudCommonExtendFunc paramsJson is null!");
                    return;
                }
                // jsonStr goes to the SDK as is; results for known methodIds come back through
                // notifyOnExtendFuncCall.
                final String jsonStr = req.paramsJson.optString("jsonStr");
                if (!TextUtils.isEmpty(jsonStr)) {
                    SdkMgr.getInst().ntExtendFunc(jsonStr);
                }
                return;
        }
    }

    /**
     * Called after AAS login done
     *
     * @param code code 0：成功，非0：失败
     */
    public void notifyLoginDone(int code) {
        UniSdkUtils.d(TAG, String.format("loginDone, code = %s", code));

        // Set on every call, whatever the code, before the reply is built.
        SdkMgr.getInst().setPropStr("JF_LOGIN_AAS_VERSION", "v2");
        UniSdkUtils.d(TAG, "resCloudLogin...");
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("code", String.valueOf(code));
        // Success adds login credentials to result and user details to props. Failure sends only
        // the code: code 5, for example, gives a result of {"code":"5"} and no props.
        if (code == 0) {
            resultMap.put("UIN", SdkMgr.getInst().getPropStr("UIN"));
            resultMap.put("SESSION", SdkMgr.getInst().getPropStr("SESSION"));
            CloudUtils.putProp(resultMap, "SAUTH_JSON");
            resultMap.put("PLATFORM", SdkMgr.getInst().getPlatform());
            CloudUtils.putProp(resultMap, "LOGIN_CHANNEL");

            Map<String, String> userInfoProps = new HashMap<>();
            CloudUtils.putProp(userInfoProps, "USR_NAME");
            CloudUtils.putProp(userInfoProps, "DEVICE_ID");
            CloudUtils.putProp(userInfoProps, "ORIGIN_GUEST_UID");
            CloudUtils.putProp(userInfoProps, "SAUTH_LOGIN_TYPE");
            CloudUtils.putProp(userInfoProps, "REAL_NAME_VERIFIED");
            CloudUtils.putProp(userInfoProps, "EXT_ACCESS_TOKEN");
            CloudClientProxy.getInst().sendLogin(resultMap, userInfoProps);
        } else {
            CloudClientProxy.getInst().sendLogin(resultMap, null);
        }
    }

    /**
     * AAS 退出完成后触发
     *
     * @param code 结果码
     */
    public void notifyLogoutDone(int code) {
        UniSdkUtils.d(TAG, String.format("logoutDone, code = %s", code));
    }

    /**
     * Takes extend-function results from the SDK and forwards those with known methodIds to the
     * cloud side. Other methodIds, null input and text that isn't JSON are only logged or ignored.
     */
    public void notifyOnExtendFuncCall(String jsonStr) {
        if (jsonStr == null) return;

        try {
            final JSONObject object = new JSONObject(jsonStr);
            switch (object.optString("methodId", "")) {
                case "payByIndex":
                    sendPayByIndexResult(object);
                    return;

                case "showRealnameDialog":
                    UniSdkUtils.d(TAG, "resCloudShowRealnameDialog...");
                    try {
                        final JSONObject resultJson = new JSONObject();
                        // getInt throws if result is missing or not numeric; the inner catch then
                        // logs and no reply is sent. The code stays an integer here, unlike the
                        // string values in replies built from maps.
                        resultJson.put("code", object.getInt("result"));
                        CloudClientProxy realnameProxy = CloudClientProxy.getInst();
                        String realnameMsg = CloudClientProxy.toMessage(new CloudResp("cloudShowRealnameDialog", resultJson));
                        UniSdkUtils.d("UniSDK ClientProxy", "resCloudShowRealnameDialog: " + realnameMsg);
                        if (realnameProxy.clientHandler != null) {
                            realnameProxy.clientHandler.sendMessage(realnameMsg);
                        }
                    } catch (JSONException e) {
                        UniSdkUtils.d(TAG, "resCloudShowRealnameDialog JSONException:" + e.getMessage());
                    }
                    return;

                // These four are forwarded whole: the SDK's JSON is written again as text into a
                // single jsonStr field of a cloudCommonExtendFunc reply.
                case "authenticateBlizzardAccount":
                case "onQrCodeScanLoginSuccess":
                case "setBattleTag":
                case "getBattleTag":
                    UniSdkUtils.d(TAG, "resCommonExtendFuncCall...");
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("jsonStr", object.toString());
                    CloudClientProxy commonProxy = CloudClientProxy.getInst();
                    String commonMsg = CloudClientProxy.toMessage(new CloudResp("cloudCommonExtendFunc", resultMap, null));
                    UniSdkUtils.d("UniSDK ClientProxy", "resCommonExtendFuncCall: " + commonMsg);
                    if (commonProxy.clientHandler != null) {
                        commonProxy.clientHandler.sendMessage(commonMsg);
                    }
                    return;
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "notifyOnExtendFuncCall JSONException:" + e.getMessage());
        }
    }

    public static void sendPayByIndexResult(@Nullable JSONObject object) {
        UniSdkUtils.d(TAG, "resCloudPayByIndex...");
        final Map<String, String> resultMap = new HashMap<>();
        // A null object means the request failed before reaching the SDK and yields orderStatus
        // "3" alone; otherwise the five order fields are copied, each "" when absent.
        if (object == null) {
            resultMap.put("orderStatus", "3");
        } else {
            resultMap.put("index", object.optString("index"));
            resultMap.put("orderId", object.optString("orderId"));
            resultMap.put("orderStatus", object.optString("orderStatus"));
            resultMap.put("orderErrReason", object.optString("orderErrReason"));
            resultMap.put("orderChannel", object.optString("orderChannel"));
        }
        CloudClientProxy.getInst().sendPayByIndex(resultMap);
    }

    /**
     * 协议界面（CompactView）结束后的回调
     */
    public void notifyProtocolFinish(int code) {
        UniSdkUtils.d(TAG, String.format("protocolFinish, code = %s", code));
        // Results for views not opened by a cloud request are dropped. The flag is cleared after
        // sending, so a repeated callback is dropped too.
        if (!compactViewShown) {
            UniSdkUtils.d(TAG, "protocolFinish, not waiting for compact view callback!");
            return;
        }
        sendCompactViewResult(code);
        compactViewShown = false;
    }

    /**
     * dispatchRequest also calls this directly with -1 for bad requests, bypassing the
     * compactViewShown check.
     */
    public static void sendCompactViewResult(int code) {
        UniSdkUtils.d(TAG, "resCloudShowCompactView...");
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("code", String.valueOf(code));
        CloudClientProxy.getInst().sendCompactView(resultMap);
    }

    /**
     * 扫码功能完成后的回调
     */
    public void notifyCodeScannerDone(int code, String result) {
        UniSdkUtils.d(TAG, String.format("codeScannerFinish, code = %s, result = %s", code, result));
        // Same guard as notifyProtocolFinish: only a scan started by cloudPresentQRCodeScanner is
        // reported, and only once.
        if (!codeScannerWaiting) {
            UniSdkUtils.d(TAG, "codeScannerDone, not waiting for code scanner callback!");
            return;
        }
        sendQRCodeScannerResult(code, result);
        codeScannerWaiting = false;
    }

    public static void sendQRCodeScannerResult(int code, String result) {
        UniSdkUtils.d(TAG, "resPresentQRCodeScanner...");
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("code", String.valueOf(code));
        // A null result is stored as null in the map, and mapToJson then leaves content out of the
        // message.
        resultMap.put("content", result);
        CloudClientProxy.getInst().sendQRCodeScanner(resultMap);
    }
}
