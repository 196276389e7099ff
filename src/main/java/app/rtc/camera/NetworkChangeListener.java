/*
 * WebRTC network observer that, on every connection type change, stores DeviceInfo's current
 * network type in the shared networkId field.
 */
package app.rtc.camera;

import app.platform.misc.DeviceInfo;

import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;

import app.gaming.keymap.ExtFunctionsKt;

public class NetworkChangeListener implements NetworkMonitor.NetworkObserver {

    public boolean enabled = false;

    @Override
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        ExtFunctionsKt.networkId = DeviceInfo.getNetworkType();
    }
}
