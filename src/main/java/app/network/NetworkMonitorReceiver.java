/*
 * Broadcast receiver that logs each network change it is sent and, when the carried NetworkInfo
 * reports a connection, asks ScreenStateTracker to update.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import app.xlog.NcgLog;

public final class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = false;
        // A null intent is ignored entirely, without logging.
        if (intent != null) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (networkInfo != null) {
                connected = networkInfo.isConnected();
            }
            StringBuilder builder = new StringBuilder("onReceive, network:");
            // A missing extra logs as null and counts as disconnected, e.g. onReceive,
            // network:null, connected:false.
            builder.append(networkInfo != null ? networkInfo.getTypeName() : null);
            builder.append(", connected:");
            builder.append(connected);
            String message = builder.toString();
            String tag = this.tag;
            NcgLog.infoTagged(tag, message);
            if (connected) {
                ScreenStateTracker.instance.update();
            }
        }
    }

    public final String tag = "NetworkMonitorReceiver";
}
