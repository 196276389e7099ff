/*
 * When the callback fires, its Boolean argument is ignored: it opens the ticket service's payment
 * flow on the stored activity with fixed product, channel and source strings, then reports a
 * mini_aboard_play event at normal level.
 */
package app.announcement.ui;

import android.app.Activity;

import app.service.ServiceLocator;
import app.service.api.BooleanCallback;
import app.service.api.TicketService;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

public final class AdPlayCallback implements BooleanCallback {
    public final Activity $activity;

    public AdPlayCallback(Activity activity) {
        this.$activity = activity;
    }

    @Override // app.service.api.BooleanCallback
    public void onChanged(Boolean bool) {
        ServiceLocator.getService(TicketService.class).launchPayment(this.$activity, "mhxy3d_mini_ad", "mobile", "game_detail_ui");
        ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "mini_aboard_play");
    }
}
