/*
 * Routes page events of a WebViewActivity into its UI. JavaScript alerts become toasts, load
 * progress drives the progress bar, and page titles go to the action bar when showWebTitle is set.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.zennorio.layout.NormalActionBar;
import app.gaming.keymap.ExtFunctionsKt;

import com.netease.android.cloudgame.plugin.link.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewChromeClient extends WebChromeClient {

	public final WebViewActivity activity;

	public WebViewChromeClient(WebViewActivity ac) {
		activity = ac;
	}

	@Override
	public boolean onJsAlert(
		WebView view,
		String url,
		String message,
		JsResult result
	) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(null, "view");
			throw null;
		}
		if (url == null) {
			Intrinsics.checkNotNullParameter(null, "url");
			throw null;
		}
		if (message == null) {
			Intrinsics.checkNotNullParameter(null, "message");
			throw null;
		}
		if (result == null) {
			Intrinsics.checkNotNullParameter(null, "result");
			throw null;
		}
		// Confirming first lets the page script continue at once; the text is then shown as a
		// toast, and returning true suppresses the default alert dialog.
		result.confirm();
		Context context = view.getContext();
		// A toast is shown only when the view has a context, though the toast call itself takes
		// just the message.
		if (context != null) {
			ExtFunctionsKt.showToastText(message);
		}
		return true;
	}


	@Override
	public void onProgressChanged(WebView view, final int newProgress) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(null, "view");
			throw null;
		}
		ProgressBar progressBar = WebViewActivity.getViewBinding(activity).progressBar;
		Intrinsics.checkNotNullExpressionValue(progressBar, "viewBinding.progressBar");
		progressBar.setProgress(newProgress);
		// At 100, message 0 is posted to progressHandler after 1000 ms. Any lower value removes
		// that pending message and makes the bar visible again, so a new load that starts within
		// the delay cancels it.
		if (newProgress == 100) {
			activity.progressHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.progressHandler.removeMessages(0);
			ProgressBar progressBar2 = WebViewActivity.getViewBinding(activity).progressBar;
			Intrinsics.checkNotNullExpressionValue(progressBar2, "viewBinding.progressBar");
			progressBar2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(null, "view");
			throw null;
		}
		if (title == null) {
			Intrinsics.checkNotNullParameter(null, "title");
			throw null;
		}
		// With showWebTitle set, a missing action bar throws rather than the title being skipped.
		if (activity.showWebTitle) {
			NormalActionBar actionBar = activity.getActionBarView();
			if (actionBar != null) {
				actionBar.setTitle(title);
			} else {
				Intrinsics.throwNpe();
				throw null;
			}
		}
	}
}
