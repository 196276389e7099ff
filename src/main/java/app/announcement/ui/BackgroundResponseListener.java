/*
 * Handles a successful FreeTimeConfig response for a MiniQuickView. When the config has an https
 * background, it first loads that image into the view's bg ImageView. Both branches then run the
 * same tail: hide the TicketService loading view when silentSpeedTest is set, open a TicketService
 * web view for a logged-out user, and pass the config to updateDisclaimer. A change to that tail
 * has to be made in both branches to keep them in step.
 */
package app.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.netease.android.zennorio.network.SimpleHttp;

import app.service.ServiceLocator;
import app.gaming.keymap.ExtFunctionsKt;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.session.SessionManager;
import app.session.model.FreeTimeConfig;
import app.service.api.TicketService;
import app.ui.binding2.MiniHomeHolder;

public final class BackgroundResponseListener implements SimpleHttp.SuccessCallback<FreeTimeConfig> {
    public final MiniQuickView host;

    public BackgroundResponseListener(MiniQuickView miniQuickView) {
        this.host = miniQuickView;
    }

    @Override
    public void onSuccess(FreeTimeConfig response) {
        FreeTimeConfig freeTimeConfig = (FreeTimeConfig) response;
        // A null response makes the Kotlin parameter check throw before anything else runs.
        if (freeTimeConfig == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "resp");
            throw null;
        } else if (freeTimeConfig.hasHttpsBackground()) {
            // If the host has no bound views or no bg view, the image load is skipped, but the
            // rest of the branch still runs.
            MiniHomeHolder miniHomeHolder = this.host.views;
            if (miniHomeHolder != null) {
                ImageView imageView = miniHomeHolder.bg;
                if (imageView != null) {
                    // defaultLoader is cast to GlideImageLoader, so any other loader type here
                    // throws ClassCastException; mini_bg is passed as the placeholder resource.
                    ImageLoader imageLoader = ImageLoaderHolder.defaultLoader;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "bg");
                    Context context = imageView.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "bg.context");
                    String str = freeTimeConfig.background;
                    if (str != null) {
                        ((GlideImageLoader) imageLoader).loadWithPlaceholderRes(context, imageView, str, com.netease.android.cloudgame.mini.R.drawable.mini_bg);
                    } else {
                        // If hasHttpsBackground is true while the background field is null, the
                        // code throws here and skips the rest of the branch.
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            if (freeTimeConfig.silentSpeedTest) {
                ServiceLocator.get(TicketService.class).hideLoading();
            }
            SessionManager instance = SessionManager.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "AccountPrefUtil.getInstance()");
            if (!instance.isLoggedIn()) {
                // The web view opens only when an activity can be obtained from the host view;
                // otherwise a logged-out user gets nothing here.
                Activity activity = ExtFunctionsKt.getActivity(this.host);
                if (activity != null) {
                    ServiceLocator.get(TicketService.class).openWebView(activity, "mhxy3d_mini_ad", "mobile");
                }
            }
            MiniQuickView.updateDisclaimer(this.host, freeTimeConfig);
        } else {
            if (freeTimeConfig.silentSpeedTest) {
                ServiceLocator.get(TicketService.class).hideLoading();
            }
            SessionManager sessionManager = SessionManager.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sessionManager, "AccountPrefUtil.getInstance()");
            if (!sessionManager.isLoggedIn()) {
                Activity hostActivity = ExtFunctionsKt.getActivity(this.host);
                if (hostActivity != null) {
                    ServiceLocator.get(TicketService.class).openWebView(hostActivity, "mhxy3d_mini_ad", "mobile");
                }
            }
            MiniQuickView.updateDisclaimer(this.host, freeTimeConfig);
        }
    }
}
