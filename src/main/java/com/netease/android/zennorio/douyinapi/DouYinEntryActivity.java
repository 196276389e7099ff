/*
 * Receives callbacks from the Douyin open SDK: onCreate builds the API, hands it the launching
 * intent with this activity as the event handler, then finishes at once. Share responses are
 * routed to the DouyinHolder of the current share client and reported there as OK, cancel or
 * error.
 */
package com.netease.android.zennorio.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.share.ShareImpl;

import app.core2.EnhanceManager;
import app.cloud.game.core.enhance.share.DouyinHolder;
import app.share.ui.ShareDialog;
import app.xlog.NcgLog;

import app.gaming.keymap.ExtFunctionsKt;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    @Nullable
    public DouYinOpenApi openApi;

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        NcgLog.infoTagged("DouYinEntryActivity", "onResp," +
                "type:" + baseResp.getType() + " errorCode:" + baseResp.errorCode + " errorMsg:" + baseResp.errorMsg);
        // Only responses of type 4 are handled further, and they are cast to Share.Response; other
        // types are just logged above.
        if (baseResp.getType() == 4) {
            ShareDialog share = EnhanceManager.client;
            Share.Response response = (Share.Response) baseResp;
            // The result is dropped when the client has no channel set or no ShareImpl, but a
            // ShareImpl whose douyinShare is null throws instead.
            if (!TextUtils.isEmpty(share.channel)) {
                ShareImpl shareImpl = share.shareImpl;
                if (shareImpl != null) {
                    DouyinHolder douYinShare = shareImpl.douyinShare;
                    if (douYinShare == null) {
                        throw new NullPointerException();
                    }
                    NcgLog.infoTagged("ShareImpl-DY", "resp, errorCode:" + response.errorCode
                            + " errorMsg:" + response.errorMsg + " subErrorCode:" + response.subErrorCode
                            + " state:" + response.state);
                    // Success notifies OK with an empty message and shows a toast; a failure is
                    // reported as cancel when isCancel holds and as error otherwise, in both cases
                    // with the SDK message passed through nullToEmpty.
                    if (response.isSuccess()) {
                        douYinShare.notifyResult("OK", "");
                        ExtFunctionsKt.showToastRes(R.string.enhance_share_success);
                    } else {
                        boolean cancel = response.isCancel();
                        String errorMsg = ExtFunctionsKt.nullToEmpty(response.errorMsg);
                        if (cancel) {
                            douYinShare.notifyResult("cancel", errorMsg);
                        } else {
                            douYinShare.notifyResult("error", errorMsg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = DouYinOpenApiFactory.create(this);
        if (openApi == null) {
            NcgLog.errorTagged("DouYinEntryActivity", "openApi is null");
        } else {
            openApi.handleIntent(getIntent(), this);
        }
        // finish runs whether or not the API was created, so the activity never stays on screen; a
        // null API only logs an error.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        NcgLog.errorTagged("DouYinEntryActivity", "data error,intent:" + intent);
    }
}
