/*
 * The singleton registers with NetworkHelper when the class is first used, and all four
 * NetworkListener callbacks funnel into update(). lastType holds the last type seen: -2 before any
 * reading, -1 while disconnected. register() takes the first reading so that later changes are
 * measured against it. The query methods read ConnectivityManager and PowerManager afresh on each
 * call and keep no state.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import app.core.network.NetworkHelper;
import app.core.network.NetworkListener;

import com.netease.android.cloudgame.application.CGApp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the active network and the screen state. update() re-reads the network and tells the
 * registered listeners, on the main thread, when its type changed (and whether it came or went);
 * NetworkHelper's system callbacks and NetworkMonitorReceiver call it.
 */
public final class ScreenStateTracker implements NetworkListener {
    /**
     * Created eagerly with the class, so the tracker listens from its first use.
     */
    public static final ScreenStateTracker instance = new ScreenStateTracker();

    private ScreenStateTracker() {
        NetworkHelper.addListener(this);
    }

    /**
     * The kind of event is ignored. update() tells connected, disconnected and changed apart by
     * comparing types.
     */
    @Override
    public void onNetworkConnected() {
        update();
    }

    @Override
    public void onNetworkDisconnected() {
        update();
    }

    @Override
    public void onNetworkChanged() {
        update();
    }

    @Override
    public void onNetworkUnavailable() {
        update();
    }

    private final CopyOnWriteArrayList<TaskLifecycle> listeners = new CopyOnWriteArrayList<>();
    // -1 while no network is connected, -2 before the first reading.
    private volatile int lastType = -2;

    public void register(TaskLifecycle listener) {
        // Only the first registration takes the baseline. A network change before any registration
        // only sets the baseline in update(), so no listener hears it.
        if (lastType == -2) {
            lastType = currentType();
        }
        // addIfAbsent makes a repeated registration of the same listener a no-op, so it is not
        // told twice.
        listeners.addIfAbsent(listener);
    }

    public void unregister(TaskLifecycle listener) {
        listeners.remove(listener);
    }

    @Nullable
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, and each caller below treats
        // that as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobile() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isScreenOn() {
        PowerManager manager = (PowerManager) CGApp.getApplication().getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    private int currentType() {
        NetworkInfo info = getNetworkInfo();
        // The value is a ConnectivityManager TYPE_ constant, so a wifi-to-mobile switch is a
        // change even though both are connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public void update() {
        int type = currentType();
        int previous = lastType;
        // The same type read twice, such as two callbacks for one switch, produces no event.
        if (type == previous) {
            return;
        }
        lastType = type;
        // The first reading only sets the baseline.
        if (previous == -2) {
            return;
        }
        // type and previous are captured before posting, so listeners see this exact transition
        // even if lastType moves on first. Mobile to wifi gives only onNetworkChanged. Wifi to -1
        // gives onNetworkDisconnected, then onNetworkChanged. -1 to wifi gives onNetworkConnected,
        // then onNetworkChanged.
        CGApp.runOnUiThread(() -> {
            for (TaskLifecycle listener : listeners) {
                if (type == -1) {
                    listener.onNetworkDisconnected();
                } else if (previous == -1) {
                    listener.onNetworkConnected();
                }
                listener.onNetworkChanged();
            }
        });
    }
}
