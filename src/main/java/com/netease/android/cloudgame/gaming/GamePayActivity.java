/*
 * start stores the listener in a static field and launches the activity with both URLs as extras.
 * onCreate builds a WebView that keeps http and https links in the page and sends any other scheme
 * to an external app. After such a hand-off, the next onResume finishes the activity. onDestroy
 * then frees the WebView and gives the stored listener its one callback.
 */
package com.netease.android.cloudgame.gaming;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.xy3dminicg.R;

import java.util.HashMap;
import java.util.Map;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * The WeChat H5 pay page: loads h5Url with redirectUrl as its Referer (or redirectUrl alone when
 * h5Url is empty), hands the weixin:// link to WeChat, and closes when the user comes back. The
 * listener hears onPayDone when the page closes, whatever happened; the caller then asks the back
 * end for the order status.
 */
public class GamePayActivity extends Activity {

    public interface PayListener {
        void onPayDone();
    }

    /**
     * Static so it lasts from start to onDestroy; a second start before the first page closes
     * replaces it.
     */
    private static PayListener pendingListener;

    public WebView webView;
    public boolean leftForPayApp = false;

    public static void start(Activity activity, String redirectUrl, String h5Url, PayListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(activity, GamePayActivity.class);
        intent.putExtra("redirect_url", redirectUrl);
        intent.putExtra("h5_url", h5Url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    leftForPayApp = true;
                } catch (ActivityNotFoundException e) {
                    ExtFunctionsKt.showErrorToastRes(R.string.gaming_weixinpay_weixin_not_install);
                    finish();
                }
                return true;
            }
        });
        String redirectUrl = getIntent().getStringExtra("redirect_url");
        String h5Url = getIntent().getStringExtra("h5_url");
        if (TextUtils.isEmpty(h5Url)) {
            webView.loadUrl(redirectUrl);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", redirectUrl);
            webView.loadUrl(h5Url, headers);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only after a hand-off, so the first onResume at launch keeps the page;
        // the onResume on return from the pay app closes it.
        if (leftForPayApp) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        // The field is cleared before the call, so the listener runs at most once per start.
        PayListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onPayDone();
        }
    }
}
