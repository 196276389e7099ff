package com.netease.android.cloudgame.gaming.view.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.commonui.view.IconButton;
import com.netease.android.cloudgame.commonui.view.IconTextView;
import com.netease.android.cloudgame.commonui.view.SwitchButton;
import com.netease.android.cloudgame.commonui.view.SwitchImageView;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.zennorio.config.MiniV1Config;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.gaming.launch.MobileFragment;
import app.gaming.download.MiniDownloadData;
import app.gaming.mouse.HeartbeatTask;
import app.game.netstats.CursorDevice;
import app.mini.menu.MobileMenuHandler;
import app.mini.menu.PlayTimerListener;
import app.xlog.NcgLog;
import app.network.ScreenStateTracker;
import app.common.util.CountUpHelper;
import app.util.UrlBuilder;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * Host for the mobile in-game menu. The menu layout is inflated on the first attach only and kept
 * across later detach/attach cycles. Bus registration, stats tracking and the cursor listener are
 * set up again on every attach.
 */
public class MobileMenuView extends FrameLayout {
    @NonNull public final MobileMenuHandler menuHandler;

    public MobileMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        menuHandler = new MobileMenuHandler(this, context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(menuHandler);
        menuHandler.setAttached(true);
        // This check makes the inflation and all wiring below run once. The views and their
        // listeners persist when the view is reattached.
        if (menuHandler.menuLayout == null) {
            NcgLog.infoTagged("MobileMenuHandler", "initView");
            // Inflated with attachToRoot false and added at index 0, so it is drawn beneath any
            // children menuView already holds.
            View view = LayoutInflater.from(menuHandler.menuView.getContext())
                    .inflate(R.layout.gaming_mobile_view_menu, menuHandler.menuView, false);
            menuHandler.menuView.addView(view, 0);
            (menuHandler.menuLayout = menuHandler.menuView.findViewById(R.id.gaming_mobile_view_menu_layout))
                    .setOnClickListener(v -> menuHandler.onMenuLayoutClick(v));

            View menuLayout = menuHandler.menuLayout;
            MobileMenuHandler.InfoPanel infoPanel = menuHandler.infoPanel;
            if (menuLayout != null) {
                infoPanel.regionText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_region);
                infoPanel.delayText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_delay);
                infoPanel.operationLayout = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation_layout);
                infoPanel.chargeButton = (Button) menuLayout.findViewById(R.id.gaming_mobile_view_menu_charge);
                infoPanel.leftView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_left);
                infoPanel.backgroundView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_bg);
                // Applies the portrait sizes (5dp margin, 150dp width) at once if the panel is
                // already flagged portrait. onLayout redoes this on each change and also sets the
                // background width.
                if (infoPanel.portrait && infoPanel.operationLayout != null) {
                    View leftView = infoPanel.leftView;
                    if (leftView != null) {
                        ((ViewGroup.MarginLayoutParams) leftView.getLayoutParams()).leftMargin = ExtFunctionsKt.dpToPx(5.0F);
                        ((ViewGroup.MarginLayoutParams) infoPanel.operationLayout.getLayoutParams()).width = ExtFunctionsKt.dpToPx(150.0F);
                    }
                }
                (infoPanel.operationTab = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation)).setSelected(true);
                // The operation tab starts selected, so it is drawn bold.
                View operationTab = infoPanel.operationTab;
                if (operationTab instanceof TextView) {
                    ((TextView) operationTab).setTypeface(operationTab.isSelected()
                            ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                infoPanel.operationTab.setOnClickListener(v -> infoPanel.onOperationClick(v));
                ((IconTextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_exit))
                        .setOnClickListener(v -> infoPanel.onExitClick(v));
                RuntimeRequest request = menuHandler.runtime.getRequest();
                // The region label is set only with a request and a non-empty region name;
                // otherwise it keeps the layout text.
                if (request != null && infoPanel.regionText != null && !TextUtils.isEmpty(request.regionName)) {
                    infoPanel.regionText.setText(UrlBuilder.newBuilder("\u670d\u52a1\u5668:").append(request.regionName).toString());
                }
                TextView delayText = infoPanel.delayText;
                if (delayText != null) {
                    // The delay label starts at 0ms.
                    delayText.setText("\u5ef6\u65f6:0ms");
                }
                View faqView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_faq);
                faqView.setOnClickListener(v -> MobileMenuHandler.InfoPanel.onFaqClick(faqView, v));
                infoPanel.noFreeVipText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_no_free_vip);
                infoPanel.freeVipLayout = menuLayout.findViewById(R.id.gaming_mobile_view_menu_free_vip_layout);
                infoPanel.freeVipText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_free_vip_text);
                infoPanel.miniFreeTimeName = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_name);
                infoPanel.miniFreeTimeText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_text);
                infoPanel.miniVipLayout = menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_layout);
                infoPanel.miniVipName = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_name);
                infoPanel.miniVipText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_text);
                infoPanel.miniVipTimeName = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_time_name);
                infoPanel.paymentLayout = menuLayout.findViewById(R.id.gaming_mobile_view_menu_payment_layout);
                Button chargeButton = infoPanel.chargeButton;
                if (chargeButton != null) {
                    chargeButton.setOnClickListener(v -> infoPanel.onChargeClick(v));
                    // Hidden when time support is off. When pay is disabled, the payment layout
                    // and charge button are hidden only if both views exist.
                    if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                        infoPanel.chargeButton.setVisibility(View.GONE);
                    }
                }
                if (MiniV1Config.INSTANCE.isPayDisabled()) {
                    View paymentLayout = infoPanel.paymentLayout;
                    if (paymentLayout != null && infoPanel.chargeButton != null) {
                        paymentLayout.setVisibility(View.GONE);
                        infoPanel.chargeButton.setVisibility(View.GONE);
                    }
                }
            }

            MobileMenuHandler.SettingPanel settingPanel = menuHandler.settingPanel;
            if (menuLayout != null) {
                // The play timer restarts from zero with a 1000 ms tick only when play time is
                // shown and the screen is on. Otherwise the helper is created but not started
                // here.
                CountUpHelper countUpHelper = settingPanel.countUpHelper = new CountUpHelper(menuLayout);
                if (settingPanel.showPlayTime) {
                    countUpHelper.listener = new PlayTimerListener(settingPanel);
                    if (ScreenStateTracker.INSTANCE.isScreenOn()) {
                        CountUpHelper helper = settingPanel.countUpHelper;
                        helper.count = 0;
                        helper.lastCount = 0;
                        helper.start(1000L, settingPanel.timerCallback);
                    }
                }
                settingPanel.operationPanel = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation_panel);
                settingPanel.networkLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_network_layout);
                View netStatView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_switch_net_stat);
                // Each toggle may be a SwitchButton or a SwitchImageView depending on the layout.
                // Only the field matching the found type is set.
                if (netStatView instanceof SwitchButton) {
                    (settingPanel.netStatSwitch = (SwitchButton) netStatView)
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onNetStatChecked(button, checked, byUser));
                } else if (netStatView instanceof SwitchImageView) {
                    (settingPanel.netStatImage = (SwitchImageView) netStatView)
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onNetStatSwitched(view1, isOn, byUser));
                }
                settingPanel.highFpsLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_high_fps_layout);
                View highFpsView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_high_fps_ball);
                if (highFpsView instanceof SwitchButton) {
                    (settingPanel.highFpsSwitch = (SwitchButton) highFpsView)
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onHighFpsChecked(button, checked, byUser));
                } else if (highFpsView instanceof SwitchImageView) {
                    (settingPanel.highFpsImage = (SwitchImageView) highFpsView)
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onHighFpsSwitched(view1, isOn, byUser));
                }
                settingPanel.hideBallLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_hide_ball_layout);
                View hideBallView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_hide_ball);
                // The stored state is set before the listener is attached, so restoring it does
                // not fire the change handler.
                if (hideBallView instanceof SwitchButton) {
                    (settingPanel.hideBallSwitch = (SwitchButton) hideBallView)
                            .setChecked(ExtFunctionsKt.isMobileHideFloatingBall(menuHandler.menuView.getContext()));
                    settingPanel.hideBallSwitch
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onHideBallChecked(button, checked, byUser));
                } else if (hideBallView instanceof SwitchImageView) {
                    (settingPanel.hideBallImage = (SwitchImageView) hideBallView)
                            .setIsOn(ExtFunctionsKt.isMobileHideFloatingBall(menuHandler.menuView.getContext()));
                    settingPanel.hideBallImage
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onHideBallSwitched(view1, isOn, byUser));
                }
                settingPanel.downloadLayout = (ConstraintLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout);
                settingPanel.downloadLayout2 = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout_2);
                settingPanel.downloadLayout3 = menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout_3);
                settingPanel.downloadTitle = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_title);
                settingPanel.downloadButton = (IconButton) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_btn);
                settingPanel.downloadTip = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_tip);
                settingPanel.downloadProgress = (ProgressBar) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_progress_bar);
                settingPanel.downloadRedDot = (ImageView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_red);
                boolean downloadSwitch = MiniV1Config.INSTANCE.getBoolean("mini", "download_office_switch", false);
                NcgLog.infoTagged("MobileMenuHandler", "isOpenDownloadSwitch: " + downloadSwitch);
                // Registered whether or not the download block is shown; onDetachedFromWindow
                // removes it.
                ScreenStateTracker.INSTANCE.addListener(settingPanel);
                if (downloadSwitch) {
                    // Invalid data is handled like the switch being off: the block is hidden and
                    // the panel's top padding becomes 8dp.
                    if (!(settingPanel.downloadData = new MiniDownloadData(
                            MiniV1Config.INSTANCE.getString("mini", "apk_package", ""),
                            MiniV1Config.INSTANCE.getString("mini", "apk_game_office_url", ""),
                            MiniV1Config.INSTANCE.getString("mini", "apk_md5", ""))).isValid()) {
                        NcgLog.errorTagged("MobileMenuHandler", "handleMiniDownload data invalid");
                        settingPanel.downloadLayout.setVisibility(View.GONE);
                        View operationPanel = settingPanel.operationPanel;
                        if (operationPanel != null) {
                            int top = ExtFunctionsKt.dpToPx(8);
                            operationPanel.setPadding(operationPanel.getPaddingLeft(), top,
                                    operationPanel.getPaddingRight(), operationPanel.getPaddingBottom());
                        }
                    } else {
                        // onDetachedFromWindow removes this listener and releases the downloader.
                        settingPanel.downloader.addListener(settingPanel);
                        settingPanel.downloadButton.setOnClickListener(v -> settingPanel.onDownloadClick(v));
                        settingPanel.downloader.init(menuHandler.menuView.getContext(), settingPanel.downloadData);
                    }
                } else {
                    settingPanel.downloadLayout.setVisibility(View.GONE);
                    View operationPanel = settingPanel.operationPanel;
                    if (operationPanel != null) {
                        int top = ExtFunctionsKt.dpToPx(8);
                        operationPanel.setPadding(operationPanel.getPaddingLeft(), top,
                                operationPanel.getPaddingRight(), operationPanel.getPaddingBottom());
                    }
                }
                settingPanel.updateLayout(settingPanel.portrait);
            }
            (menuHandler.qualityView = (MobileMenuQualityView) menuHandler.menuLayout
                    .findViewById(R.id.gaming_mobile_view_menu_quality)).setHandle(menuHandler);
            // The menu starts hidden after the first inflation.
            menuHandler.setMenuVisibility(View.GONE);
        }
        // Started on every attach and stopped in onDetachedFromWindow.
        menuHandler.runtime.getStatsTracker().start(menuHandler.runtime, stats -> menuHandler.onStatsUpdate(stats));
        CursorDevice cursorDevice = menuHandler.runtime.getCursorDevice();
        CursorDevice.Listener cursorListener = event -> menuHandler.onCursorChanged(event);
        ((HeartbeatTask) cursorDevice).cursorListener = cursorListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        // The float ball is hidden by default. It stays only when the activity's base fragment is
        // a MobileFragment that is not being removed.
        boolean shouldHideBall = true;
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_layout_id);
            if (fragment instanceof MobileFragment) {
                shouldHideBall = fragment.isRemoving();
            }
        }
        ((EventBusImpl) EventBuses.global).unregister(menuHandler);
        // Pairs with the start in onAttachedToWindow.
        menuHandler.runtime.getStatsTracker().stop();
        MobileMenuHandler.SettingPanel settingPanel = menuHandler.settingPanel;
        settingPanel.downloader.removeListener(settingPanel);
        // pause is called only in downloadState 2, and always before release.
        if (settingPanel.downloadState == 2) {
            settingPanel.downloader.pause();
        }
        settingPanel.downloader.release();
        ScreenStateTracker.INSTANCE.removeListener(settingPanel);
        // Removing the pending task keeps it from running on the app handler after detach.
        if (settingPanel.delayedTask != null) {
            CGApp.getMainHandler().removeCallbacks(settingPanel.delayedTask);
        }
        if (shouldHideBall) {
            menuHandler.floatBall.hide();
        }
        // super runs last, after all teardown.
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tall means narrower than high. A 1080x2340 frame gives true; a 2340x1080 or square frame
        // gives false.
        boolean isCrossLayout = (right - left) < (bottom - top);
        MobileMenuQualityView qualityView = menuHandler.qualityView;
        if (qualityView != null) {
            // Called on every layout pass; the quality view ignores a repeated value.
            qualityView.setOrientation(isCrossLayout);
        }
        MobileMenuHandler.SettingPanel settingPanel = menuHandler.settingPanel;
        // Panels are updated only when the flag changes, so a pass with the same shape does no
        // work.
        if (settingPanel.portrait != isCrossLayout) {
            settingPanel.portrait = isCrossLayout;
            settingPanel.updateLayout(isCrossLayout);
        }
        MobileMenuHandler.InfoPanel infoPanel = menuHandler.infoPanel;
        if (infoPanel.portrait != isCrossLayout) {
            infoPanel.portrait = isCrossLayout;
            View leftView = infoPanel.leftView;
            if (leftView != null && infoPanel.operationLayout != null) {
                ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
                // Portrait uses a 5dp left margin and a 150dp operation width; landscape uses 57dp
                // and 280dp. The background width is the left view's width param plus the new
                // operation width.
                leftParams.leftMargin = ExtFunctionsKt.dpToPx(infoPanel.portrait ? 5.0F : 57.0F);
                ViewGroup.MarginLayoutParams operationParams =
                        (ViewGroup.MarginLayoutParams) infoPanel.operationLayout.getLayoutParams();
                operationParams.width = ExtFunctionsKt.dpToPx(infoPanel.portrait ? 150.0F : 280.0F);
                View backgroundView = infoPanel.backgroundView;
                if (backgroundView != null) {
                    ((ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams()).width = leftParams.width
                            + operationParams.width;
                }
            }
        }
    }
}
