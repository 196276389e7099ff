/*
 * Holds the three views of the web view screen: the ConstraintLayout root returned by getRoot, the
 * progress bar and the web view. The constructor only stores the references given to it; no views
 * are inflated or looked up here.
 */
package app.webview.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final WebView webView;

	@Override
	@NonNull
	public View getRoot() {
		return root;
	}

	public WebViewBinding(
		@NonNull ConstraintLayout root,
		@NonNull ProgressBar progressBar,
		@NonNull WebView webView
	) {
		this.root = root;
		this.progressBar = progressBar;
		this.webView = webView;
	}
}
