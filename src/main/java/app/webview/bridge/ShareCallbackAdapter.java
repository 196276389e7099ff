/*
 * Adapts a ShareStruct listener to a web page. A share result goes to the WebCallback's
 * onShareResult together with the stored activity. An error message goes to
 * ShareResults.reportResult, with this adapter passed as the first argument.
 */
package app.webview.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.netease.android.cloudgame.web.NWebView;

import app.share.ui.ShareResults;

public final class ShareCallbackAdapter implements ShareStruct.ShareListener {
    public final NWebView.WebCallback webCallback;
    public final Activity activity;

    public ShareCallbackAdapter(NWebView.WebCallback webCallback, Activity activity) {
        this.webCallback = webCallback;
        this.activity = activity;
    }

    @Override
    public final void onResult(ShareStruct.ShareResult result) {
        this.webCallback.onShareResult(this.activity, result);
    }

    @Override
    public void onError(@NonNull String error) {
        ShareResults.reportResult(this, error);
    }
}
