/*
 * Receives the result of a one-pass login started from the panel. The panel shows the one-pass
 * page only when the verify key and token name are non-empty and the stored one-pass config has an
 * entry for that token name; any other outcome only toasts a message.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.storage.dao.OnePassConfigStore;
import com.netease.mpay.storage.model.LoginConfig;
import com.netease.mpay.task.OnePassLogin;

class OnePassLoginCallback implements OnePassLogin.Callback {
    final PanelCallbacks panelCallbacks;

    OnePassLoginCallback(PanelCallbacks panelCallbacks) {
        this.panelCallbacks = panelCallbacks;
    }

    @Override
    public void onResult(boolean isOneKeyLogin, String verifyKey, String tokenName) {
        // Stored before the checks below, so the flag changes even when the one-pass page is not
        // shown.
        panelCallbacks.controller.isOneKeyLogin = isOneKeyLogin;
        LoginConfig config = new OnePassConfigStore(panelCallbacks.controller.activity).load();
        LoginConfig.OnePassEntry oneKeyConfig = config.getOnePassEntry(tokenName);

        if (null != oneKeyConfig && !TextUtils.isEmpty(verifyKey) && !TextUtils.isEmpty(tokenName)) {
            panelCallbacks.controller.loginPanel.showOnePass(verifyKey, oneKeyConfig.appId, oneKeyConfig.appKey);
        } else {
            String toastMsg = panelCallbacks.controller.activity.getString(R.string.netease_mpay__one_pass_login_fail_switch_other_login);
            panelCallbacks.controller.toast(toastMsg);
        }
    }
}
