// Stands in for WebRTC's org.webrtc.NetworkMonitorAutoDetect (only native builds are served): the connection types the network monitor reports.
package org.webrtc;

public class NetworkMonitorAutoDetect {
    public enum ConnectionType {
        CONNECTION_UNKNOWN, CONNECTION_ETHERNET, CONNECTION_WIFI, CONNECTION_5G, CONNECTION_4G,
        CONNECTION_3G, CONNECTION_2G, CONNECTION_UNKNOWN_CELLULAR, CONNECTION_BLUETOOTH,
        CONNECTION_VPN, CONNECTION_NONE
    }
}
