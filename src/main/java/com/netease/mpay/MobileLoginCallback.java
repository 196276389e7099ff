/*
 * Handles the reply to a MobileLoginTask started for one phone number. An error is only toasted.
 * An accepted service rule opens the mobile login activity directly; otherwise a ServiceRulePrompt
 * comes first, and accepting it opens the same activity through MobileServiceRuleCallback.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.MobileLoginParams;
import com.netease.mpay.server.response.MobileLoginResponse;
import com.netease.mpay.task.ServiceRulePrompt;
import com.netease.mpay.task.api.ApiCallback;

class MobileLoginCallback implements ApiCallback<MobileLoginResponse> {
    final PanelCallbacks panelCallbacks;
    final String phone;

    MobileLoginCallback(PanelCallbacks panelCallbacks, String phone) {
        this.panelCallbacks = panelCallbacks;
        this.phone = phone;
    }

    /**
     * Package-visible so the rule prompt's callback can reuse it; passes the phone and the server
     * response into MobileLoginParams for the LOGIN scene.
     */
    final void startMobileLoginActivity(MobileLoginResponse response) {
        ActivityRouter.start(panelCallbacks.controller.activity, ActivityRouter.RouteTarget.MobileLoginActivity,
                new MobileLoginParams(((LoginIntentParams) panelCallbacks.controller.intentParams).toBaseParams(), phone, null, MobileLoginParams.Scene.LOGIN, response), null,
                6);
    }

    @Override
    public void onError(ApiCallback.ApiErrorCode errorCode, String msg) {
        panelCallbacks.controller.toast(msg);
    }

    @Override
    public void onResponse(MobileLoginResponse response) {
        if (response.ruleAccepted) {
            startMobileLoginActivity(response);
        } else {
            new ServiceRulePrompt(panelCallbacks.controller.activity, new MobileServiceRuleCallback(this, response))
                    .show();
        }
    }
}
