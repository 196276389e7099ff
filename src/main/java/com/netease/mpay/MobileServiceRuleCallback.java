/*
 * Reacts to the service-rule prompt shown before a mobile login. Accepting opens the mobile login
 * activity with the kept response, declining does nothing, and viewing shows the built-in mobile
 * service rule, not a URL from the response, then records a service_rule click.
 */
package com.netease.mpay;

import com.netease.mpay.server.response.MobileLoginResponse;
import com.netease.mpay.task.RuleViewer;
import com.netease.mpay.task.ServiceRulePrompt;
import com.netease.mpay.widget.EventTracker;

class MobileServiceRuleCallback implements ServiceRulePrompt.Listener {
    final MobileLoginCallback callback;
    final MobileLoginResponse response;

    MobileServiceRuleCallback(MobileLoginCallback callback, MobileLoginResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onAccept() {
        callback.startMobileLoginActivity(response);
    }

    @Override
    public void onDecline() {

    }

    @Override
    public void onViewRule() {
        callback.panelCallbacks.controller.showRule(RuleViewer.RuleType.MOBILE_SERVICE_RULE);
        EventTracker.getInstance().trackClick(callback.panelCallbacks.controller.activity, "service_rule");
    }
}
