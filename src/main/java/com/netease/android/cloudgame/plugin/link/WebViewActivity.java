/*
 * Builds its layout in code: a WebView filling a ConstraintLayout, with a horizontal progress bar
 * on top. Both views are held in a WebViewBinding, which is exposed through the static
 * getViewBinding. JavaScript and DOM storage are turned on before the intent's "URL" is loaded,
 * and an empty or missing URL leaves a blank page. Back steps through the page history first, and
 * onDestroy drops any pending progressHandler messages.
 */
package com.netease.android.cloudgame.plugin.link;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.session.ui.BaseActivity;
import app.webview.WebPageClient;
import app.webview.WebViewChromeClient;
import app.webview.binding.WebViewBinding;

/**
 * Browser page of the link plugin: loads the intent's "URL", shows the load progress and, while
 * showWebTitle is set, the page title in the action bar.
 */
public class WebViewActivity extends BaseActivity {

    /** Message 0 hides the progress bar. */
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The null check covers a message that arrives before onCreate has built the binding.
            if (msg.what == 0 && viewBinding != null) {
                viewBinding.progressBar.setVisibility(View.GONE);
            }
        }
    };

    /** Set in onCreate when the theme gave this page an action bar. */
    public boolean showWebTitle;

    private WebViewBinding viewBinding;

    /**
     * Static accessor so code outside this class can reach the private binding.
     */
    public static WebViewBinding getViewBinding(WebViewActivity activity) {
        return activity.viewBinding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebTitle = getActionBarView() != null;
        ConstraintLayout root = new ConstraintLayout(this);
        WebView webView = new WebView(this);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Progress runs from 0 to 100, the range in which WebChromeClient reports load progress.
        progressBar.setMax(100);
        root.addView(webView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView so it draws above it. With no constraints, both views sit at the
        // top-left corner.
        root.addView(progressBar, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewBinding = new WebViewBinding(root, progressBar, webView);
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));

        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The page history is used up before the activity itself is closed.
        if (viewBinding != null && viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so none reaches the handler after the activity is gone.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
