/*
 * A quick-start screen whose content is a MiniQuickView filling the window. If OverlayService is
 * showing at creation, the service is kept. A protocol overlay with a ProtocolAcceptListener is
 * then shown while privacy is unagreed. Otherwise privacy is marked agreed directly and AppCore is
 * notified. onPause turns off the start button and hides the top toast. onResume refreshes the
 * view, but while the overlay path is active it waits until privacy is agreed.
 */
package com.netease.android.cloudgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.mini.MiniTopToastView;

import app.core.AppCore;
import f.a.a.a.activity.ProtocolAcceptListener;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.announcement.ui.MiniQuickView;
import app.ui.binding2.MiniHomeHolder;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.session.ui.BaseActivity;
import app.service.api.LoginService;
import app.service.api.OverlayService;
import app.gaming.keymap.ExtFunctionsKt;

public final class QuickActivity extends BaseActivity {
    public MiniQuickView contentView;
    /**
     * Non-null only if OverlayService reported showing when onCreate ran. That choice decides
     * whether onResume waits for privacy agreement.
     */
    public OverlayService protocolHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                TextUtils.equals(Intent.ACTION_MAIN, intent.getAction())) {
                finish();
                return;
            }
        }
        ExtFunctionsKt.hideSystemUi(this);
        ServiceLocator.get(LoginService.class).createLoginPage(this);
        MiniQuickView miniQuickView = new MiniQuickView(this);
        contentView = miniQuickView;
        setContentView(miniQuickView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Checked once at creation; later changes in the overlay state do not update this field.
        protocolHelper = ServiceLocator.get(OverlayService.class).isShowing() ?
            ServiceLocator.get(OverlayService.class) : null;
        if (protocolHelper != null) {
            if (!ExtFunctionsKt.isPrivacyAgreed(this)) {
                ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.URGENT, "mini_protocol_dialog");
                if (protocolHelper != null){
                    protocolHelper.showOverlay(this, new ProtocolAcceptListener(this));
                }
            }
        } else if (!ExtFunctionsKt.isPrivacyAgreed(this)){
            // Without the overlay service, agreement is recorded silently and AppCore is notified,
            // as MiniActivity does.
            ExtFunctionsKt.setPrivacyAgreed(this);
            AppCore.INSTANCE.onPrivacyAgreed();
        }
        ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.URGENT, "mini_open_app");
        if (!SessionManager.getInstance().isLoggedIn()){
            ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "mini_login");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MiniQuickView miniQuickView = contentView;
        if (miniQuickView != null) {
            // Passing false turns off the start button and hides the top toast when present, so
            // neither shows on return until onResume refreshes the view.
            miniQuickView.updateStartButton(false);
            MiniHomeHolder views = miniQuickView.views;
            if (views != null) {
                MiniTopToastView toastText = views.topToastView;
                if (toastText != null) {
                    ExtFunctionsKt.gone(toastText);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (protocolHelper != null) {
            // While the protocol overlay is pending, refresh is skipped; refreshing waits for a
            // later resume after privacy is agreed.
            if (!ExtFunctionsKt.isPrivacyAgreed(this)) return;

            MiniQuickView miniQuickView = this.contentView;
            if (miniQuickView == null) return;
            miniQuickView.refreshState();
        } else {
            MiniQuickView miniQuickView = this.contentView;
            if (miniQuickView == null) return;
            miniQuickView.refreshState();
        }
    }
}
