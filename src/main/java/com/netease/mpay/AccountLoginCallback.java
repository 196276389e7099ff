/*
 * Receives the outcome of a password login started from the login panel. A failure toasts the
 * message and calls the page's reset listener, while a success finishes the screen through
 * exitWithResult, with the token and union response packed into a LoginResultData.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.task.BaseLoginTask;
import com.netease.mpay.task.api.ApiCallback;
import com.netease.mpay.view.page.AccountLoginPage;

class AccountLoginCallback implements BaseLoginTask.LoginCallback {
    final PanelCallbacks panelCallbacks;
    final AccountLoginPage.ResetListener listener;

    AccountLoginCallback(PanelCallbacks panelCallbacks, AccountLoginPage.ResetListener listener) {
        this.panelCallbacks = panelCallbacks;
        this.listener = listener;
    }

    @Override
    public void onError(ApiCallback.ApiErrorCode errorCode, String msg) {
        panelCallbacks.controller.toast(msg);
        listener.onReset();
    }

    @Override
    public void onLoginSuccess(String token, UnionLoginResponse response) {
        panelCallbacks.controller.exitWithResult(new LoginResultData(token, response));
    }
}
