/*
 * Implements every WebEventListener callback as a no-op, and each boolean hook returns false, so
 * subclasses override only the events they care about.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class EmptyWebClient implements WebEventListener {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    public void onPageCommitVisible(WebView view, String url) {

    }

    public void onPageFinished(WebView view, String url) {

    }

    public boolean shouldBlockUrl(String url) {
        return false;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * False lets the WebView load the URL itself; NWebClient returns true here for anything that
     * is not http or https.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean interceptScheme(String url) {
        return false;
    }

    public void postJsMessage(String message, String json) {

    }
}
