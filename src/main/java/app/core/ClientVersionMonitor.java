/*
 * Claims global HTTP errors whose JSON errcode is 1812 and, on the main handler, posts a
 * MiniUiUtils event on the global bus. The post needs the app in the foreground and more than
 * upgradeAlertInterval ms since lastUpgradeAlertTime, so a burst of such errors yields at most one
 * event per window.
 */
package app.core;

import android.text.TextUtils;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;
import app.announcement.ui.MiniUiUtils;

import org.json.JSONObject;

public final class ClientVersionMonitor implements SimpleHttp.GlobalErrorHandler {
    public final String tag = "ClientVersionMonitor";
    public final long upgradeAlertInterval = 30000L;
    public long lastUpgradeAlertTime;

    public ClientVersionMonitor() {
    }

    @Override
    public boolean onGlobalError(final String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(response);
            // A missing or non-numeric errcode throws; the catch logs it and false is returned.
            int code = jo.getInt("errcode");
            // 1812: the server asks the client to upgrade
            if (code == 1812) {
                NcgLog.warnTagged(tag, code + ", client version need upgrade!");
                CGApp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean foreground = ActivityLifecycleTracker.foreground;
                        long now = System.currentTimeMillis();
                        NcgLog.infoTagged(tag, "client check upgrade, foreground: " + foreground + ", alert interval: " + (now - lastUpgradeAlertTime));
                        // Strict test: with the last alert at 100000, a check at 130000 is skipped
                        // and one at 130001 posts.
                        if (foreground && (now - lastUpgradeAlertTime) > upgradeAlertInterval) {
                            NcgLog.infoTagged(tag, "do check upgrade");
                            lastUpgradeAlertTime = now;
                            ((EventBusImpl) EventBuses.global).post(new MiniUiUtils());
                        }
                    }
                });
                // True is returned once the check is queued, even if it later posts nothing.
                return true;
            }
        } catch (Exception error) {
            NcgLog.errorWithStack(tag, error);
        }
        return false;
    }
}
