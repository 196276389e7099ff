// Stand-in for the wallet SDK's web page (com.netease.epay.sdk.base.ui), not served here: shows a bank's form page in a WebView.
package com.netease.epay.sdk.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

public class WebViewActivity extends SdkActivity {
    public static void launchForFormData(FragmentActivity activity, String formData, String title, String helpAddress) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("formData", formData);
        intent.putExtra("title", title);
        intent.putExtra("helpAddress", helpAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("formData"), "text/html", "utf-8", null);
    }
}
