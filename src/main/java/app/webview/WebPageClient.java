/*
 * Controls navigation and certificate failures for the web view of a WebViewActivity. Every SSL
 * error is logged and the load is cancelled. URLs that start with either of two payment-app
 * schemes are handed to an external VIEW intent, other URLs that are not http or https are
 * blocked, and http or https loads stay in the web view.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.xlog.NcgLog;

import com.netease.android.cloudgame.plugin.link.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WebPageClient extends WebViewClient {

	public final WebViewActivity activity;

	public WebPageClient(WebViewActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(null, "view");
			throw null;
		}
		if (handler == null) {
			Intrinsics.checkNotNullParameter(null, "handler");
			throw null;
		}
		if (error == null) {
			Intrinsics.checkNotNullParameter(null, "error");
			throw null;
		}
		NcgLog.errorTagged("WebViewUtils", "ssl error: " + error);
		// cancel stops the load rather than proceeding past the certificate error.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(null, "view");
			throw null;
		}
		if (url == null) {
			Intrinsics.checkNotNullParameter(null, "url");
			throw null;
		}
		// The match is case-sensitive (ignoreCase false), so an uppercase scheme skips this branch
		// and is blocked by the final check.
		if (StringsKt.startsWith(url, "weixin://wap/pay?", false)) {
			// If no app can handle the intent, the exception is swallowed; returning true still
			// keeps the web view from loading the URL.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.startActivity(intent);
			} catch (Exception e) {

			}
			return true;
		}
		if (StringsKt.startsWith(url, "alipays://platformapi/startApp?", false)) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.startActivity(intent);
			} catch (Exception e) {

			}
			return true;
		}
		return !StringsKt.startsWith(url, "http://", false)
			&& !StringsKt.startsWith(url, "https://", false);
	}
}
