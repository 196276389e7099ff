/*
 * Relays each message from a login-service callback into the page by posting a call to the bridge
 * function "onBusiness" on the web view's UI handler.
 */
package app.webview.bridge;

import androidx.annotation.NonNull;

import app.service.api.MessageCallback;

public class BusinessCallback implements MessageCallback {
    public final BusinessHandler host;

    public BusinessCallback(BusinessHandler handler) {
        this.host = handler;
    }

    @Override
    public void onMessage(@NonNull String message) {
        JsWebView webView = host.host;
        // The bridge call runs later on the handler's looper rather than inside onMessage itself.
        webView.uiHandler.post(() -> webView.callBridge("onBusiness", message));
    }

    @Override
    public void runWhenReady(boolean resume, @NonNull Runnable task) {

    }
}
