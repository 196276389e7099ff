/*
 * Shows a web page in a WebView with a progress view and an error panel that has a reload button.
 * onCreate wires the views and WebView settings, then sends the launching intent through
 * onNewIntent, which sets the action bar title and loads the url extra; start builds that intent.
 * PageClient tracks the url being loaded together with the loading and hasError flags, and
 * updateViews turns those flags into the visibility of the two views. Two payment URL schemes are
 * handed to other apps instead of being loaded, and JavaScript alerts become toasts.
 */
package com.netease.android.cloudgame.enhance.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.enhance.R;

import app.session.ui.BaseActivity;
import app.zennorio.layout.ActionBarHolder;
import app.zennorio.layout.NormalActionBar;
import app.xlog.NcgLog;

import app.gaming.keymap.ExtFunctionsKt;

@Deprecated
public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public View progressView;
    public View errorLayout;

    /**
     * This is the last url taken from an intent. The reload button reloads it and does nothing
     * while it is null or empty.
     */
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enhance_webview_layout);
        webView = findViewById(R.id.enhance_webview_layout_webview);
        progressView = findViewById(R.id.enhance_webview_layout_progress);
        errorLayout = findViewById(R.id.enhance_webview_layout_error_layout);
        // A reload passes through onPageStarted again, which clears hasError and hides the error
        // panel.
        findViewById(R.id.enhance_webview_layout_error_reload).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        });

        ActionBarHolder view = getActionBarView();
        if (view != null) {
            view.setRightVisible(false);
        }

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
            webSettings.setAppCachePath(getCacheDir().toString());
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Lets pages in this view set and send cookies for domains other than their own.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setSupportZoom(false);
            webView.setWebChromeClient(new ChromeClient());
            webView.setWebViewClient(new PageClient());
        }

        // Reuses the onNewIntent path, so a first launch and a later relaunch load the page the
        // same way.
        onNewIntent(getIntent());
    }

    public final class PageClient extends WebViewClient {

        /**
         * Last url passed to shouldOverrideUrlLoading or onPageStarted. Only errors for exactly
         * this url show the error layout. While it is null, no load error is shown.
         */
        public String failingUrl;
        public boolean loading;
        public boolean hasError;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            NcgLog.errorTagged("WebViewUtils", "ssl error: " + error);
            // Cancelling stops the load rather than proceeding past the certificate error; the
            // error is only logged.
            handler.cancel();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Answers the repost prompt automatically, so form POSTs are sent again without asking
            // the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes after an error keeps hasError true. The progress view hides
            // while the error panel stays visible.
            loading = false;
            updateViews();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Starting a page makes its url the one whose errors count. For example, an image
            // failing at another url is then ignored by onReceivedError.
            failingUrl = url;
            hasError = false;
            loading = true;
            updateViews();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors for any url other than the tracked one, such as subresources, leave the
            // views unchanged.
            if (TextUtils.isEmpty(failingUrl) || !failingUrl.equals(this.failingUrl)) {
                return;
            }
            hasError = true;
            updateViews();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String failingUrl = request.getUrl().toString();
            if (TextUtils.isEmpty(failingUrl) || !failingUrl.equals(this.failingUrl)) {
                return;
            }
            hasError = true;
            updateViews();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = view.getContext();
            // The url is recorded before the context check, so errors for it reach the error panel
            // even when no external app is launched.
            failingUrl = url;
            if (context == null) {
                return false;
            }

            // Both payment schemes go to whichever app handles ACTION_VIEW for the url. Returning
            // true keeps the WebView from loading the scheme itself, even when startActivity
            // throws because no such app is installed.
            if (url.startsWith("weixin://wap/pay?")) {// 如果是微信支付链接
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception ignore) { // 未安装微信会抛异常
                }
                return true;
            }
            if (url.startsWith("alipays://platformapi/startApp?")) { // 如果是支付宝链接
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception ignore) { // 未安装支付宝会抛异常
                }
                return true;
            }
            return false;
        }

        /**
         * Leaves the views untouched unless the layout supplied both of them.
         */
        public final void updateViews() {
            if (progressView == null || errorLayout == null) {
                return;
            }
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
            errorLayout.setVisibility(hasError ? View.VISIBLE : View.GONE);
        }
    }

    public final class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirming first releases the page's alert so its script continues; the message then
            // appears as a toast rather than a dialog.
            result.confirm();
            if (view.getContext() == null) {
                return true;
            }
            ExtFunctionsKt.showToastText(message);
            return true;
        }
    }

    public static void start(@Nullable Context context, @Nullable String title, @NonNull String url) {
        // With a null context or an empty url, nothing starts. The title may be null, and the
        // action bar then shows an empty title.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        // This field is overwritten on every intent, so the reload button targets the latest url,
        // even an empty one that loads nothing.
        url = intent.getStringExtra("url");

        NormalActionBar view = getActionBarView();
        if (view != null) {
            view.setTitle(TextUtils.isEmpty(title) ? "" : title);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history only while the error panel is hidden. While the
        // panel is showing, back closes the activity.
        if (webView != null && webView.canGoBack() && errorLayout.getVisibility() != View.VISIBLE) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
