/*
 * Static helper that loads a PageLoader with the url it already holds, and does nothing when that
 * url is null or empty.
 */
package app.webview.bridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.android.cloudgame.web.NWebView;

/**
 * 打开webview中的链接
 */
public final class WebLinkOpener {

    @Nullable
    public LinearLayout container;

    public static void openLink(NWebView.PageLoader context, View bridge) {
        if (!TextUtils.isEmpty(context.url)) {
            context.loadUrl(context.url);
        }
    }
}
