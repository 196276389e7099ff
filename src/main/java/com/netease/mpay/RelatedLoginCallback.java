/*
 * Receives the outcome of a RelatedLoginTask. Errors are toasted and the panel is told the related
 * login failed. A found related account opens the mobile related-login activity, and a completed
 * login goes to the controller's handleUnionLogin with its key and response.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.MobileLoginParams;
import com.netease.mpay.intent.MobileRelatedLoginParams;
import com.netease.mpay.server.response.MobileLoginResponse;
import com.netease.mpay.server.response.RelatedLoginResponse;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.task.RelatedLoginTask;
import com.netease.mpay.task.api.ApiCallback;

class RelatedLoginCallback implements RelatedLoginTask.Callback {
    final PanelCallbacks panelCallbacks;

    RelatedLoginCallback(PanelCallbacks panelCallbacks) {
        this.panelCallbacks = panelCallbacks;
    }

    @Override
    public void onError(ApiCallback.ApiErrorCode errorCode, String message) {
        panelCallbacks.controller.toast(message);
        panelCallbacks.controller.loginPanel.onRelatedLoginFailed();
    }

    @Override
    public void onRelatedAccountFound(RelatedLoginResponse response) {
        // Wraps the related response's mobile token in a MobileLoginResponse, so the related-login
        // page receives the same MobileLoginParams a normal mobile login builds, plus the related
        // account, nickname and login type.
        MobileLoginResponse mobileResponse = new MobileLoginResponse(response.mobileToken, true, true);
        ActivityRouter.start(panelCallbacks.controller.activity, ActivityRouter.RouteTarget.MobileRelatedLoginActivity,
                new MobileRelatedLoginParams(
                        new MobileLoginParams(((LoginIntentParams) panelCallbacks.controller.intentParams).toBaseParams(), response.mobile, null, MobileLoginParams.Scene.LOGIN, mobileResponse),
                        response.relatedAccount,
                        response.relatedNickname,
                        response.relatedLoginType
                ),
                null, 1);
    }

    @Override
    public void onLoginSuccess(String key, UnionLoginResponse unionLoginResponse) {
        panelCallbacks.controller.handleUnionLogin(key, unionLoginResponse);
    }
}
