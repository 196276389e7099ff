/*
 * A translucent full-screen overlay that hosts a WebView with a progress indicator and an error
 * panel. The constructor inflates the layout, configures the WebView, and installs two clients:
 * PageClient switches the progress and error views from page-load callbacks and makes the overlay
 * visible on each change, and AlertChromeClient turns JavaScript alerts into toasts. Tapping the
 * backdrop first dismisses the soft keyboard when a child has focus, and otherwise hides the
 * overlay. onLayout switches the side padding between wide and narrow by aspect ratio. loadHtml
 * renders an HTML string against a base URL built from the runtime config.
 */
package enhance.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.netease.android.cloudgame.enhance.R;

import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.util.UrlBuilder;

import app.gaming.keymap.ExtFunctionsKt;

public final class WebViewLayout extends RelativeLayout {
    public View progressView;
    public View errorView;
    public WebView webView;

    /**
     * Address that the error panel's reload button loads. loadHtml sets it to empty, after which
     * that button does nothing until another value is assigned.
     */
    public String url;

    /**
     * Orientation last applied by setOrientation. It starts false to match the wide side padding
     * set in the constructor, so a landscape first layout changes nothing.
     */
    public boolean vertical = false;
    /**
     * 128dp converted with the system display density, for example 384 px at density 3.0. Used for
     * the left and right padding in landscape.
     */
    public int widePadding = (int) (Resources.getSystem().getDisplayMetrics().density * 128);
    /**
     * 24dp, for example 72 px at density 3.0. Always used for top and bottom, and also for the
     * sides in portrait.
     */
    public int narrowPadding = (int) (Resources.getSystem().getDisplayMetrics().density * 24);

    public WebViewLayout(Context context) {
        super(context, null, 0);

        setBackgroundColor(0x99000000);

        setPadding(widePadding, narrowPadding, widePadding, narrowPadding);

        LayoutInflater.from(context).inflate(R.layout.enhance_webview_view_layout, this);
        webView = findViewById(R.id.enhance_webview_layout_webview);
        progressView = findViewById(R.id.enhance_webview_layout_progress);
        errorView = findViewById(R.id.enhance_webview_layout_error_layout);
        // Reloads only when a URL is known, so after loadHtml a tap here does nothing.
        findViewById(R.id.enhance_webview_layout_error_reload).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        });

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(getContext().getCacheDir().toString());
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setSupportZoom(false);

            // Keeps the default user agent and adds a space-separated token after it.
            String ua = webSettings.getUserAgentString();
            webSettings.setUserAgentString(ua + " NCGRuntime");

            webView.setWebChromeClient(new AlertChromeClient());
            webView.setWebViewClient(new PageClient());
        }

        // A backdrop tap first tries to close the keyboard. If hideSoftInputFromWindow reports the
        // keyboard was showing, the tap only dismisses it. Otherwise, or when no child has focus,
        // the overlay is hidden.
        setOnClickListener(v -> {
            View child = getFocusedChild();
            if (child != null) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean visible = imm.hideSoftInputFromWindow(child.getWindowToken(), 0);
                // Focus is cleared in both cases, so the next backdrop tap finds no focused child
                // and hides the overlay.
                child.clearFocus();
                if (visible) {
                    return;
                }
            }
            v.setVisibility(GONE);
        });
        // An empty listener makes the WebView consume its own taps, so they do not reach the
        // backdrop listener that hides the overlay.
        webView.setOnClickListener(v -> {
            // 拦截事件
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout runs this on every pass. A taller-than-wide box, for example 1080x1920, passes
        // true and gets narrow side padding.
        setOrientation(r - l < b - t);
    }

    public final void setOrientation(boolean vertical) {
        // Returning early when the orientation is unchanged skips redundant padding updates on
        // repeated layout passes.
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        // Top and bottom padding stay narrow in both orientations; only left and right switch.
        setPadding(vertical ? narrowPadding : widePadding,
                narrowPadding,
                vertical ? narrowPadding : widePadding,
                narrowPadding);
    }

    public final class PageClient extends WebViewClient {
        public boolean loading;
        public boolean pageFailed;

        /**
         * Last URL passed to shouldOverrideUrlLoading. onReceivedError treats a failure of this
         * URL as a page failure even when it is not the main frame.
         */
        public String currentUrl;

        public final void refreshVisibility() {
            // Does nothing unless both helper views were found. Otherwise every call also sets the
            // whole overlay VISIBLE, so any page event reopens a hidden overlay.
            if (progressView == null || errorView == null) {
                return;
            }
            progressView.setVisibility(loading ? VISIBLE : GONE);
            errorView.setVisibility(pageFailed ? VISIBLE : GONE);
            setVisibility(VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = view.getContext();
            currentUrl = url;
            if (context == null) {
                return false;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // If no app handles the URL, the exception is swallowed. The URL is still
                    // reported as handled, so the WebView never tries to load the unknown scheme.
                    context.startActivity(i);
                } catch (Exception ignored) {
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception ignored) {
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            NcgLog.errorTagged("WebViewUtils", "ssl error: " + error);
            // Cancelling aborts the load on any certificate error, which then reaches the error
            // callbacks.
            handler.cancel();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends form data without asking whenever a reload would resubmit a POST.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the spinner is cleared. pageFailed keeps its value, so an error raised during
            // the load leaves the error panel shown.
            loading = false;
            refreshVisibility();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears any earlier error and shows the spinner.
            pageFailed = false;
            loading = true;
            refreshVisibility();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String url = request.getUrl().toString();
            // Only a main-frame failure, or a failure of the URL last seen in
            // shouldOverrideUrlLoading, shows the error view.
            if (request.isForMainFrame() || (!TextUtils.isEmpty(url) && url.equals(currentUrl))) {
                pageFailed = true;
                refreshVisibility();
            }
        }

        /**
         * Older callback form, which reports only main-page failures, so each one shows the
         * error view.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageFailed = true;
            refreshVisibility();
        }
    }

    /**
     * Static, so it holds no reference to the layout. Page titles are ignored.
     */
    public static final class AlertChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once releases the page's blocked alert() call. Returning true
            // suppresses the default dialog, and the message appears as a toast instead.
            result.confirm();
            if (view.getContext() != null) {
                ExtFunctionsKt.showToastText(message);
            }
            return true;
        }

    }

    public final void loadHtml(String data) {
        // Clearing url turns the reload button into a no-op, because inline HTML has no address to
        // reload.
        url = "";
        // The base URL is the configured H5 path plus the ?seq=100 query, and relative links and
        // scripts in the HTML resolve against it. The history URL is null.
        webView.loadDataWithBaseURL(UrlBuilder.buildUrl(UrlBuilder.getBaseUrl(), RuntimeEnv.config.h5Url, "?seq=100")
                , data, "text/html", "utf-8"
                , null);
    }
}
