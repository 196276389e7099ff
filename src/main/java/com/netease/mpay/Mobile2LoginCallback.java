/*
 * Handles the reply to a Mobile2LoginTask started for one phone number. An error is only toasted.
 * A reply whose service rule is already accepted opens the Mobile2 login activity at once;
 * otherwise a ServiceRulePrompt is shown first, and accepting it opens the same activity through
 * Mobile2ServiceRuleCallback.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.Mobile2LoginParams;
import com.netease.mpay.intent.MobileLoginParams;
import com.netease.mpay.server.response.Mobile2LoginResponse;
import com.netease.mpay.task.ServiceRulePrompt;
import com.netease.mpay.task.api.ApiCallback;

class Mobile2LoginCallback implements ApiCallback<Mobile2LoginResponse> {
    final PanelCallbacks panelCallbacks;
    final String phone;

    Mobile2LoginCallback(PanelCallbacks panelCallbacks, String phone) {
        this.panelCallbacks = panelCallbacks;
        this.phone = phone;
    }

    /**
     * Package-visible so the rule prompt's callback can reuse it; passes the phone and the server
     * response into Mobile2LoginParams for the LOGIN scene.
     */
    final void startMobile2LoginActivity(Mobile2LoginResponse response) {
        ActivityRouter.start(panelCallbacks.controller.activity, ActivityRouter.RouteTarget.Mobile2LoginActivity,
                new Mobile2LoginParams(((LoginIntentParams) panelCallbacks.controller.intentParams).toBaseParams(), phone, null, MobileLoginParams.Scene.LOGIN, response), null,
                6);
    }

    @Override
    public void onError(ApiCallback.ApiErrorCode errorCode, String msg) {
        panelCallbacks.controller.toast(msg);
    }

    @Override
    public void onResponse(Mobile2LoginResponse response) {
        if (response.ruleAccepted) {
            startMobile2LoginActivity(response);
        } else {
            new ServiceRulePrompt(panelCallbacks.controller.activity, new Mobile2ServiceRuleCallback(this, response))
                    .show();
        }
    }
}
