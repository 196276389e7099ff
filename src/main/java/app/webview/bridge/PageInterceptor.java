/*
 * Lets a component attach to a web dialog's layout and decide which URLs it takes over.
 */
package app.webview.bridge;

import android.widget.FrameLayout;

import com.netease.android.cloudgame.web.NWebView;

public interface PageInterceptor {
    void attachTo(FrameLayout dialogLayout, boolean isWebDialog, NWebView.ExitCallback exitCallback);

    boolean shouldOverride(String url);
}
