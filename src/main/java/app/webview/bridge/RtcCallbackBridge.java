/*
 * Relays WebRTC client output to JavaScript in a JsWebView. Stats are requested on
 * WebRtcClient.executor, and their results, like RTC status events and log lines, are posted to
 * the view's UI handler and passed to bridge functions such as onStats, onStatsOld, onStart and
 * onRTCStatusChange. Calls made while webView is null are dropped.
 */
package app.webview.bridge;

import androidx.annotation.Nullable;

import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.rtc.camera.CameraDevice;

public final class RtcCallbackBridge implements RtcListeners.EventListener {

    @Nullable
    public JsWebView webView;
    @Nullable
    public RtcListeners rtcController;

    public final CameraDevice getStatsReporter() {
        // Returns the client's camera device, or null when no controller is set; the controller
        // must be a WebRtcClient.
        return this.rtcController == null ? null : ((WebRtcClient) rtcController).videoSourceHelper;
    }

    /**
     * The query runs on WebRtcClient.executor, and notifyStats then posts the result to the view's
     * handler. Without a controller this does nothing.
     */
    public final void bindStats() {
        RtcListeners controller = rtcController;
        if (null != controller) {
            RtcListeners.StateListener callback = this::notifyStats;
            WebRtcClient client = (WebRtcClient) controller;
            WebRtcClient.executor.execute(() -> client.getStatsReports(callback));
        }
    }

    /**
     * Same flow as bindStats, but uses the client's getStats and reports through notifyStatsOld.
     */
    public final void bindOldStats() {
        RtcListeners controller = rtcController;
        if (controller != null) {
            RtcListeners.StateListener callback = this::notifyStatsOld;
            WebRtcClient client = (WebRtcClient) controller;
            WebRtcClient.executor.execute(() -> client.getStats(callback));
        }
    }

    public final void notifyStart(String token) {
        if (null == webView) {
            return;
        }
        // Newlines become the literal text "kitty" and carriage returns become spaces before the
        // token is passed on; e.g. "a\nb\r" turns into "akittyb ".
        String escaped = token.replace("\n", "kitty").replace('\r', ' ');
        JsWebView view = webView;
        view.uiHandler.post(() -> view.callBridge("onStart", escaped));
    }

    public final void notifyStatsOld(final String stats) {
        // Reading the field once into a local means the null check and the posted call use the
        // same view.
        JsWebView view = webView;
        if (view == null) {
            return;
        }
        view.uiHandler.post(() -> view.callBridge("onStatsOld", stats));
    }

    public final void notifyStats(final String stats) {
        JsWebView view = webView;
        if (null == view) {
            return;
        }
        view.uiHandler.post(() -> view.callBridge("onStats", stats));
    }

    @Override
    public final void onEvent(String msg, String s, String record) {
        JsWebView view = webView;
        if (null == view) {
            return;
        }
        view.uiHandler.post(() -> view.callBridgeFour("onRTCStatusChange", msg, s, record));
    }

    @Override
    public final void onLog(final String msg, final String s) {
        // Log lines reuse the status-change path with an empty third argument.
        onEvent(msg, s, "");
    }
}
