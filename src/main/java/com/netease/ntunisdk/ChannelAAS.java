/*
 * Runs a real-name check through the anti-addiction SDK and reports its outcome to the game
 * through SdkMgr's extend-function channel. checkRealnameWithSn stores the request JSON and starts
 * the check. onCheckResult then either sends the same stored request again or posts a result code
 * and clears the request. A result that arrives with no stored request is logged and dropped. The
 * login, order and session overrides here are empty or return null.
 */
package com.netease.ntunisdk;

import android.content.Context;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

abstract class ChannelAAS extends SdkBase {

    public ChannelAAS(final Context context) {
        super(context);
        // Marks the checkRealname feature as supported from construction on.
        setFeature(CHECK_REALNAME, true);
    }

    @Override
    public void checkOrder(OrderInfo arg0) {
    }

    @Override
    public String getChannel() {
        return null;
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
    public void init(OnFinishInitListener arg0) {

    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {

    }

    @Override
    public void extendFunc(String params) {
        super.extendFunc(params);
    }
    private static final String JF_LOGIN_AAS_VERSION = "JF_LOGIN_AAS_VERSION";
    private static final String V3 = "v3";
    private static final String PLATFORM_IOS = "ios";
    private static final String PLATFORM_AD = "ad";
    private static final String TAG = "UniSDK netease";
    private static final String CHECK_REALNAME = "checkRealname";
    private boolean mUseAASv3 = false;

    /**
     * Non-null only between checkRealnameWithSn and checkRealnameWithSnCallback; onCheckResult
     * uses it to tell a pending check from a stray result.
     */
    private JSONObject mCurrentCheckJson;

    /**
     * Asks the anti-addiction SDK for a real-name check based on the client login serial number.
     * The request is remembered so that it can be repeated or answered in {@link #onCheckResult}.
     */
    public void checkRealnameWithSn(JSONObject json) {
        mCurrentCheckJson = json;
        int aidStr = json.optInt("aid");
        int appId = json.optInt("hostId");
        String clientLoginSn = json.optString("clientLoginSn");
        String platform = getPlatform();
        String tokenId = json.optString("sdkUid");
        String roleId = json.optString("roleId");
        // When the JSON has no "username" key, the FULL_UIN property is used instead.
        String cdt = json.optString("username", SdkMgr.getInst().getPropStr("FULL_UIN"));

        // Here getChannel returns null, so the channel passed is null unless a subclass overrides
        // getChannel.
        AntiAddiction.getInstance().setLoginChannel(getChannel());
        AntiAddiction.getInstance().checkRealnameWithSn(clientLoginSn, aidStr, tokenId, roleId, appId, platform, cdt);
    }
    protected boolean checkUseAASv3() {
        // True only when the property is exactly "v3"; a missing property defaults to "" and gives
        // false.
        mUseAASv3 = V3.equals(SdkMgr.getInst().getPropStr(JF_LOGIN_AAS_VERSION, ""));
        UniSdkUtils.d(TAG, "checkUseAASv3 = " + mUseAASv3);
        return mUseAASv3;
    }

    private void checkRealnameWithSnCallback(@RealnameCheckResult int result) {
        // Cleared before reporting, so a later onCheckResult for the same request is ignored.
        mCurrentCheckJson = null;
        try {
            JSONObject data = new JSONObject();
            data.put("methodId", "checkRealnameWithSnCallback");
            JSONObject function = new JSONObject();
            function.put("code", result);
            data.put("result", function);
            UniSdkUtils.d(TAG, "checkRealnameWithSnCallback:" + data.toString());
            // For a failed check the payload is
            // {"methodId":"checkRealnameWithSnCallback","result":{"code":-1}}.
            SdkMgr.getInst().ntExtendFunc(data.toString());
        } catch (Exception e) {
            UniSdkUtils.d(TAG,"checkRealnameWithSnCallback exception:" + e.getMessage());
        }
    }
    public void onCheckResult(boolean success, boolean needCheck) {
        UniSdkUtils.d(TAG,"onCheckResult:" + success + " " + needCheck);
        if (mCurrentCheckJson == null ) {
            UniSdkUtils.d(TAG,"mCurrentCheckJson is null, onCheckResult ignore");
            return;
        }
        if (needCheck) {
            // The success flag is ignored here; the stored JSON is sent again and stays pending.
            checkRealnameWithSn(mCurrentCheckJson);
        } else {
            checkRealnameWithSnCallback(success ? RealnameCheckResult.STATUS_SUCCESS: RealnameCheckResult.STATUS_FAIL);
        }
    }

    /**
     * Source-only marker for the codes sent to the game: 0 for success, -1 for failure.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface RealnameCheckResult {
        int STATUS_SUCCESS = 0;
        int STATUS_FAIL = -1;
    }
}
