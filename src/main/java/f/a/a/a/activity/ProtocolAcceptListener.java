/*
 * Runs once the user accepts the mini protocol. It reports the acceptance at urgent level, stores
 * the privacy agreement through the activity, tells AppCore, and then refreshes the activity's
 * quick view.
 */
package f.a.a.a.activity;

import com.netease.android.cloudgame.activity.QuickActivity;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

import app.core.AppCore;
import app.service.api.DoneCallback;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.announcement.ui.MiniQuickView;
import app.gaming.keymap.ExtFunctionsKt;

public final class ProtocolAcceptListener implements DoneCallback {

    public final QuickActivity activity;

    public ProtocolAcceptListener(QuickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.URGENT, "mini_protocol_accept");
        ExtFunctionsKt.setPrivacyAgreed(activity);
        AppCore.INSTANCE.onPrivacyAgreed();
        MiniQuickView miniQuickView = activity.contentView;
        // The refresh comes after the agreement is recorded and is skipped when the activity has
        // no content view.
        if (miniQuickView != null) {
            miniQuickView.refreshState();
        }
    }
}
