/*
 * Reacts to the service-rule prompt shown before a Mobile2 login. Accepting opens the Mobile2
 * login activity with the kept response through the originating callback, declining does nothing,
 * and viewing opens the response's rule URL and records a service_rule click.
 */
package com.netease.mpay;

import com.netease.mpay.server.response.Mobile2LoginResponse;
import com.netease.mpay.task.ServiceRulePrompt;
import com.netease.mpay.widget.EventTracker;

class Mobile2ServiceRuleCallback implements ServiceRulePrompt.Listener {
    final Mobile2LoginCallback callback;
    final Mobile2LoginResponse response;

    Mobile2ServiceRuleCallback(Mobile2LoginCallback callback, Mobile2LoginResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onAccept() {
        callback.startMobile2LoginActivity(response);
    }

    @Override
    public void onDecline() {

    }

    @Override
    public void onViewRule() {
        callback.panelCallbacks.controller.openRuleUrl(response.serviceRuleUrl);
        EventTracker.getInstance().trackClick(callback.panelCallbacks.controller.activity, "service_rule");
    }
}
