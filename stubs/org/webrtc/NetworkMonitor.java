// Stands in for WebRTC's org.webrtc.NetworkMonitor (only native builds are served): the network monitor: observers hear connection-type changes, read from the platform's ConnectivityManager.
package org.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /** The observers; guard with itself. */
    public final List<NetworkObserver> b = new ArrayList<>();
    public volatile NetworkMonitorAutoDetect.ConnectionType current = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
    private boolean monitoring = false;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts monitoring connectivity changes. */
    public synchronized void c(Context context) {
        if (monitoring) return;
        monitoring = true;
        final Context app = context.getApplicationContext();
        current = typeOf(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkMonitorAutoDetect.ConnectionType type = typeOf(app);
                if (type == current) return;
                current = type;
                List<NetworkObserver> copy;
                synchronized (b) {
                    copy = new ArrayList<>(b);
                }
                for (NetworkObserver observer : copy) {
                    observer.onConnectionTypeChanged(type);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    static NetworkMonitorAutoDetect.ConnectionType typeOf(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET;
            // Every mobile network is reported as CONNECTION_UNKNOWN_CELLULAR in this stub,
            // whatever its subtype, and Bluetooth falls to CONNECTION_UNKNOWN; WebRTC's
            // NetworkMonitorAutoDetect maps mobile subtypes to the 2G, 3G and 4G types and
            // Bluetooth to CONNECTION_BLUETOOTH.
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
            case ConnectivityManager.TYPE_VPN:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_VPN;
            default:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
        }
    }
}
