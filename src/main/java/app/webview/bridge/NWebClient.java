/*
 * Turns WebView callbacks into page-load states on an NWebView.Controller. A page start sets state
 * 1, and a matching error sets state 2 at once. When the page finishes, the state is 2 if an error
 * was seen during the load and 3 otherwise; the loadFailed flag carries that between the
 * callbacks. The class also refuses non-http(s) navigations, hands schemes to the controller's
 * scheme handler, and dispatches JS messages through the controller's handler.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import app.xlog.NcgLog;
import com.netease.android.cloudgame.web.NWebView;

public class NWebClient extends EmptyWebClient {
    public final NWebView.Controller client;
    public boolean loadFailed;

    public NWebClient(NWebView.Controller controller, NWebView webView) {
        this.client = controller;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (client.pageListener != null) {
            client.pageListener.onStart();
        }
        NcgLog.verboseObjects("NWebView", "onPageStarted", url);
        // The flag is reset for each load so that an earlier page's error does not mark this page
        // failed when it finishes.
        loadFailed = false;
        NWebView.Controller.setState(client, 1);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NcgLog.verboseObjects("NWebView", "onPageFinished", url);
        // Example: an error at the current URL set loadFailed to true, so finishing reports 2
        // instead of 3.
        NWebView.Controller.setState(client, loadFailed ? 2 : 3);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        NcgLog.errorObjects("NWebView", "onReceivedError", failingUrl, errorCode, description);
        if (!TextUtils.isEmpty(failingUrl)) {
            String correctUrl = failingUrl.replace("/?", "?");
            if (client.currentUrl.equals(correctUrl)) {
                // load失败的情况
            } else {
                PageInterceptor interceptor = client.outer.pageInterceptor;
                if (interceptor != null && interceptor.shouldOverride(correctUrl)) {
                    // 拦截器匹配的地址同样按失败处理
                } else {
                    // An error for any other URL that the interceptor does not claim leaves both
                    // the state and loadFailed unchanged.
                    return;
                }
            }

            loadFailed = true;
            NWebView.Controller.setState(client, 2);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NcgLog.infoObjects("NWebView", "shouldOverrideUrlLoading", url);
        boolean acceptable = !TextUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"));
        if (acceptable) {
            client.currentUrl = url;
        }
        if (!acceptable) {
            NcgLog.verboseObjects("NWebView", "invalid url,skipping", url);
        }
        // Returning true stops the WebView from loading a refused URL; an accepted URL becomes
        // currentUrl, which onReceivedError later compares against.
        return !acceptable;
    }

    @Override
    public boolean interceptScheme(String url) {
        return client.schemeHandler != null && client.schemeHandler.handle(url);
    }

    @Override
    public void postJsMessage(String message, String json) {
        NWebView.Controller controller = client;
        Runnable callInner = () -> NWebView.Controller.dispatchMessage(client, message, json);
        // The dispatch is posted to the controller's handler, and the controller's execute then
        // runs it from there.
        controller.handler.post(() -> controller.execute(callInner));
    }
}
