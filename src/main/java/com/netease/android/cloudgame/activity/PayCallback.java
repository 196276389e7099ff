package com.netease.android.cloudgame.activity;

import app.xlog.NcgLog;
import app.platform.misc.ActionCallback;

/**
 * An ActionCallback whose int type chooses what it does: 0 does nothing and 1 logs a pay-cancel
 * message. The two shared constants cover these cases and are passed by MiniActivity.vip.
 */
public final class PayCallback implements ActionCallback {
    public final int type;

    public PayCallback(int type) {
        this.type = type;
    }

    @Override
    public final void call() {
        switch (this.type) {
            case 0:
                return;
            case 1:
                NcgLog.infoTagged("SplashActivity", "pay cancel");
                return;
            default:
                throw ((RuntimeException) null);
        }
    }

    public static final PayCallback DEFAULT_CALLBACK = new PayCallback(0);
    public static final PayCallback CANCEL_CALLBACK = new PayCallback(1);
}
