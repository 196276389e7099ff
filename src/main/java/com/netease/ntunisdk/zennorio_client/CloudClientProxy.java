/*
 * Bridges a ClientHandler transport and the request and reply types. Incoming text is parsed into
 * a CloudReq and passed to eventCallback. Each send method wraps a result map in a CloudResp with
 * a fixed methodId, turns it into JSON text and hands it to the handler. One shared instance holds
 * both the handler and the callback. Sends made while no handler is registered are dropped without
 * error.
 */
package com.netease.ntunisdk.zennorio_client;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudClientProxy {
    /**
     * Created on the first getInst call and then reused, so every getInst caller shares the
     * handler and callback below.
     */
    public static CloudClientProxy instance;
    /**
     * Read again for each incoming message, so it may be assigned before or after registerHandler;
     * while it is null, requests are parsed and then discarded.
     */
    public EventCallback eventCallback;
    /**
     * Outgoing transport; each send method checks it for null and skips sending when it is unset.
     */
    public ClientHandler clientHandler;

    public static CloudClientProxy getInst() {
        if (instance == null) {
            synchronized (CloudClientProxy.class) {
                if (instance == null) {
                    instance = new CloudClientProxy();
                }
            }
        }
        return instance;
    }

    @NonNull
    public static String toMessage(@NonNull CloudResp resp) {
        return resp.toMessage();
    }

    /**
     * Expects text like {"methodId":"cloudLogin","params":...}. optString also returns a nested
     * object as text, so params may be a JSON string or an object. It never returns null: if
     * methodId is missing or the text isn't JSON, methodId stays "" and paramsJson stays null. A
     * bad params value leaves paramsJson null but keeps methodId.
     */
    @NonNull
    public static CloudReq parseCloudReq(@NonNull String msg) {
        CloudReq cloudReq = new CloudReq();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            cloudReq.methodId = jsonObject.getString("methodId");
            String params = jsonObject.optString("params");
            if (!TextUtils.isEmpty(params)) {
                cloudReq.paramsJson = new JSONObject(params);
            }
        } catch (JSONException e) {
            UniSdkUtils.d("UniSDK ClientProxy", "parseReceivedMsg JSONException:" + e.getMessage());
        }
        return cloudReq;
    }

    /**
     * Replaces any earlier handler and installs a receive callback on the new one; passing null
     * clears the handler, so later sends are dropped.
     */
    public final void registerHandler(final ClientHandler handler) {
        this.clientHandler = handler;

        UniSdkUtils.d("UniSDK ClientProxy", "registerReceiveCallback: " + handler);
        if (clientHandler != null) {
            clientHandler.registerReceiveCallback(new ReceiveCallback() {
                @Override
                public void onReceive(String msg) {
                    // Empty frames are dropped before parsing, so they never reach eventCallback.
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }

                    CloudReq cloudReq = parseCloudReq(msg);
                    if (eventCallback != null) {
                        eventCallback.onEvent(cloudReq);
                    }
                }
            });
        }
    }

    /**
     * 发登录结果
     *
     * @param resultMap 传参
     */
    public final void sendLogin(@Nullable Map<String, String> resultMap, @Nullable Map<String, String> props) {
        CloudResp resp = new CloudResp("cloudLogin", resultMap, props);

        final String loginMsg = toMessage(resp);
        // When resultMap is null, the message holds only methodId and props, and the log shows
        // code = null.
        UniSdkUtils.d("UniSDK ClientProxy", "resCloudLogin: code = " + (resultMap != null ? resultMap.get("code") : null));
        if (clientHandler != null) {
            clientHandler.sendMessage(loginMsg);
        }
    }

    /**
     * 发商品购买结果
     *
     * @param resultMap 传参
     */
    public final void sendPayByIndex(@Nullable Map<String, String> resultMap) {
        CloudResp resp = new CloudResp("cloudPayByIndex", resultMap, null);

        final String resultPayMsg = toMessage(resp);
        UniSdkUtils.d("UniSDK ClientProxy", "resCloudPayByIndex: " + resultPayMsg);
        if (clientHandler != null) {
            clientHandler.sendMessage(resultPayMsg);
        }
    }

    /**
     * 发协议界面（CompactView）结束结果
     *
     * @param resultMap 传参
     */
    public final void sendCompactView(@Nullable Map<String, String> resultMap) {
        CloudResp resp = new CloudResp("cloudShowCompactView", resultMap, null);

        final String resultCompactViewMsg = toMessage(resp);
        UniSdkUtils.d("UniSDK ClientProxy", "resCloudShowCompactView: " + resultCompactViewMsg);
        if (clientHandler != null) {
            clientHandler.sendMessage(resultCompactViewMsg);
        }
    }

    /**
     * 发扫码功能完成
     *
     * @param resultMap 传参
     */
    public final void sendQRCodeScanner(@Nullable Map<String, String> resultMap) {
        CloudResp resp = new CloudResp("cloudPresentQRCodeScanner", resultMap, null);

        final String resultCompactViewMsg = toMessage(resp);
        UniSdkUtils.d("UniSDK ClientProxy", "resCloudPresentQRCodeScanner: " + resultCompactViewMsg);
        if (clientHandler != null) {
            clientHandler.sendMessage(resultCompactViewMsg);
        }
    }
}
