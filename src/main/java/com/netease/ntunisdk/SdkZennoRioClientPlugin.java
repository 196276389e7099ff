/*
 * Acts as a second-channel plugin whose only working feature is paying for an order described by
 * an index that the caller passes through extendFunc. payByIndex POSTs the index to a configured
 * query endpoint, and IndexCallback2 hands the reply to handleProcessResult. That method verifies
 * and decodes the reply, checks that its account matches the locally logged-in UIN, and builds an
 * OrderInfo that it passes to ntCheckOrder. The result returns through WebOrderCheckListener, or
 * through a local failure, to notifyOrderFinish and onPayByIndexOrderFinish, which answers the
 * caller with a payByIndex JSON message. Login, logout, account and order-check hooks are left
 * empty, and no login session or uid is ever reported.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPCallback;
import com.netease.ntunisdk.base.utils.HTTPQueue;
import com.netease.ntunisdk.base.utils.StrUtil;
import com.netease.ntunisdk.cloudgame_client_plugin.ClientPluginUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkZennoRioClientPlugin extends SdkBase {

    public static final String VER = "1.0.0";
    public static final String TAG = "UniSDK ZennoRioClientPlugin";
    public static final String CHANNEL = "zennorio_client_plugin";


    /**
     * Marks the plugin as an inner-mode second channel that does no payment itself, so paying goes
     * through the index flow below instead.
     */
    public SdkZennoRioClientPlugin(Context ctx) {
        super(ctx);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        setFeature("INNER_MODE_NO_PAY", true);
    }

    @Override
    public void init(OnFinishInitListener callback) {
        UniSdkUtils.d(TAG, "init...");
        UniSdkUtils.d(TAG, "ZennoRioClientPlugin.onInitFinish: OK");
        onInitFinish(callback, 0);
    }

    @Override
    public void login() {

    }

    @Override
    public void openManager() {}

    @Override
    public void logout() {}

    @Override
    public String getUniSDKVersion() {
        return getSDKVersion();
    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) { }

    @Override
    public void upLoadUserInfo() { }

    @Override
    public void extendFunc(String jsonstring) {
        try {
            JSONObject json = new JSONObject(jsonstring);//转化为JSONObject
            String methodId = json.optString("methodId");
            UniSdkUtils.d(TAG, "extendFunc: " + methodId + "\n" + jsonstring);
            if ("payByIndex".equalsIgnoreCase(methodId)) {
                payByIndex(json);
            }
        } catch (JSONException e1) {
            UniSdkUtils.e(TAG, "extendFunc JSONException:" + e1.toString());
        }
    }

    /**
     * A null listener is skipped so that init can be called without a callback.
     */
    private void onInitFinish(OnFinishInitListener callback, int result) {
        OnFinishInitListener curcallback = callback;
        if (curcallback == null)
            return;
        curcallback.finishInit(result);
    }

    /**
     * Each outcome, success or failure, ends here as one JSON message sent back through
     * extendFuncCall. The methodId "payByIndex" lets the caller match it to its request. Local
     * failures in this class always use orderStatus 3 with an empty or "-1" order id.
     */
    private void onPayByIndexOrderFinish(String index, String orderId, int status, String err, String channel) {
        UniSdkUtils.d(TAG, String.format(Locale.CHINA, "onPayByIndexOrderFinish: %s, %s, %d, %s, %s", index, orderId, status, err, channel));
        JSONObject json = new JSONObject();
        try {
            json.put("methodId", "payByIndex");
            json.put("index", index);
            json.put("orderId", orderId);
            json.put("orderStatus", status);
            json.put("orderErrReason", err);
            json.put("orderChannel", channel);
            extendFuncCall(json.toString());
        } catch (JSONException e1) {
            UniSdkUtils.e(TAG, "onPayByIndexOrderFinish JSONException:" + e1.toString());
        }
    }

    /**
     * An empty or missing index fails at once with status 3, and no request is sent.
     */
    private void payByIndex(JSONObject json) {
        String index = json.optString("index");
        if (TextUtils.isEmpty(index)) {
            onPayByIndexOrderFinish("", "", 3, "index为空", "");
            return;
        }

        String queryIndexUrl = SdkMgr.getInst().getPropStr("UNISDK_JF_GAS3_URL");
        if (!TextUtils.isEmpty(queryIndexUrl)) {
            JSONObject jIndex = new JSONObject();
            try {
                jIndex.put("index", index);
            } catch (JSONException e) {
                UniSdkUtils.e(TAG, "indexJson JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            StringBuilder builder = new StringBuilder(queryIndexUrl);
            // Adds a separator only when one is missing, so a base of "host/api" and a base of
            // "host/api/" both give "host/api/query_index".
            builder.append(queryIndexUrl.endsWith("/") ? "query_index" : "/query_index");
            UniSdkUtils.d(TAG, "post json index, queryIndexUrl: " + builder.toString());
            HTTPQueue.QueueItem httpitem = HTTPQueue.NewQueueItem();
            httpitem.method = "POST";
            httpitem.url = builder.toString();
            httpitem.bSync = true;
            // leftRetry 0 asks the queue for a single attempt with no retries.
            httpitem.leftRetry = 0;
            httpitem.setBody(jIndex.toString());
            httpitem.transParam = "UNISD_JF_GAS3_QUERY_INDEX";
            // No user id is known at this point, so the callback carries null as uid. Only the
            // index, kept as dataId, is later used to label the reply.
            httpitem.callback = new IndexCallback2(null, index);
            // 添加签名
            String key = SdkMgr.getInst().getPropStr("JF_LOG_KEY");
            if (!TextUtils.isEmpty(key)) {
                HashMap<String, String> headers = new HashMap<String, String>();
                try {
                    // The signature covers the method, the final URL and the same jIndex string
                    // that was set as the body. Changing the body or the URL after this point
                    // would make the header disagree with the request.
                    String srcSign = Crypto.getSignSrc(httpitem.method, httpitem.url, jIndex.toString());
                    headers.put("X-Client-Sign", Crypto.hmacSHA256Signature(key, srcSign));
                } catch (Exception e1) {
                    UniSdkUtils.e(TAG, "hmacSHA256Signature exception: " + e1.getMessage());
                }
                // The headers are attached even when signing threw, in which case the map is empty
                // and the request goes out unsigned.
                httpitem.setHeaders(headers);
            } else {
                UniSdkUtils.d(TAG, "JF_CLIENT_KEY empty");
            }
            HTTPQueue.getInstance("UniSDK").addItem(httpitem);
        } else {
            UniSdkUtils.d(TAG, "UNISDK_JF_GAS3_URL empty");
            onPayByIndexOrderFinish(index, "", 3, "UNISDK_JF_GAS3_URL为空", "");
        }
    }

    /**
     * Bridges the HTTP queue back into the plugin by carrying the index that the request was made
     * for.
     */
    public class IndexCallback2 implements HTTPCallback {

        public String uid;
        public String dataId;

        public IndexCallback2(String userId, String queryIndex) {
            uid = userId;
            dataId = queryIndex;
        }

        @Override
        public boolean processResult(String res, String transParam) {
            handleProcessResult(uid, dataId, res);
            return false;
        }
    }

    /**
     * Checks run in order, and the first one that fails reports status 3 with its reason: empty
     * response, code other than 200, index mismatch, then account mismatch. Only a reply that
     * passes every check reaches ntCheckOrder.
     */
    public void handleProcessResult(String uid, String dataId, String res) {
        UniSdkUtils.d(TAG, "queryIndexUrl res:" + res);
        if (TextUtils.isEmpty(res)) {
            UniSdkUtils.d(TAG, "获取index失败");
            OrderInfo errorOrder = new OrderInfo("-1");
            errorOrder.setOrderStatus(3);
            errorOrder.setOrderErrReason("获取index失败");
            notifyOrderFinish(uid, dataId, errorOrder);
            return;
        }

        OrderInfo errorOrder = null;
        String err = "";
        try {
            JSONObject js = new JSONObject(res);
            // A missing "code" reads as 0, so a reply without it is treated as an error, with
            // "err" as the reason.
            int code = js.optInt("code");
            if (200 != code) {
                err = js.optString("err");
                UniSdkUtils.d(TAG, "err:" + err);
                errorOrder = new OrderInfo("-1");
                errorOrder.setOrderStatus(3);
                errorOrder.setOrderErrReason(err);
                notifyOrderFinish(uid, dataId, errorOrder);
                return;
            }

            String data = js.optString("data");

            // The index must be the MD5 hex of the base64 "data" string itself, compared without
            // regard to case. This check rejects data that does not belong to the requested index
            // before anything is decoded.
            String md5 = ClientPluginUtils.stringMD5(data.getBytes());
            if (!md5.equalsIgnoreCase(dataId)) {
                UniSdkUtils.d(TAG, "index校验不通过");
                errorOrder = new OrderInfo("-1");
                errorOrder.setOrderStatus(3);
                errorOrder.setOrderErrReason("index校验不通过");
                notifyOrderFinish(uid, dataId, errorOrder);
                return;
            }

            byte[] base64Decode = Base64.decode(data, 0);
            String queryIndexDecodeRes = new String(base64Decode, "utf-8");
            UniSdkUtils.d(TAG, "queryIndexUrl data:" + queryIndexDecodeRes);

            JSONObject jsonObject = new JSONObject(queryIndexDecodeRes);
            String webUid = jsonObject.optString("uid");
            String uin = SdkMgr.getInst().getPropStr("UIN");
            UniSdkUtils.d(TAG, "web uid:" + webUid + ", mobile uid:" + uin);
            // The account inside the decoded data must equal the "UIN" property set by the local
            // login. Otherwise the order is refused.
            if (webUid.equals(uin)) {
                ((SdkBase) SdkMgr.getInst()).setWebOrderByCodeScannerListener(new WebOrderCheckListener(uid, dataId), 1);

                String cont = jsonObject.optString("count");
                String serverid = jsonObject.optString("serverid");
                String roleId = jsonObject.optString("roleid");
                String pid = jsonObject.optString("pid");
                String roleName = jsonObject.optString("rolename");
                String roleVip = jsonObject.optString("vip_level");
                String roleLevel = jsonObject.optString("rolelv");
                String aid = jsonObject.optString("aid");
                UniSdkUtils.d(TAG, "aid: " + aid);
                String privateparam = jsonObject.optString("privateparam");
                String jsString = jsonObject.optString("channelextinfo");
                // These defaults stay in place unless privateparam supplies overrides, and
                // game_uid is always empty.
                String unisdk_ext_info = "1";
                String hostname = "0";
                String left_money = "0";
                String org_name = "0";
                String game_uid = "";

                if (!TextUtils.isEmpty(privateparam)) {
                    if (StrUtil.isBase64(privateparam)) {
                        byte[] bytes = Base64.decode(privateparam, Base64.DEFAULT).clone();
                        String str = new String(bytes, "utf-8");
                        UniSdkUtils.d(TAG, "privateparam: " + str);

                        // privateparam decodes to pairs such as "hostname=s1&left_money=10", which
                        // set hostname to "s1" and left_money to "10" while org_name stays "0". A
                        // piece with no "=" is skipped, and with "a=b=c" only "b" is kept.
                        String[] params = str.split("&");
                        for (String key : params) {
                            String[] kv = key.split("=");
                            if (kv.length > 1) {
                                if ("hostname".equals(kv[0])) {
                                    hostname = kv[1];
                                } else if ("left_money".equals(kv[0])) {
                                    left_money = kv[1];
                                } else if ("org_name".equals(kv[0])) {
                                    org_name = kv[1];
                                } else if ("by_unisdk".equals(kv[0])) {
                                    unisdk_ext_info = kv[1];
                                }
                            }
                        }
                    }
                }
                // The raw, still-encoded privateparam and the other source fields are stored as
                // global properties for later parts of the payment.
                SdkMgr.getInst().setPropStr("UNISDK_SERVER_PRIVATEPARAM", privateparam);
                SdkMgr.getInst().setPropStr("CHANNEL_EXT_INFO", jsString);
                SdkMgr.getInst().setPropStr("SOURCE_APP_CHANNEL", jsonObject.optString("source_app_channel"));
                SdkMgr.getInst().setPropStr("SOURCE_PLATFORM", jsonObject.optString("source_platform"));

                // userInfo starts as a full copy of the decoded data, then the USERINFO_* keys and
                // the other keys are added or overwritten on top.
                JSONObject userInfo = new JSONObject(queryIndexDecodeRes);
                userInfo.put("UIN", webUid);
                userInfo.put("USERINFO_HOSTID", serverid);
                userInfo.put("USERINFO_HOSTNAME", hostname);
                userInfo.put("USERINFO_BALANCE", left_money);
                userInfo.put("USERINFO_ORG", org_name);
                userInfo.put("USERINFO_UID", roleId);
                userInfo.put("USERINFO_NAME", roleName);
                userInfo.put("USERINFO_VIP", roleVip);
                userInfo.put("USERINFO_GRADE", roleLevel);
                try {
                    // A non-numeric aid leaves USERINFO_AID out and does not stop the order.
                    userInfo.put("USERINFO_AID", Integer.parseInt(aid));
                } catch (NumberFormatException e) {
                    UniSdkUtils.e(TAG, "aid parseInt exception");
                }
                userInfo.put("GAME_UID", game_uid);
                userInfo.put("UNISDK_EXT_INFO", unisdk_ext_info);

                OrderInfo orderInfo = new OrderInfo(pid);
                // An empty or non-numeric count throws NumberFormatException, which the final
                // catch reports as a count parse error.
                int num = Integer.parseInt(cont);
                orderInfo.setCount(num);
                // The description is taken from whatever product name this OrderInfo reports for
                // pid.
                orderInfo.setOrderDesc(orderInfo.getProductName());

                String currency = jsonObject.optString("priceCurrency");
                // Falls back to "CNY" when the data gives no priceCurrency.
                orderInfo.setOrderCurrency(TextUtils.isEmpty(currency) ? "CNY" : currency);

                orderInfo.setIsWebPayment(true);
                orderInfo.setQrCodeParams(userInfo.toString());
                orderInfo.setUid(webUid);
                orderInfo.setAid(aid);
                orderInfo.setServerId(serverid);
                orderInfo.setUserName(roleId);
                orderInfo.setJfExtInfo(privateparam);

                SdkMgr.getInst().ntCheckOrder(orderInfo);
            } else {
                UniSdkUtils.d(TAG, "web登录帐号和手机登录帐号不一致");
                errorOrder = new OrderInfo("-1");
                errorOrder.setOrderStatus(3);
                errorOrder.setOrderErrReason("生成index的帐号和手机端登录帐号不一致");
                notifyOrderFinish(uid, dataId, errorOrder);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            UniSdkUtils.d(TAG, "数据json解析错误");
            errorOrder = new OrderInfo("-1");
            errorOrder.setOrderStatus(3);
            errorOrder.setOrderErrReason("数据json解析错误");
            notifyOrderFinish(uid, dataId, errorOrder);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            UniSdkUtils.d(TAG, "数据编码错误");
            errorOrder = new OrderInfo("-1");
            errorOrder.setOrderStatus(3);
            errorOrder.setOrderErrReason("数据编码错误");
            notifyOrderFinish(uid, dataId, errorOrder);
        } catch (NumberFormatException e3) {
            e3.printStackTrace();
            UniSdkUtils.d(TAG, "count解析错误");
            errorOrder = new OrderInfo("-1");
            errorOrder.setOrderStatus(3);
            errorOrder.setOrderErrReason("count解析错误");
            notifyOrderFinish(uid, dataId, errorOrder);
        }
    }
    /**
     * Relays the result of the order check back to the caller and ignores consume events.
     */
    public class WebOrderCheckListener implements OnOrderCheckListener {
        public String uid;
        public String dataId;

        public WebOrderCheckListener(String userId, String queryIndex) {
            uid = userId;
            dataId = queryIndex;
        }

        @Override
        public void orderCheckDone(OrderInfo orderInfo) {
            notifyOrderFinish(uid, dataId, orderInfo);
        }

        @Override
        public void orderConsumeDone(OrderInfo orderInfo) { }
    }

    /**
     * uid is not used here. dataId, the original index, becomes the reply's "index" field, and the
     * order's id, status, reason and channel are copied unchanged.
     */
    private void notifyOrderFinish(String uid, String dataId, OrderInfo orderInfo) {
        UniSdkUtils.d(TAG, "notifyOrderFinish, dataId:" + dataId);
        onPayByIndexOrderFinish(dataId, orderInfo.getOrderId(), orderInfo.getOrderStatus(), orderInfo.getOrderErrReason(), orderInfo.getOrderChannel());
    }
}
