package app.cloud.game.core.bridge;

import android.webkit.JavascriptInterface;

import app.webview.bridge.JsWebView;

/**
 * The game page's "NCGGamepad" object: the page tells whether its on-screen gamepad is shown, and
 * reads whether the soft keyboard is open. The page calls in on a background thread.
 */
public final class GamepadBridge {
    public final JsWebView webView;
    public volatile boolean visible = false;
    public volatile boolean keyboardShown = false;

    public GamepadBridge(JsWebView webView) {
        this.webView = webView;
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    @JavascriptInterface
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @JavascriptInterface
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
