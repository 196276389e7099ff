/*
 * Hosts the in-game mobile menu and ties its views to a PlayTimer controller while the view is
 * attached to a window. On the first attach it inflates the menu into the controller's container.
 * It then binds the info panel (menuViews) and the settings and download panel
 * (downloadController), wires their listeners and uses config to hide rows. A later attach, once
 * menuView exists, only restores the screen and download registrations. Every attach registers the
 * controller on the global event bus and hooks the net stats reporter and cursor, and
 * onDetachedFromWindow undoes those registrations and cancels downloads. onLayout pushes a
 * narrower-than-tall flag to the quality view and both panels.
 */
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
import app.game.netstats.NetStatsReporter;
import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.mini.menu.PlayTimerListener;
import app.xlog.NcgLog;
import app.network.ScreenStateTracker;
import app.common.util.CountUpHelper;
import app.util.UrlBuilder;
import app.gaming.keymap.ExtFunctionsKt;

public class MobileMenuView extends FrameLayout {
    /**
     * Created once in the constructor and kept for the view's lifetime. It owns the container,
     * both panels and the menuView reference that later attaches check.
     */
    @NonNull public final PlayTimer menuHandler;

    public MobileMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        menuHandler = new PlayTimer(this, context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(menuHandler);
        menuHandler.refreshBall(true);
        // A null menuView means the menu has not been built yet. Otherwise the else branch reuses
        // the existing views and only restores registrations.
        if (menuHandler.menuView == null) {
            NcgLog.infoTagged("MobileMenuHandler", "initView");
            // Inflated with attachToRoot false and then added at index 0, so the menu sits beneath
            // the container's existing children. The menu root is stored in menuView, and a tap on
            // it hides the menu.
            View view = LayoutInflater.from(menuHandler.container.getContext())
                    .inflate(R.layout.gaming_mobile_view_menu, menuHandler.container, false);
            menuHandler.container.addView(view, 0);
            (menuHandler.menuView = menuHandler.container.findViewById(R.id.gaming_mobile_view_menu_layout))
                    .setOnClickListener(v -> menuHandler.hideMenu(v));

            View menuLayout = menuHandler.menuView;
            PlayTimer.MenuViews infoPanel = menuHandler.menuViews;
            if (menuLayout != null) {
                infoPanel.regionText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_region);
                infoPanel.delayText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_delay);
                infoPanel.fpsToggleContainer = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation_layout);
                infoPanel.getTimeButton = (Button) menuLayout.findViewById(R.id.gaming_mobile_view_menu_charge);
                infoPanel.mainRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_left);
                infoPanel.faqButton = menuLayout.findViewById(R.id.gaming_mobile_view_menu_bg);
                // If onLayout has already marked the panel as narrower than tall, the narrow 5dp
                // margin and 150dp width are applied now. onLayout only updates these views when
                // its flag changes, so they would otherwise keep the layout's sizes.
                if (infoPanel.isSelected && infoPanel.fpsToggleContainer != null) {
                    View leftView = infoPanel.mainRow;
                    if (leftView != null) {
                        ((ViewGroup.MarginLayoutParams) leftView.getLayoutParams()).leftMargin = ExtFunctionsKt.dpToPx(5.0F);
                        ((ViewGroup.MarginLayoutParams) infoPanel.fpsToggleContainer.getLayoutParams()).width = ExtFunctionsKt.dpToPx(150.0F);
                    }
                }
                (infoPanel.fpsToggle = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation)).setSelected(true);
                // fpsToggle has just been marked selected, so the check below always picks the
                // bold typeface.
                View operationTab = infoPanel.fpsToggle;
                if (operationTab instanceof TextView) {
                    ((TextView) operationTab).setTypeface(operationTab.isSelected()
                            ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // The tab's tap goes to onAddTimeClick and the exit icon's tap goes to
                // onCloseClick, both on the info panel.
                infoPanel.fpsToggle.setOnClickListener(v -> infoPanel.onAddTimeClick(v));
                ((IconTextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_exit))
                        .setOnClickListener(v -> infoPanel.onCloseClick(v));
                // The region label is filled only when a request exists and has a non-empty region
                // name. Otherwise the text from the layout stays.
                RuntimeRequest request = menuHandler.gameSession.getRequest();
                if (request != null && infoPanel.regionText != null && !TextUtils.isEmpty(request.regionName)) {
                    infoPanel.regionText.setText(UrlBuilder.newBuilder("\u670d\u52a1\u5668:").append(request.regionName).toString());
                }
                TextView delayText = infoPanel.delayText;
                // The delay label starts at 0ms each time the menu is built.
                if (delayText != null) {
                    delayText.setText("\u5ef6\u65f6:0ms");
                }
                // The FAQ view itself is passed to the static handler along with the clicked view.
                View faqView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_faq);
                faqView.setOnClickListener(v -> PlayTimer.MenuViews.onFaqClick(faqView, v));
                infoPanel.freeTimeText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_no_free_vip);
                infoPanel.vipRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_free_vip_layout);
                infoPanel.vipInfoText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_free_vip_text);
                infoPanel.freeTimeValue = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_name);
                infoPanel.freeTimeTip = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_text);
                infoPanel.freeRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_layout);
                infoPanel.accountText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_name);
                infoPanel.payTimeText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_text);
                infoPanel.payTimeValue = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_mini_vip_time_name);
                infoPanel.accountRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_payment_layout);
                Button chargeButton = infoPanel.getTimeButton;
                if (chargeButton != null) {
                    chargeButton.setOnClickListener(v -> infoPanel.onGetTimeClick(v));
                    // Hidden when time support is off. In the free model, the payment layout
                    // and charge button are hidden only if both views exist.
                    if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                        infoPanel.getTimeButton.setVisibility(View.GONE);
                    }
                }
                if (MiniV1Config.instance.isFreeModel()) {
                    View paymentLayout = infoPanel.accountRow;
                    if (paymentLayout != null && infoPanel.getTimeButton != null) {
                        paymentLayout.setVisibility(View.GONE);
                        infoPanel.getTimeButton.setVisibility(View.GONE);
                    }
                }
            }

            PlayTimer.DownloadController settingPanel = menuHandler.downloadController;
            if (menuLayout != null) {
                // A count-up helper is created on every build. It only gets a callback, and can
                // only start, when cellular increase is enabled.
                CountUpHelper countUpHelper = settingPanel.downloadTimer = new CountUpHelper(menuLayout);
                if (settingPanel.cellularIncreaseEnabled) {
                    countUpHelper.callback = new PlayTimerListener(settingPanel);
                    // Counting starts only while the screen is on. Both counters are reset to 0
                    // first, so the count begins from zero, with 1000L and cellularRemindTime as
                    // the start arguments.
                    if (ScreenStateTracker.instance.isScreenOn()) {
                        CountUpHelper helper = settingPanel.downloadTimer;
                        helper.currentCount = 0;
                        helper.defaultValue = 0;
                        helper.start(1000L, settingPanel.cellularRemindTime);
                    }
                }
                settingPanel.fpsRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_operation_panel);
                settingPanel.cellularLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_network_layout);
                View netStatView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_switch_net_stat);
                // The layout may supply either switch type. Only the field for the type found is
                // assigned, and the other field is left untouched; the high-fps and hide-ball
                // switches below follow the same pattern.
                if (netStatView instanceof SwitchButton) {
                    (settingPanel.netSwitch = (SwitchButton) netStatView)
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onNetSwitchChanged(button, checked, byUser));
                } else if (netStatView instanceof SwitchImageView) {
                    (settingPanel.netImageSwitch = (SwitchImageView) netStatView)
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onNetViewChanged(view1, isOn, byUser));
                }
                settingPanel.fpsLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_high_fps_layout);
                View highFpsView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_high_fps_ball);
                if (highFpsView instanceof SwitchButton) {
                    (settingPanel.fpsSwitch = (SwitchButton) highFpsView)
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onFpsSwitchChanged(button, checked, byUser));
                } else if (highFpsView instanceof SwitchImageView) {
                    (settingPanel.fpsImageSwitch = (SwitchImageView) highFpsView)
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onFpsViewChanged(view1, isOn, byUser));
                }
                settingPanel.hmyLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_hide_ball_layout);
                View hideBallView = menuLayout.findViewById(R.id.gaming_mobile_view_menu_hide_ball);
                // The saved hide-ball state is applied before the listener is attached. Restoring
                // it therefore does not fire onFloatingBallSwitch or onFloatingBallChanged.
                if (hideBallView instanceof SwitchButton) {
                    (settingPanel.ballSwitch = (SwitchButton) hideBallView)
                            .setChecked(ExtFunctionsKt.isMobileHideFloatingBall(menuHandler.container.getContext()));
                    settingPanel.ballSwitch
                            .setOnCheckedChangeListener((button, checked, byUser) -> settingPanel.onFloatingBallSwitch(button, checked, byUser));
                } else if (hideBallView instanceof SwitchImageView) {
                    (settingPanel.ballImageSwitch = (SwitchImageView) hideBallView)
                            .setIsOn(ExtFunctionsKt.isMobileHideFloatingBall(menuHandler.container.getContext()));
                    settingPanel.ballImageSwitch
                            .setOnSwitchChangeListener((view1, isOn, byUser) -> settingPanel.onFloatingBallChanged(view1, isOn, byUser));
                }
                settingPanel.rootLayout = (ConstraintLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout);
                settingPanel.downloadLayout = (LinearLayout) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout_2);
                settingPanel.ballRow = menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_layout_3);
                settingPanel.statusText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_title);
                settingPanel.actionButton = (IconButton) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_btn);
                settingPanel.progressText = (TextView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_tip);
                settingPanel.progressBar = (ProgressBar) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_progress_bar);
                settingPanel.downloadIcon = (ImageView) menuLayout.findViewById(R.id.gaming_mobile_view_menu_download_red);
                // Defaults to false when the config key is absent, and a false value hides the
                // download row.
                boolean downloadSwitch = MiniV1Config.instance.getBoolean("mini", "download_office_switch", false);
                NcgLog.infoTagged("MobileMenuHandler", "isOpenDownloadSwitch: " + downloadSwitch);
                // Registered whatever the switch says, matching the unconditional unregister in
                // onDetachedFromWindow.
                ScreenStateTracker.instance.register(settingPanel);
                if (downloadSwitch) {
                    // The task is built from three config strings that default to empty. When
                    // isValid rejects it, the row is hidden exactly as if the switch were off.
                    if (!(settingPanel.downloadTask = new MiniDownloadData(
                            MiniV1Config.instance.getNonEmptyString("mini", "apk_package", ""),
                            MiniV1Config.instance.getNonEmptyString("mini", "apk_game_office_url", ""),
                            MiniV1Config.instance.getNonEmptyString("mini", "apk_md5", ""))).isValid()) {
                        NcgLog.errorTagged("MobileMenuHandler", "handleMiniDownload data invalid");
                        settingPanel.rootLayout.setVisibility(View.GONE);
                        View operationPanel = settingPanel.fpsRow;
                        if (operationPanel != null) {
                            // With the download row gone, the operation panel gets an 8dp top
                            // padding while its left, right and bottom padding are kept.
                            int top = ExtFunctionsKt.dpToPx(8);
                            operationPanel.setPadding(operationPanel.getPaddingLeft(), top,
                                    operationPanel.getPaddingRight(), operationPanel.getPaddingBottom());
                        }
                    } else {
                        // A valid task makes the panel a download listener, wires the download
                        // button, and checks whether the package is installed in the container's
                        // context.
                        settingPanel.downloadEngine.addListener(settingPanel);
                        settingPanel.actionButton.setOnClickListener(v -> settingPanel.onDownloadButtonClick(v));
                        settingPanel.downloadEngine.checkInstalled(menuHandler.container.getContext(), settingPanel.downloadTask);
                    }
                } else {
                    settingPanel.rootLayout.setVisibility(View.GONE);
                    View operationPanel = settingPanel.fpsRow;
                    if (operationPanel != null) {
                        int top = ExtFunctionsKt.dpToPx(8);
                        operationPanel.setPadding(operationPanel.getPaddingLeft(), top,
                                operationPanel.getPaddingRight(), operationPanel.getPaddingBottom());
                    }
                }
                // Applies the flag onLayout may already have stored. onLayout calls
                // setVerticalLayout only when the flag changes, so a panel built afterwards would
                // otherwise miss it.
                settingPanel.setVerticalLayout(settingPanel.downloadStarted);
            }
            (menuHandler.qualityView = (MobileMenuQualityView) menuHandler.menuView
                    .findViewById(R.id.gaming_mobile_view_menu_quality)).setHandle(menuHandler);
            // The quality view has just been given this controller as its handle, so its clicks
            // can hide the menu. The newly built menu itself starts hidden.
            menuHandler.setMenuVisibility(View.GONE);
        } else {
            // Re-attach path. It restores the screen registration that detach removed. For a valid
            // task kept from the first build, it also re-adds the download listener and rechecks
            // the install.
            PlayTimer.DownloadController settingPanel = menuHandler.downloadController;
            ScreenStateTracker.instance.register(settingPanel);
            if (settingPanel.downloadTask != null && settingPanel.downloadTask.isValid()) {
                settingPanel.downloadEngine.addListener(settingPanel);
                settingPanel.downloadEngine.checkInstalled(menuHandler.container.getContext(), settingPanel.downloadTask);
            }
        }
        ((NetStatsReporter) menuHandler.gameSession.getRtcReporter()).addListener(menuHandler.menuViews);
        // Both paths reach this point. menuViews is added to the net stats reporter, and detach
        // removes it again. The cursor listener field is overwritten on each attach, and each
        // event is cast to Boolean before it updates the ball.
        CursorDevice cursorDevice = menuHandler.gameSession.getCursor();
        CursorDevice.Listener cursorListener = event -> menuHandler.updateBall((Boolean) event);
        ((HeartbeatTask) cursorDevice).cursorListener = cursorListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        // The ball is hidden by default. It stays only when the activity's base fragment is a
        // MobileFragment that is not being removed; any other context or fragment type hides it.
        boolean shouldHideBall = true;
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_layout_id);
            if (fragment instanceof MobileFragment) {
                shouldHideBall = fragment.isRemoving();
            }
        }
        ((EventBusImpl) EventBuses.global).unregister(menuHandler);
        ((NetStatsReporter) menuHandler.gameSession.getRtcReporter()).removeListener(menuHandler.menuViews);
        // The panel stops receiving download events before the engine is paused or cancelled.
        PlayTimer.DownloadController settingPanel = menuHandler.downloadController;
        settingPanel.downloadEngine.removeListener(settingPanel);
        // pause is called only in downloadState 2, and always before cancelDownload.
        if (settingPanel.downloadStatus == 2) {
            settingPanel.downloadEngine.pause();
        }
        // The download is cancelled on every detach, whatever its status.
        settingPanel.downloadEngine.cancelDownload();
        ScreenStateTracker.instance.unregister(settingPanel);
        // A pending tip callback is dropped from the main handler so that it cannot run against
        // the detached menu.
        if (settingPanel.downloadTipRunnable != null) {
            CGApp.getMainHandler().removeCallbacks(settingPanel.downloadTipRunnable);
        }
        if (shouldHideBall) {
            menuHandler.ballHandler.hideBall();
        }
        // The parent detach runs last, after all listeners and callbacks have been released.
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // True when the view is narrower than it is tall. For example, 1080 by 2340 px gives 1080
        // < 2340, so true, while 2340 by 1080 gives false. Equal sides count as false.
        boolean isCrossLayout = (right - left) < (bottom - top);
        MobileMenuQualityView qualityView = menuHandler.qualityView;
        // Null until the first attach finds the quality view. Its setOrientation ignores unchanged
        // values, so calling it on every pass is cheap.
        if (qualityView != null) {
            qualityView.setOrientation(isCrossLayout);
        }
        PlayTimer.DownloadController settingPanel = menuHandler.downloadController;
        // downloadStarted holds the last flag, so setVerticalLayout runs only when orientation
        // changes, not on every layout pass.
        if (settingPanel.downloadStarted != isCrossLayout) {
            settingPanel.downloadStarted = isCrossLayout;
            settingPanel.setVerticalLayout(isCrossLayout);
        }
        PlayTimer.MenuViews infoPanel = menuHandler.menuViews;
        // isSelected holds the same flag for the info panel. On a change, the left row gets a 5dp
        // margin when true or 57dp when false, and the operation area gets 150dp or 280dp width.
        if (infoPanel.isSelected != isCrossLayout) {
            infoPanel.isSelected = isCrossLayout;
            View leftView = infoPanel.mainRow;
            if (leftView != null && infoPanel.fpsToggleContainer != null) {
                ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();
                leftParams.leftMargin = ExtFunctionsKt.dpToPx(infoPanel.isSelected ? 5.0F : 57.0F);
                ViewGroup.MarginLayoutParams operationParams =
                        (ViewGroup.MarginLayoutParams) infoPanel.fpsToggleContainer.getLayoutParams();
                operationParams.width = ExtFunctionsKt.dpToPx(infoPanel.isSelected ? 150.0F : 280.0F);
                // The background view's width becomes the left row's layout width plus the new
                // operation width.
                View backgroundView = infoPanel.faqButton;
                if (backgroundView != null) {
                    ((ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams()).width = leftParams.width
                            + operationParams.width;
                }
            }
        }
    }
}
