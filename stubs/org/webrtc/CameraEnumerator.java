// Stands in for WebRTC's org.webrtc.CameraEnumerator (only native builds are served): lists cameras and makes capturers.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    /** Is front facing. */
    boolean c(String deviceName);

    /** Is back facing. */
    boolean d(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler handler);
}
