/*
 * Transparent screen that runs the UI path of device registration. On a debuggable app it first
 * runs HostChecker, and if that reports anything it shows the message and starts registration only
 * after the message callback fires. startRegistration then launches several independent jobs: an
 * optional device ID replacement, config pre-init, the registration request, a DM config sync and
 * data collection setup. The registration result and a back press both go to the controller
 * registered under "register" through deal, which decides whether the screen finishes.
 */
package com.netease.epay.sdk.register;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.dfs.DFSRom;
import com.netease.epay.brick.dfs.DeviceIdResult;
import com.netease.epay.brick.guard.LogUtil;
import com.netease.epay.brick.shareid.DevIdWrap;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.qconfig.ISyncCallBack;
import com.netease.epay.sdk.base.qconfig.SdkDmConfigs;
import com.netease.epay.sdk.base.speed.SpeedManager;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.DataCollectInit;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.datac.config.DataCollectConfig;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.sdk.host.HostChecker;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.stable.StableManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends SdkActivity {
    private final static Object lock = new Object();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        ApplicationInfo appInfo = getApplicationInfo();
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so host checking runs only in
        // debuggable builds.
        if (appInfo != null && (appInfo.flags & 2) != 0) {
            //validate host on debug app
            HostChecker.init(getApplicationContext());
            String checkSummary = HostChecker.checkHost();
            if (!TextUtils.isEmpty(checkSummary)) {
                OnlyMessageFragment checkFragment = OnlyMessageFragment.getInstance(null, checkSummary, new OnlyMessageFragment.IOnlyMessageCallback() {
                    @Override
                    public void callback(String title, String message) {
                        startRegistration();
                    }
                });
                LogicUtil.showFragmentInActivity(checkFragment, RegisterActivity.this);
                LogUtil.v("HostCheckerSummary");
                // Returning here holds registration back until the message callback calls
                // startRegistration, so it runs once.
                return;
            }
        }
        startRegistration();
    }

    private void startRegistration() {
        Intent intent = getIntent();
        boolean isMustCookie = false;
        boolean isNeedLoading = true;
        // These defaults match DeviceRegisterController's, so a missing intent behaves like a
        // launch with no extras.
        if (intent != null) {
            isMustCookie = getIntent().getBooleanExtra("isMustCookie", false);
            isNeedLoading = getIntent().getBooleanExtra("isNeedLoading", true);
        }

        replaceDeviceId();
        ConfigQuery.getInstance().preInit();
        //初始化测速配置
        SpeedManager.getInstance().initSpeedManagerConfig(getPackageName());
        // Uses the bus stored under the "register" controller key; the outcome comes back through
        // deviceCallback.
        new RegisterDeviceRequest
                (this, ControllerRouter.getBusByCtrlKey("register"), deviceCallback, isMustCookie)
                .setNeedLoading(isNeedLoading)
                .execute();

        /**
         *  同步 Dm 配置，成功后加载稳定性功能
         */
        ConfigQuery.getInstance().sync(RegisterActivity.this, new JsonBuilder().addNoSession().build(), new ISyncCallBack() {
            @Override
            public void success(SdkDmConfigs sdkDmConfigs) {
                StableManager.getInstance().enter(RegisterActivity.this);
            }
        });
        // 初始化数据采集
        DATrackUtil.init(this, buildDataCollectInit());
        /* 上传磁盘上沉积的数据 */
        DataCollect.uploadDiskDps();
    }

    /**
     * 请求replace_device_id.htm，服务端返回不同的匹配设备id时刷新sdk内ID
     */
    private void replaceDeviceId() {
        // Replacement runs only when the host is the epay app or epay SDK; any other host skips it
        // entirely.
        boolean isMainApp = AppUtils.isEpayApp(this) || AppUtils.isEpaySDK(this);
        if (!isMainApp) {
            return;
        }
        DFSRom.init(new DFSRom.Config().setSdkVersion("android7.8.2"));

        HttpClient.startRequest("replace_device_id.htm",
                new IParamsCallback() {
                    @Override
                    public JSONObject getJsonObject() {
                        // Starts from the default request body and strips three fields; if adding
                        // the fingerprint throws, the request goes out without it.
                        JSONObject jObj = new JsonBuilder().build();
                        jObj.remove("useLiteParam");
                        jObj.remove("sessionId");
                        jObj.remove("deviceInfo");
                        try {
                            jObj.put("deviceFingerprint", BaseData.getNewFp(RegisterActivity.this, true));
                        } catch (JSONException e) {
                        }
                        return jObj;
                    }
                }, false, this, new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object obj) {
                        DeviceIdResult result = (DeviceIdResult) obj;
                        onDeviceIdResult(activity, result);
                    }

                    public void onDeviceIdResult(FragmentActivity activity, DeviceIdResult result) {
                        // Nothing changes when there is no match or the match equals the current
                        // ID. For example, devId "A" with matchDevId "B" refreshes the stored ID
                        // to "B" and reports both values.
                        if (result == null || TextUtils.isEmpty(result.matchDevId) || result.matchDevId.equals(result.devId)) {
                            return;
                        }
                        // 刷新sdk内ID为返回的matchDevId
                        DevIdWrap.refreshUUID(activity, result.matchDevId);
                        // 上报设备指纹匹配结果
                        Watch.Builder sw = new SWBuilder();
                        sw.action("NEPDeviceFingerprint").extra("devId", result.devId).extra("matchDevId", result.matchDevId);
                        PacManHelper.eat(sw.build());
                    }

                    // Failures are ignored, so a failed lookup leaves the current device ID in
                    // place.
                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                    }
                }, 0);
    }

    /**
     * Both outcomes go through the controller's deal; if no "register" controller is found, the
     * result is dropped and this screen stays open.
     */
    private RegisterDeviceRequest.RegisterDeviceCallback deviceCallback = new RegisterDeviceRequest.RegisterDeviceCallback() {
        @Override
        public void onSuccess() {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
            if (controller != null) {
                controller.deal(new BaseEvent("000000", null, RegisterActivity.this));
            }
        }

        @Override
        public void onFail(NewBaseResponse checkResponse) {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
            if (controller != null) {
                controller.deal(new BaseEvent(checkResponse, RegisterActivity.this));
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the screen by itself; it
        // reports a user abort to the controller instead.
        DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
        if (controller != null) {
            controller.deal(new BaseEvent(ErrorConstant.CUSTOM_CODE.USER_ABORT, RegisterActivity.this));
        }
    }

    /******************************************************************************
     *************************    Data Collect    ****************************
     ********************************************************************************/
    private DataCollectInit buildDataCollectInit() {
        // The lookup is given a default DataCollectConfig. The local defaults of 6 and false apply
        // only when it returns null; otherwise the config's size and flag replace them.
        DataCollectConfig dataCollectConfig = (DataCollectConfig) ConfigQuery.getInstance().queryCfg("NEP_Batch_Hubble_Config", new DataCollectConfig());
        boolean enableBatchHubblePost = false;
        int batchSize = 6;
        if (dataCollectConfig != null) {
            batchSize = dataCollectConfig.size;
            enableBatchHubblePost = dataCollectConfig.enableBatchHubblePost;
        }
        DataCollectInit dci = new DataCollectInit("YOUR_DATA_COLLECT_APP_KEY", enableBatchHubblePost, batchSize, SdkDataPointWrapper.class);
        // With SDK logging on, both data collection and LogUtil switch to debug output.
        if (SdkConfig.isLogEnable) {
            dci.debug(true);
            LogUtil.DEBUG_LOG();
            LogUtil.openLog();
        }
        return dci;
    }
}
