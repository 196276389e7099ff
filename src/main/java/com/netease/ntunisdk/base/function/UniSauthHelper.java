/*
 * Sends a signed uni_sauth POST built from the stored login properties, then either continues
 * real-name checking or clears the login state. requestUniSauth reads the gas URL, builds the body
 * from SAUTH_JSON plus host id, IP, token and sdklog, signs it with HMAC-SHA256 under JF_LOG_KEY
 * and queues it on the "PAY" HTTP queue. If any setup step fails, control falls to one shared
 * error tail that records UNISDK_LOGIN_ERR_MSG and calls clearSauthState. The callback either
 * takes the 585 fallback, stores the login JSON on code 200 and starts a real-name check, or
 * aborts. All state is shared through SdkMgr and SdkBase properties.
 */
package com.netease.ntunisdk.base.function;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPCallbackExt;
import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UniSauthHelper {

    /**
     * Returns right after queuing the request, and the result then arrives through the callback.
     * Every other path ends in the error tail at the bottom. requestCode is handed on unchanged to
     * the real-name callbacks.
     */
    public static void requestUniSauth(final Context context, final SdkBase base, final int requestCode) {
        String errMsg;
        String jfGasUrl = SdkMgr.getInst().getPropStr("UNISDK_JF_GAS3_URL");
        // Only an exact value of 1 turns this on. The default of 0 leaves it off.
        final boolean needSpecialCheck = 1 == base.getPropInt("FEATURE_SPECIAL_CHECK_REALNAME", 0);
        final boolean needClientCheck = base.hasFeature("ENABLE_CLIENT_CHECK_REALNAME");
        if (TextUtils.isEmpty(jfGasUrl)) {
            errMsg = "UNISDK_JF_GAS3_URL is empty";
        } else {
            UniSdkUtils.d("UniSauth", "UNISDK_JF_GAS3_URL:" + jfGasUrl);
            // A base ending in "gas3/" becomes "gas3/uni_sauth", and a base "gas3" becomes
            // "gas3/uni_sauth", so the path never gets a doubled or missing slash.
            String unisauthUrl = jfGasUrl + (jfGasUrl.endsWith("/") ? "uni_sauth" : "/uni_sauth");
            JSONObject postBody = null;
            String sauthJson = SdkMgr.getInst().getPropStr("SAUTH_JSON");
            try {
                // SAUTH_JSON must parse as a JSON object. A parse failure jumps to the catch and
                // leaves postBody null.
                postBody = new JSONObject(sauthJson);
                postBody.put("hostid", SdkMgr.getInst().getPropInt("USERINFO_HOSTID", 0));
                String localIp = SdkMgr.getInst().getPropStr("LOCAL_IP");
                postBody.put("ip", TextUtils.isEmpty(localIp) ? "127.0.0.1" : localIp);
                String gasToken = postBody.optString("gas_token");
                String sdkToken = postBody.optString("sdk_token");
                // gas_token is copied into sdk_token only when sdk_token is empty or missing and
                // gas_token has a value.
                if (TextUtils.isEmpty(sdkToken) && !TextUtils.isEmpty(gasToken)) {
                    postBody.putOpt("sdk_token", gasToken);
                }
                postBody.putOpt("sdklog", SdkLogBuilder.build(context, null).toString());
            } catch (Exception e) {
                errMsg = "json exception:" + e.getMessage();
                SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", errMsg);
                UniSdkUtils.d("UniSauth", errMsg);
            }

            // postBody is null here only when the JSONObject constructor itself threw.
            if (postBody == null) {
                errMsg = "uni_sauth post body is empty";
            } else {
                HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
                item.method = "POST";
                item.url = unisauthUrl;
                // The request runs synchronously, and with no retries left it gets a single
                // attempt.
                item.bSync = Boolean.TRUE;
                item.leftRetry = 0;
                item.setBody(postBody.toString());
                item.transParam = "UNISDK_CLIENT_SAUTH";
                final JSONObject requestBody = postBody;
                item.callback = new HTTPCallbackExt() {
                    @Override
                    public boolean processResult(String result, String transParam) {
                        // responseCode is not declared in this anonymous class, so it comes from
                        // HTTPCallbackExt and holds the HTTP status of this response.
                        UniSdkUtils.i("UniSauth", "uni_sauth processResult: " + responseCode);
                        UniSdkUtils.i("UniSauth", "uni_sauth processResult: " + result);
                        String err;
                        // The log starts as "no response". It is then replaced by the raw string
                        // and then by the parsed object, so it keeps the most structured form that
                        // could be read.
                        JSONObject clientLog = new JSONObject();
                        try {
                            clientLog.putOpt("step", "uni_sauth");
                            clientLog.putOpt("request", requestBody);
                            clientLog.putOpt("response", "no response");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                clientLog.putOpt("response", result);
                                JSONObject resultJson = new JSONObject(result);
                                int code = resultJson.optInt("code");
                                clientLog.putOpt("response", resultJson);
                                // HTTP 585 with result code 585 means the server asks to skip uni_sauth
                                if (585 == responseCode && 585 == code && !needClientCheck) {
                                    UniSdkUtils.w("UniSauth", "uni_sauth fallback!!!");
                                    SdkMgr.getInst().setPropInt("UNI_SAUTH_FALLBACK", 1);
                                    base.jfCheckRealNameDone(requestCode);
                                } else if (200 == code) {
                                    String unisdkLoginJson = resultJson.optString("unisdk_login_json");
                                    SdkMgr.getInst().setPropStr("UNISDK_LOGIN_JSON", unisdkLoginJson);
                                    base.setBackSauthLoginJson(unisdkLoginJson);
                                    SdkMgr.getInst().setPropStr("SAUTH_RESPONSE_REALNAME_MSG", resultJson.optString("realname_msg"));
                                    SdkMgr.getInst().setPropStr("SAUTH_RESPONSE_AAS_MSG", resultJson.optString("aas_msg"));

                                    // With client checking enabled, the sauth login info is not
                                    // applied here.
                                    if (!needClientCheck) {
                                        base.setLoginSauthInfo();
                                    }

                                    // The special check defers to the SdkBase implementation, and
                                    // otherwise JfRealNameChecker runs with the same requestCode.
                                    if (needSpecialCheck) {
                                        base.checkRealName(requestCode);
                                    } else {
                                        JfRealNameChecker.check(base, requestCode);
                                    }
                                } else {
                                    err = "uni_sauth result code != 200, result:" + result;
                                    SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", err);
                                    UniSdkUtils.e("UniSauth", err);
                                    abortSauth(base);
                                }
                            } catch (JSONException e) {
                                err = "uni_sauth result json exception:" + e.getMessage();
                                SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", err);
                                UniSdkUtils.d("UniSauth", err);
                                abortSauth(base);
                            }
                        } else {
                            err = "uni_sauth result is invalid";
                            SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", err);
                            UniSdkUtils.d("UniSauth", err);
                            abortSauth(base);
                        }
                        // The client log is saved for every outcome, including the fallback,
                        // success and each error.
                        base.saveClientLog(null, clientLog.toString());
                        return false;
                    }
                };
                String jfLogKey = SdkMgr.getInst().getPropStr("JF_LOG_KEY");
                if (TextUtils.isEmpty(jfLogKey)) {
                    errMsg = "JF_LOG_KEY is empty";
                } else {
                    try {
                        HashMap<String, String> headers = new HashMap<>();
                        // The signature covers the method, the URL and the exact body string that
                        // was passed to setBody. Changing the body after this point would make the
                        // X-Client-Sign header invalid.
                        String unsignedData = Crypto.getSignSrc(item.method, unisauthUrl, postBody.toString());
                        String signature = Crypto.hmacSHA256Signature(jfLogKey, unsignedData);
                        headers.put("X-Client-Sign", signature);
                        item.setHeaders(headers);
                        HTTPQueue.getInstance("PAY").addItem(item);
                        return;
                    } catch (Exception e) {
                        errMsg = "header signature exception:" + e.getMessage();
                    }
                }
            }
        }
        // This tail is reached when the URL is empty, the body is null, the log key is empty or
        // signing fails, with errMsg set by whichever of those happened.
        SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", errMsg);
        UniSdkUtils.d("UniSauth", errMsg);
        clearSauthState(base);
    }

    /**
     * Gives the callback's failure paths the same cleanup as the setup failures.
     */
    public static void abortSauth(SdkBase base) {
        clearSauthState(base);
    }

    /**
     * Resets LOGIN_STAT to 0 and clears both sauth properties. It then reports completion with the
     * fixed code 10 rather than the caller's requestCode.
     */
    public static void clearSauthState(SdkBase base) {
        base.setPropInt("LOGIN_STAT", 0);
        base.setPropStr("SAUTH_STR", null);
        base.setPropStr("SAUTH_JSON", null);

        base.jfCheckRealNameDone(10);
    }
}
