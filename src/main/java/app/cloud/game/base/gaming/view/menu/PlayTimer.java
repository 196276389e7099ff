/*
 * Runs the in-game floating menu for a streamed game. It slides a menu view in and out over a
 * container, swaps it with a floating ball, and reacts to event-bus messages for push popups, ball
 * taps, socket state, account time, back presses and resolution. DownloadController tracks
 * download and install of a local app package as a single status byte; that byte picks the action
 * button's label, the ball's expanded state and the exit dialog's wording. MenuViews holds the
 * menu's text views and draws region and latency from network snapshots, but only while it is
 * registered as a listener, which happens when the menu becomes visible. View fields start null
 * and must be bound before the handlers that use them run. DownloadController's progress widgets
 * are used without null checks.
 */
package app.cloud.game.base.gaming.view.menu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.netease.android.cloud.push.data.ResponsePlayingPopupTime;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.commonui.view.IconButton;
import com.netease.android.cloudgame.commonui.view.SwitchButton;
import com.netease.android.cloudgame.commonui.view.SwitchImageView;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.download.AbstractDownloader;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.cloudgame.gaming.view.menu.MobileMenuQualityView;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.web.NWebView;

import app.common.util.CountUpHelper;
import app.ui.dialog.SimpleDialog;
import app.ui.dialog.CommonDialogHelper;
import app.zennorio.config.LocalMiniPrefs;
import app.zennorio.config.MiniV1Config;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.gaming.download.ResultHolder;
import app.gaming.download.MiniDownloadData;
import app.gaming.download.MiniDownloader;
import app.gaming.download.VideoData;
import app.gaming.mouse.MouseHelper;
import app.gaming.coin2.StreamStatus;
import app.gaming.notify.CenterNotifier;
import app.gaming.notify.PaymentBallHandler;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.network.ScreenStateTracker;
import app.network.TaskLifecycle;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.ProtocolService;
import app.cloud.game.base.service.export.api.VaInstallEvent;
import app.mini.menu.AnimationEndAdapter;
import app.mini.menu.MenuShowTask;
import app.platform.misc.ActionCallback;
import app.platform.misc.ApkInstaller;
import app.platform.misc.JsonUtils;
import app.platform.misc.TimeFormatter;
import app.gaming.keymap.ExtFunctionsKt;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimer {
    /**
     * Values for DownloadController.downloadStatus. That field starts at 0, which matches none of
     * these, so until the downloader reports a state the click handler does nothing and the exit
     * dialog keeps its default wording.
     */
    private static final byte STATUS_NOT_INSTALLED = 1;
    private static final byte STATUS_STARTED = 2;
    private static final byte STATUS_PAUSED = 3;
    private static final byte STATUS_FINISHED = 4;
    private static final byte STATUS_ERROR = 5;
    private static final byte STATUS_LAUNCHED = 6;
    /**
     * Bytes per mebibyte, kept as a double so the percentage maths below is floating-point;
     * 5242880 bytes of 10485760 gives 5242880/MB / (10485760/MB) * 100 = 50.
     */
    private static final double MB = 1024 * 1024.0;

    /**
     * Root of the menu layout. Its visibility decides whether the ball may attach and whether
     * MenuViews draws network snapshots.
     */
    @Nullable
    public View menuView;
    /**
     * Created on the first valid push popup and reused after that, so later popups only load a new
     * URL into it.
     */
    @Nullable
    public NWebView webView;
    @Nullable
    public MobileMenuQualityView qualityView;
    /**
     * Both helpers are inner classes, so they read and write this object's container, session and
     * menu view directly.
     */
    public final MenuViews menuViews = new MenuViews();
    public final DownloadController downloadController = new DownloadController();
    /**
     * Refreshed on every user-info response; false until the first one arrives.
     */
    public boolean isVip = false;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final BallView.FloatingHandler ballHandler;
    /**
     * Resolved from the context once, in the constructor. The reporter below is also read only
     * there, so a reporter attached to the session later is never seen here.
     */
    public final GameRuntime gameSession;
    @Nullable
    public final IRtcReporter rtcReporter;

    /**
     * The context must resolve to a game runtime through ExtFunctionsKt.getRuntime, because the
     * session's reporter is read right away.
     */
    public PlayTimer(@NonNull FrameLayout container, @NonNull Context context) {
        this.container = container;
        this.ballHandler = new BallView.FloatingHandler();

        gameSession = ExtFunctionsKt.getRuntime(context);
        rtcReporter = gameSession.getRtcReporter();
    }

    /**
     * Nothing happens unless the container's context is an Activity. The Activity is finished
     * through the stopRuntime callback.
     */
    public static void finishHost(PlayTimer timer) {
        // With any other kind of context this does nothing, so the host stays open.
        if (timer.container.getContext() instanceof Activity) {
            ExtFunctionsKt.getRuntime(timer.container.getContext())
                    .stopRuntime(((Activity) timer.container.getContext())::finish);
        }
    }

    /**
     * Shows or hides the menu and keeps its side effects paired. Showing reports the open, slides
     * the menu in and subscribes MenuViews to network snapshots. Hiding unsubscribes it, resets
     * the session, reselects the tab for cloud-mobile requests and re-attaches the floating ball.
     */
    public final void setMenuVisibility(int visibility) {
        if (menuView != null) {
            menuView.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_menu", null);
            // Animates from 0 to the container width over 500 ms at a steady rate.
            // AnimationEndAdapter receives this object so it can act when the slide ends.
            ValueAnimator va = ValueAnimator.ofFloat(0, container.getWidth());
            va.setDuration(500);
            va.setInterpolator(new LinearInterpolator());
            va.addListener(new AnimationEndAdapter(this));
            // Slide the menu in from the left edge of the container
            va.addUpdateListener((animation) -> {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Float) {
                    // Maps the animated value to a negative left margin. With a 1000 px container,
                    // a value of 250 gives -750 and the final 1000 gives 0, so the menu ends flush
                    // with the left edge.
                    int i = ((Float) obj).intValue() - container.getWidth();
                    // Layout params are only changed while the menu is attached, so an update that
                    // arrives after the view is removed is dropped.
                    if (menuView != null && ViewCompat.isAttachedToWindow(menuView)) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuView.getLayoutParams();
                        // Resets the top margin on each frame so the menu stays pinned to the top
                        // while it slides.
                        lp.topMargin = 0;
                        lp.leftMargin = i;
                        menuView.setLayoutParams(lp);
                    }
                }
            });
            va.start();
        }

        // The listener is added only on show and removed only on hide. MenuViews.onReport also
        // checks visibility, so snapshots that arrive late do not touch hidden views.
        if (visibility == View.VISIBLE) {
            if (rtcReporter != null) {
                ((NetStatsReporter) rtcReporter).addListener(menuViews);
            }
        } else {
            if (gameSession != null) {
                if (rtcReporter != null) {
                    ((NetStatsReporter) rtcReporter).removeListener(menuViews);
                }

                // Resets the session's state each time the menu closes.
                gameSession.reset();

                // For cloud-mobile requests, closing leaves the tab selected, so its toggle
                // container is visible the next time the menu opens.
                if (gameSession.getRequest() != null && gameSession.getRequest().isCloudMobile()) {
                    menuViews.setTabSelected(true);
                }
            }
        }

        // Passing false re-attaches the ball but leaves its expanded state alone.
        if (visibility != View.VISIBLE) {
            refreshBall(false);
        }
    }

    /**
     * Copies a server settings response into the UI and input. It sets the network switches, posts
     * network and key-alpha events, sets mouse sensitivity, records the frame-rate flag and
     * resumes an unfinished lite video if one was stored.
     */
    public final void applyCommonSetting(@NonNull CommonSettingResponse response) {
        DownloadController controller = downloadController;
        SwitchButton netSwitch = controller.netSwitch;
        if (netSwitch != null) {
            netSwitch.setChecked(response.showNetwork);
        }
        SwitchImageView netImageSwitch = controller.netImageSwitch;
        if (netImageSwitch != null) {
            netImageSwitch.setIsOn(response.showNetwork);
        }
        // Only the "on" state is broadcast here, so a false setting does not post an event to hide
        // an overlay that is already shown.
        if (response.showNetwork) {
            ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(true));
        }
        ((EventBusImpl) EventBuses.global).post(
                new InputView.KeyAlphaEvent(CommonSettingResponse.progress2Alpha(response.keyTransparency)));
        // Writes a static value, so the new sensitivity affects every mouse helper at once.
        MouseHelper.scale = response.getMouseSensitivity();
        CommonSettingResponse.Game game = response.game;
        if (game != null) {
            // isGameHighFps becomes true exactly when the game's target fps is 30. Once it is
            // non-null, the socket handler uses it directly instead of fetching settings again.
            controller.isGameHighFps = game.targetFps == 30;
        }
        // The stored record is parsed from the config store. It is resumed only when parsing gives
        // an object whose isValid check passes.
        VideoData video = JsonUtils.fromJson(
                MiniV1Config.instance.getNonEmptyString("mini_store", "lite_video_unfinished", ""), VideoData.class);
        if (video != null && video.isValid()) {
            // Marks the video as needing a resume and not paused before it is handed back to the
            // downloader.
            video.needResume = true;
            video.isPaused = false;
            NcgLog.infoTagged("MobileMenuHandler", "liteVideo: " + video);
            // Both the message queue and a request must exist. The queue is then treated as an
            // AbstractDownloader to start the lite video download.
            if (gameSession.getMessageQueue() != null && gameSession.getRequest() != null) {
                ResultHolder<String> downloader = gameSession.getMessageQueue();
                ((AbstractDownloader) downloader).downloadLiteVideo(container.getContext(), video);
            }
        }
    }

    /**
     * Shows a server-pushed popup page in the shared web view. Data marked invalid is ignored.
     */
    @Subscribe("on_push_message")
    public void on(ResponsePlayingPopupTime time) {
        if (time.isInValidData()) {
            return;
        }
        // The first popup creates the view, runs its setup and adds it to the container. Later
        // popups reuse it.
        if (webView == null) {
            webView = new NWebView(container.getContext(), null);
            webView.get().setup();
            container.addView(webView);
        }
        try {
            // Adds the user id, a fixed platform value and the current time in milliseconds. The
            // timestamp makes each load a distinct URL.
            Uri.Builder builder = Uri.parse(time.url).buildUpon();
            builder.appendQueryParameter("uid", ServiceLocator.getService(AccountService.class).getCurrentUid());
            builder.appendQueryParameter("platform", "2");
            builder.appendQueryParameter("t", String.valueOf(System.currentTimeMillis()));
            webView.get().loadUrl(builder.toString());
            // Raises the web view above the menu and ball, which were added to the same container.
            webView.bringToFront();
        } catch (Exception e) {
            NcgLog.errorStack(e);
        }
    }

    /**
     * A tap with the haptic flag set opens the menu. Any other tap closes it.
     */
    @Subscribe("on_ball_tap")
    public final void on(BallView.TapEvent event) {
        if (event.haptic) {
            DownloadController controller = downloadController;
            // If the local package is already installed, the download card switches to the
            // launched state before the menu opens, so its labels offer to open the game.
            if (ApkInstaller.isPackageInstalled(container.getContext(), MiniV1Config.getApkPackage())) {
                Button button = controller.actionButton;
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                controller.updateDownloadStatus(STATUS_LAUNCHED);
            }
            setMenuVisibility(View.VISIBLE);
            ((EventBusImpl) EventBuses.global).post(new PaymentBallHandler.TrialRemainEvent(this::on));
            ((EventBusImpl) EventBuses.global).post(new PaymentBallHandler.UserInfoSyncEvent(this::on));
            // The ball is hidden while the menu is open. Hiding the menu attaches it again through
            // refreshBall.
            ballHandler.hideBall();
            ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_run_ball", null);
        } else {
            setMenuVisibility(View.GONE);
        }
    }

    @Subscribe("on_load_html")
    public void on(LoadHtmlEvent event) {
        throw null;
    }

    /**
     * Decides whether to show the frame-rate card and which frame rate to request. A connected
     * event turns both off. A disconnected event shows the card and turns high fps on for the very
     * first run, or afterwards when the saved high_fps preference says so.
     */
    @Subscribe("on_socket_connected")
    public void on(SocketConnectedEvent event) {
        DownloadController controller = downloadController;
        boolean needSetDownloadLayout;
        boolean needSetFps;
        if (event.connected) {
            needSetFps = false;
            needSetDownloadLayout = false;
        } else {
            SharedPreferences sp = EnhanceManager.getContext()
                    .getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
            // The first-run flag is cleared right after it is read, so only the first disconnect
            // on a device forces high fps.
            boolean firstSetFps = sp.getBoolean("first_set_fps", true);
            sp.edit().putBoolean("first_set_fps", false).apply();

            if (firstSetFps) {
                needSetFps = true;
            } else {
                Context context = container.getContext();
                needSetFps = context != null && context
                        .getSharedPreferences("mobile_gaming_keyboard_shortcut", Context.MODE_PRIVATE)
                        .getBoolean("high_fps", false);
            }
            needSetDownloadLayout = true;
        }
        // If the flag is already known, it is applied at once. For example, a disconnect with
        // isGameHighFps false and the first-run flag set shows the card and calls changeFps(true).
        // A true flag hides the card and always requests 30.
        if (controller.isGameHighFps != null) {
            controller.setDownloadLayoutVisible(needSetDownloadLayout && !controller.isGameHighFps);
            controller.changeFps(needSetFps && !controller.isGameHighFps);
        } else {
            // If the flag is unknown, settings are fetched first. applyGameSettings then stores
            // the flag and applies the same two choices.
            gameSession.getKeyState().fetchCommonSetting(gameSession,
                    (response) -> controller.applyGameSettings(needSetDownloadLayout, needSetFps, response));
        }
    }

    @Subscribe("on_trial_remain")
    public final void on(TrialGameRemainResp resp) {
    }

    /**
     * Fills the account rows from a user-info response and, when configured, schedules the delayed
     * download prompt. A null response leaves the rows unchanged but still runs the scheduling
     * checks, which then skip because info is null.
     */
    @Subscribe("on_user_info")
    public final void on(UserInfoResponse info) {
        MenuViews views = menuViews;
        // Nothing is drawn unless all eight row views are bound, so a partly inflated layout is
        // left untouched.
        if (views.vipRow != null
                && views.vipInfoText != null
                && views.freeTimeTip != null
                && views.freeRow != null
                && views.freeTimeValue != null
                && views.payTimeText != null
                && views.payTimeValue != null
                && views.freeTimeText != null) {
            TextView accountText = views.accountText;
            if (accountText != null) {
                if (info != null) {
                    accountText.setText(MiniConfig.INSTANCE.getVipTimeName());
                    views.freeTimeValue.setText(MiniConfig.INSTANCE.getFreeTimeName());
                    views.payTimeValue.setText(MiniConfig.INSTANCE.getFeeTimeName());

                    // Free time is formatted with the English unit array. The separate free-time
                    // label is then hidden.
                    views.freeTimeTip.setText(TimeFormatter.instance.formatElapsed(info.free_time_left,
                            R.array.time_count_format_array_eng));
                    ExtFunctionsKt.gone(views.freeTimeText);

                    isVip = info.isVip();

                    // 是否是VIP用户
                    if (isVip) {
                        views.vipInfoText.setText(info.getMenuVipShortInfoMobile());
                        ExtFunctionsKt.visible(views.vipRow);
                    } else {
                        ExtFunctionsKt.gone(views.vipRow);
                    }

                    // 是否有游戏币时间，显示游戏币时间
                    long payTimeMs = info.m_pay_time;
                    if (payTimeMs > 0) {
                        String text = TimeFormatter.instance.formatElapsed(payTimeMs,
                                R.array.time_count_format_array_eng);
                        // Uses a smaller font when both the label and the value are long. A label
                        // of 5 characters with a 7-character time gives 9 sp. A 4-character label
                        // always gives 10 sp.
                        if (views.payTimeValue.length() > 4 && text.length() > 6) {
                            views.payTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                        } else {
                            views.payTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                        views.payTimeText.setText(text);
                        // The paid-time row is shown only when paid time is positive. Zero or
                        // negative time hides it.
                        ExtFunctionsKt.visible(views.freeRow);
                    } else {
                        ExtFunctionsKt.gone(views.freeRow);
                    }
                }

                // Quality selection is refreshed only when the quality view exists and both a
                // request and a response are present.
                if (gameSession.getRequest() != null && info != null) {
                    if (qualityView != null) {
                        qualityView.updateQualitySelection(gameSession.getRequest().quality);
                    }
                }
            }
        }

        DownloadController controller = downloadController;
        // The prompt timer runs only when the download-office switch is on, the configured delay
        // is positive and the response has a current play record.
        boolean needHide = MiniV1Config.instance.getBoolean("mini", "download_office_switch", false);
        int delayTime = MiniV1Config.instance.getInt("mini", "download_delay", 0);

        if (needHide && delayTime > 0 && info != null && info.GamePlaying != null) {
            byte status = controller.downloadStatus;
            // 已下载状态不需要延迟
            if (status != STATUS_FINISHED && status != STATUS_LAUNCHED
                    && !ExtFunctionsKt.getDownloadPrefs().getBoolean("tips_shown", false)) {
                UserInfoResponse.GamePlaying gamePlaying = info.GamePlaying;
                long recordTime = gamePlaying.playingTime;
                long systemTime = SystemClock.elapsedRealtime();
                // Adds the seconds elapsed since startedAt on the elapsed-realtime clock to the
                // recorded play time. With a delay of 600 s, 120 s recorded and a start 60000 ms
                // ago, playing time is 180 s and the prompt fires in 420 s.
                recordTime += (systemTime - gamePlaying.startedAt) / 1000;
                long delay = delayTime - recordTime;

                NcgLog.infoTagged("MobileMenuHandler",
                        "config delay:" + delayTime + " playingTime:" + recordTime + " delay:" + delay);

                if (delay > 0) {
                    // Any pending prompt is removed before reposting, so repeated user-info syncs
                    // restart the countdown instead of stacking prompts. The runnable is created
                    // once and reused.
                    if (controller.downloadTipRunnable != null) {
                        CGApp.getMainHandler().removeCallbacks(controller.downloadTipRunnable);
                    }
                    if (controller.downloadTipRunnable == null) {
                        controller.downloadTipRunnable = () -> controller.onRetryDownload();
                    }
                    // The delay is in seconds and is converted to milliseconds for the main-thread
                    // handler.
                    CGApp.getMainHandler().postDelayed(controller.downloadTipRunnable, delay * 1000);
                }
            }
        }
    }

    @Subscribe("va_install")
    public void on(VaInstallEvent event) {
        throw null;
    }

    /**
     * Takes a View so it can be bound directly as a click handler.
     */
    public void hideMenu(View v) {
        setMenuVisibility(View.GONE);
    }

    /**
     * With animation set, the ball is attached only while the menu is not showing. Without it, the
     * ball is hidden whatever the menu state.
     */
    public final void updateBall(boolean animation) {
        final boolean menuNotShow = menuView == null || menuView.getVisibility() != View.VISIBLE;
        if (animation) {
            if (menuNotShow) {
                ballHandler.attach(container);
            }
        } else {
            ballHandler.hideBall();
        }
    }

    /**
     * Always attaches the ball. When animating, it also expands the ball if the local package is
     * not installed and collapses it if it is.
     */
    public final void refreshBall(boolean animating) {
        ballHandler.attach(container);
        if (animating) {
            final boolean apkInstalled = ApkInstaller.isPackageInstalled(container.getContext(), MiniV1Config.getApkPackage());
            ballHandler.setExpanded(!apkInstalled);
        }
    }

    /**
     * Back presses always lead to the exit dialog, which picks its wording from the download
     * status.
     */
    @Subscribe("on_back_press")
    public void on(BackPressEvent event) {
        downloadController.showExitDialog();
    }

    @Subscribe("mobile_resolution")
    public final void on(ResolutionEvent event) {
        if (qualityView != null) {
            throw null;
        }
    }

    public static final class BackPressEvent {
    }

    /**
     * Carries whether the game socket is now connected. The handler treats false as a fresh
     * disconnect.
     */
    public static final class SocketConnectedEvent {
        public final boolean connected;

        public SocketConnectedEvent(boolean connected) {
            this.connected = connected;
        }
    }

    public static final class ResolutionEvent {
    }

    public static final class LoadHtmlEvent {
    }

    /**
     * Follows the local-package download through MiniDownloader callbacks and maps each callback
     * to a status byte with updateDownloadStatus. It also handles the menu's switch callbacks for
     * network stats, floating ball and frame rate. Status, percent and byte counters live here and
     * are read by the outer class's exit and ball logic.
     */
    public final class DownloadController implements MiniDownloader.DownloadObserver, TaskLifecycle {
        /**
         * Calls onRetryDownload when it fires. The user-info handler posts it with a delay and
         * removes it before posting again.
         */
        @Nullable
        public Runnable downloadTipRunnable;
        /**
         * Used only when cellular increase is enabled. onNetworkChanged reads it without a null
         * check, so it must be assigned before network changes arrive.
         */
        public CountUpHelper downloadTimer;
        @Nullable
        public SwitchButton netSwitch;
        @Nullable
        public SwitchImageView netImageSwitch;
        @Nullable
        public SwitchButton ballSwitch;
        @Nullable
        public SwitchImageView ballImageSwitch;
        @Nullable
        public SwitchButton fpsSwitch;
        @Nullable
        public SwitchImageView fpsImageSwitch;
        @Nullable
        public LinearLayout fpsLayout;
        @Nullable
        public LinearLayout cellularLayout;
        @Nullable
        public LinearLayout hmyLayout;
        @Nullable
        public LinearLayout downloadLayout;
        @Nullable
        public View fpsRow;
        @Nullable
        public View ballRow;
        public ConstraintLayout rootLayout;
        public TextView statusText;
        public TextView progressText;
        public IconButton actionButton;
        public ProgressBar progressBar;
        public ImageView downloadIcon;
        /**
         * Must be set before onNotInstalled or the mobile-data dialog run, because both read its
         * downloadUrl directly.
         */
        @Nullable
        public MiniDownloadData downloadTask;
        public boolean downloadStarted = false;
        public int downloadPercent = 0;
        public final MiniDownloader.DownloadControl downloadEngine;
        /**
         * Holds one of the STATUS_ values, or 0 before the first callback.
         */
        public byte downloadStatus = 0;
        /**
         * The last code from onError. Code 3 triggers a no-space toast, 4 forces a fresh download
         * on retry, and 2 or 6 resume automatically on Wi-Fi.
         */
        public int downloadErrorCode = 0;
        /**
         * Filled with the cached content length for the task URL. onNotInstalled reduces it by the
         * progress so far, and onStatusUpdate sets it to total minus progress, so it can hold
         * either a total or a remaining count. The mobile-data dialog prints it in GB.
         */
        public long downloadedBytes = 0;
        /**
         * Set on the first progress callback. The completion dialog appears only after a download
         * has made progress while this controller was alive.
         */
        public boolean downloadDialogShown = false;
        /**
         * Stays null until settings are known. It is then true when the game's target fps is 30.
         */
        @Nullable
        public Boolean isGameHighFps = null;
        /**
         * Adds up the cellular timer's count each time the device returns to Wi-Fi.
         */
        public int downloadRetryCount = 0;
        public boolean downloadPaused = false;
        /**
         * These four cellular settings are read once, when the controller is built. Later config
         * changes are not picked up.
         */
        public final boolean cellularIncreaseEnabled;
        public final boolean cellularIncreaseSingle;
        public final int cellularRemindTime;
        public final String cellularRemindText;

        DownloadController() {
            final MiniDownloader downloader = new MiniDownloader();
            // The engine is an inner task of a fresh MiniDownloader that belongs to this
            // controller.
            downloadEngine = downloader.new MiniDownloadTask();

            cellularIncreaseEnabled = MiniV1Config.instance.getInt("mini", "cellular_increase_switch", 0) == 1;
            // Only the exact value "single" sets this flag. A missing or different value leaves it
            // false.
            cellularIncreaseSingle = "single".equals(MiniV1Config.instance.getRawValue("mini", "cellular_increase_type"));
            cellularRemindTime = MiniV1Config.instance.getInt("mini", "cellular_increase_remind_time", 60);
            cellularRemindText = MiniV1Config.instance.getNonEmptyString("mini", "cellular_increase_remind_text", "");
        }

        /**
         * Asks the server to change the stream frame rate. Without a request it does nothing.
         * Otherwise both switches are disabled until the call returns, which stops repeated taps
         * from sending overlapping requests.
         */
        public void changeFps(boolean toHighFps) {
            if (gameSession.getRequest() == null) {
                return;
            }

            if (fpsSwitch != null) {
                fpsSwitch.setEnabled(false);
            }
            if (fpsImageSwitch != null) {
                fpsImageSwitch.setEnabled(false);
            }

            SimpleHttp.PostRequest request = new SimpleHttp.PostRequest<SimpleHttp.Response>(RuntimeEnv.buildUrl("/api/v2/client_data_transparent_transmission/%s", gameSession.getRequest().gameCode)) {
                {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject opData = new JSONObject();
                        // Sends "high" or "30" as the fps value, with op change_fps and the user
                        // and game codes.
                        opData.put("fps", toHighFps ? "high" : "30");

                        jsonObject.put("user_id", ServiceLocator.getService(AccountService.class).getCurrentUid());
                        jsonObject.put("game_code", gameSession.getRequest().gameCode);
                        jsonObject.put("op", "change_fps");
                        jsonObject.put("op_data", opData);

                        // The body is set only if all JSON puts succeed. A JSONException leaves
                        // the request's default body.
                        requestBody = jsonObject.toString();
                    } catch (JSONException ignore) {
                    }

                    // On success, re-enables the switches, saves the choice through setHighFps,
                    // and only flips switches whose state differs from the requested one. It then
                    // reports type 1 for high and 0 for 30.
                    successCallback = (response) -> {
                        NcgLog.infoTagged("MobileMenuHandler", "high-fps switch success");
                        if (fpsSwitch != null) {
                            fpsSwitch.setEnabled(true);
                        }
                        if (fpsImageSwitch != null) {
                            fpsImageSwitch.setEnabled(true);
                        }
                        ExtFunctionsKt.setHighFps(container.getContext(), toHighFps);

                        HashMap<String, Object> params = new HashMap<>();
                        if (gameSession.getRequest() != null) {
                            params.put("type", toHighFps ? 1 : 0);
                        }
                        if (fpsSwitch != null && fpsSwitch.isChecked() != toHighFps) {
                            fpsSwitch.setChecked(toHighFps);
                        }
                        if (fpsImageSwitch != null && fpsImageSwitch.isOn() != toHighFps) {
                            fpsImageSwitch.setIsOn(toHighFps);
                        }
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("frame_rate", params);
                    };
                    // On failure, re-enables the switches and sets them to the opposite of what
                    // was requested, so the toggle shows the unchanged frame rate.
                    errorCallback = (code, msg) -> {
                        if (fpsSwitch != null) {
                            fpsSwitch.setEnabled(true);
                            fpsSwitch.setChecked(!toHighFps);
                        }
                        if (fpsImageSwitch != null) {
                            fpsImageSwitch.setEnabled(true);
                            fpsImageSwitch.setIsOn(!toHighFps);
                        }
                        NcgLog.infoTagged("MobileMenuHandler", "high-fps switch failure, code = " + code +
                                ", msg = " + msg);
                    };
                }
            };
            SimpleHttp.instance.runOnPool(request);
        }

        /**
         * Shows hmyLayout only when show is true and the request is not a hmy, hsz or ali game. A
         * missing layout or request leaves it as it is.
         */
        public final void setDownloadLayoutVisible(boolean show) {
            if (hmyLayout == null || gameSession.getRequest() == null) {
                return;
            }

            hmyLayout.setVisibility((show && !gameSession.getRequest().isHmyGame() &&
                    !gameSession.getRequest().isHszGame() && !gameSession.getRequest().isAliGame()) ? View.VISIBLE : View.GONE);
        }

        /**
         * The notice appears once per install: the first time the network switch is turned off.
         * The flag is cleared before posting, and the notice stays for 5000 ms.
         */
        public final void showNetTips(boolean isChecked) {
            boolean firstTimes = LocalMiniPrefs.prefs.getBoolean("is_first_close_net_tips", true);
            if (firstTimes && !isChecked) {
                SharedPreferences.Editor editor = LocalMiniPrefs.prefs.edit();
                editor.putBoolean("is_first_close_net_tips", false);
                editor.apply();
                ((EventBusImpl) EventBuses.global).post(new CenterNotifier.CenterNotice(
                        CGApp.getApplication().getString(R.string.gaming_net_stat_tips), 5 * 1000));
            }
        }

        /**
         * Shows the in-game prompt to download the full package. It first marks tips_shown, which
         * stops the user-info handler from scheduling it again. A missing or finishing activity
         * skips it without setting the flag.
         */
        public final void showDownloadDialog() {
            Activity activity = ExtFunctionsKt.findActivity(container);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ReporterImpl callback = (ReporterImpl) EnhanceManager.getCallback();
            callback.reportWithParams("mini_ingame_download_notice", null);
            ExtFunctionsKt.getDownloadPrefs().edit().putBoolean("tips_shown", true).apply();
            // 开始下载弹窗提醒
            String message = activity.getString(R.string.gaming_download_dialog_prompt);
            String sure = activity.getString(R.string.gaming_download_start_download_now);
            String cancel = activity.getString(R.string.gaming_download_continue_play);

            View.OnClickListener sureClickListener = (view) -> {
                // Confirming starts a fresh download from the not-installed state. From the paused
                // state it calls cancelDownload, the same call the button handler uses on a paused
                // download over Wi-Fi. In every other state it only shows the toast and reports.
                if (downloadStatus == STATUS_NOT_INSTALLED) {
                    // 立即开始下载
                    startDownload(false);
                } else if (downloadStatus == STATUS_PAUSED) {
                    downloadEngine.cancelDownload();
                }
                ExtFunctionsKt.showToastText(activity.getString(R.string.gaming_download_has_start_download));
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_ingame_download_notice_1", null);
            };
            View.OnClickListener cancelClickListener = (view) -> {
                // 继续游玩
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_ingame_download_notice_2", null);
            };
            SimpleDialog sd = new SimpleDialog(activity);
            sd.messageText = message;
            sd.sureText = sure;
            sd.sureListener = sureClickListener;
            sd.cancelText = cancel;
            sd.cancelListener = cancelClickListener;
            sd.create();
            // The dialog cannot be dismissed by back or by touching outside, so one of the two
            // buttons must be chosen.
            sd.cancelable = false;
            sd.setCanceledOnTouchOutside(false);
            sd.show();
        }

        /**
         * Asks before a download over mobile data, showing the size. The callback runs only if the
         * user confirms, and cancel just closes the dialog.
         */
        public final void showMobileDataDialog(ActionCallback callback) {
            Activity activity = ExtFunctionsKt.findActivity(container);
            if (activity == null) {
                return;
            }

            DecimalFormat df = new DecimalFormat("#.##");
            // If no size is known yet, reads the cached content length for the task URL. A cache
            // miss leaves 0, shown as "0GB".
            if (downloadedBytes <= 0) {
                String url = downloadTask.downloadUrl;
                SharedPreferences cache = CGApp.getApplication().getSharedPreferences("content_length_file", Context.MODE_PRIVATE);
                downloadedBytes = cache.getLong(url, 0);
            }
            // Converts bytes to GiB with up to two decimals. For example, 1610612736 bytes becomes
            // "1.5GB".
            double sumSize = downloadedBytes / (1024 * 1024 * 1024.00);
            String formatSize = df.format(sumSize) + "GB";
            String message = activity.getString(R.string.gaming_download_by_mobile_data_prompt) + formatSize;
            int start = message.length() - formatSize.length();
            int end = formatSize.length();
            final SpannableStringBuilder builder = ExtFunctionsKt.highlightRange(message,
                    start, end, CGApp.getResources().getColor(R.color.common_dialog_foreground_color));
            String sure = CGApp.getResources().getString(R.string.common_ok);
            String cancel = CGApp.getResources().getString(R.string.common_cancel);

            View.OnClickListener sureClickListener = (view) -> {
                callback.call();
            };

            SimpleDialog sd = new SimpleDialog(activity);
            sd.messageText = builder;
            sd.sureText = sure;
            sd.sureListener = sureClickListener;
            sd.cancelText = cancel;
            sd.cancelListener = null;
            sd.create();
            sd.show();
        }

        /**
         * Applies a status to every download widget. statusText, actionButton, downloadIcon,
         * progressBar and progressText must already be bound, because each is used without a null
         * check. The action button is made visible for every status.
         */
        public final void updateDownloadStatus(byte status) {
            NcgLog.infoTagged("MobileMenuHandler", "updateDownloadStatus " + status);
            downloadStatus = status;
            // 更新状态文本
            statusText.setText((status == STATUS_LAUNCHED || status == STATUS_FINISHED) ?
                    CGApp.getResources().getString(R.string.gaming_download_already_downloaded) :
                    CGApp.getResources().getString(R.string.gaming_download_go_download_game));

            // 更新按钮状态
            actionButton.setVisibility(View.VISIBLE);

            // When the red-dot config is off, every status counts as finished, so the ball stays
            // collapsed and the download icon stays hidden. When it is on, only the paused,
            // not-installed, finished and error states expand the ball.
            boolean isClosedNews = !MiniV1Config.instance.getBoolean("mini", "download_red_dot_enable", false);
            boolean isFinished = isClosedNews || status == STATUS_STARTED || status == STATUS_LAUNCHED;

            ballHandler.setExpanded(!isFinished);
            downloadIcon.setVisibility(isFinished ? View.INVISIBLE : View.VISIBLE);

            if (status == STATUS_PAUSED) {
                actionButton.setText(R.string.gaming_download_continue);
                actionButton.setIcon(R.drawable.gaming_ic_icon_cp_download);
            } else if (status == STATUS_FINISHED) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_completed", null);
                actionButton.setText(R.string.common_upgrade_click_install);
                actionButton.setIcon(null);

                // The install prompt needs a live activity and a download that made progress
                // during this session. A package that was already complete at startup only changes
                // the button.
                Activity activity = ExtFunctionsKt.findActivity(container);
                if (activity != null && downloadDialogShown) {
                    // 下载完成弹窗提醒
                    String message = activity.getString(R.string.gaming_download_done_prompt);
                    String sure = activity.getString(R.string.gaming_download_install_now);
                    String cancel = activity.getString(R.string.gaming_download_continue_play);

                    View.OnClickListener sureClickListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_installed", null);
                        ApkInstaller.installWithCallback(container.getContext(),
                                downloadEngine.getApkFile(),
                                MiniV1Config.getApkPackage(),
                                null);
                        setMenuVisibility(View.GONE);
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_compeleted_notice_1", null);
                    };
                    View.OnClickListener cancelClickListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_compeleted_notice_2", null);
                    };
                    SimpleDialog sd = new SimpleDialog(activity);
                    sd.messageText = message;
                    sd.sureText = sure;
                    sd.sureListener = sureClickListener;
                    sd.cancelText = cancel;
                    sd.cancelListener = cancelClickListener;
                    sd.create();
                    sd.show();

                    ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_compeleted_notice", null);
                }
            } else if (status == STATUS_LAUNCHED) {
                actionButton.setText(R.string.general_download_launch);
                actionButton.setIcon(null);
            } else if (status == STATUS_STARTED) {
                actionButton.setText(R.string.gaming_download_pause);
                actionButton.setIcon(R.drawable.gaming_ic_icon_cp_pause);
            } else if (status == STATUS_ERROR) {
                actionButton.setText(R.string.common_retry);
                actionButton.setIcon(null);
                progressText.setText(R.string.gaming_download_error_pls_download_again);
            }

            // 更新进度条
            progressBar.setVisibility(status == STATUS_LAUNCHED ||
                    status == STATUS_FINISHED ? View.GONE : View.VISIBLE);

            // 更新进度文字
            progressText.setVisibility(status == STATUS_LAUNCHED ||
                    status == STATUS_FINISHED ? View.GONE : View.VISIBLE);
        }

        /**
         * Reports only the first user-started download per install. The user_started flag is set
         * whichever way the download began, so onNotInstalled will show progress rather than the
         * intro label afterwards.
         */
        public final void startDownload(boolean isUserClick) {
            if (isUserClick && !ExtFunctionsKt.getDownloadPrefs().getBoolean("user_started", false)) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_start_download", null);
            }
            ExtFunctionsKt.getDownloadPrefs().edit().putBoolean("user_started", true).apply();
            // Passes false as the third argument. The error-code-4 retry passes true.
            downloadEngine.download(container.getContext(), downloadTask, false);
        }

        @Override
        public void onError(int errorCode, String msg) {
            NcgLog.infoTagged("MobileMenuHandler", "onDownloadError, code: " + errorCode + ", msg: " + msg);
            // The code is stored before the status changes, so handlers called from
            // updateDownloadStatus and later clicks see the new code.
            downloadErrorCode = errorCode;
            updateDownloadStatus(STATUS_ERROR);
            boolean spaceLack = downloadStatus == STATUS_ERROR && downloadErrorCode == 3;
            if (spaceLack) {
                ExtFunctionsKt.showErrorToastText(CGApp.getResources().getString(
                        R.string.gaming_download_no_space));
            }
        }

        /**
         * Publishes raw progress to the reporter, sets the bar and text, and moves to the started
         * state. total must be positive, because the long division in the next line throws when it
         * is zero.
         */
        @Override
        public void onDownloadProgress(long progress, long total) {
            if (rtcReporter != null) {
                ((NetStatsReporter) rtcReporter).rtcValues.put(IRtcReporter.RtcProp.download_progress, progress);
            }
            // The bar value is clamped to 0..100. For 30 MiB of 200 MiB it is 3000/200 = 15, and
            // downloadPercent is also 15. The text caps at 99%, so 100% is never shown before
            // onFinished.
            int processInt = Long.valueOf(Math.max(0, Math.min(100, progress * 100 / total))).intValue();
            downloadPercent = (int) (progress / MB / (total / MB) * 100);
            String progressStr = CGApp.getResources().getString(R.string.gaming_download_progress_text) + String.valueOf(Math.min(downloadPercent, 99)) + "%";

            updateDownloadStatus(STATUS_STARTED);
            progressBar.setProgress(processInt);
            progressText.setText(progressStr);

            // 已发起下载，标记弹窗展示
            downloadDialogShown = true;
        }

        /**
         * Confirms leaving the game. By default a plain dialog ends the host on confirm. Unless
         * manual download is configured, the wording and buttons depend on download status: still
         * downloading, ready to install, or installed and ready to open.
         */
        public void showExitDialog() {
            String message = CGApp.getResources().getString(R.string.gaming_quit_title_dc);
            String sure = CGApp.getResources().getString(R.string.common_ok);
            String cancel = CGApp.getResources().getString(R.string.common_cancel);

            View.OnClickListener mainActionListener = (view) -> {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_menu_back_aboard", null);
                finishHost(PlayTimer.this);
            };

            boolean isManual = MiniV1Config.instance.getBoolean("mini", "manual_download", false);
            View.OnClickListener secondaryActionListener = null;
            String progressMsg = "";

            if (!isManual) {
                if (downloadStatus == STATUS_PAUSED ||
                        downloadStatus == STATUS_STARTED ||
                        downloadStatus == STATUS_NOT_INSTALLED) {
                    ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_download", null);
                    // A non-empty progress message sends the dialog through CommonDialogHelper.
                    // Only this branch sets it.
                    progressMsg = CGApp.getResources().getString(R.string.gaming_download_game_is_downloading);
                    message = CGApp.getResources().getString(R.string.gaming_download_quit_may_stop_download_progress) + downloadPercent + "%";
                    // The buttons are reversed here: the sure button is labelled cancel and only
                    // reports, while the cancel button quits the host. The message ends with the
                    // current percent, such as 42%.
                    sure = CGApp.getResources().getString(R.string.common_cancel);
                    cancel = CGApp.getResources().getString(R.string.gaming_quit);
                    mainActionListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_download_1", null);
                    };
                    secondaryActionListener = (view) -> {
                        finishHost(PlayTimer.this);
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_download_2", null);
                    };
                } else if (downloadStatus == STATUS_FINISHED) {
                    ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_install", null);
                    message = CGApp.getResources().getString(R.string.gaming_download_install_prompt);
                    sure = CGApp.getResources().getString(R.string.gaming_download_install_now);
                    cancel = CGApp.getResources().getString(R.string.common_quit_game);
                    mainActionListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_install_1", null);
                        // Installing also hides the menu. The quit button ends the host.
                        ApkInstaller.installWithCallback(container.getContext(),
                                downloadEngine.getApkFile(),
                                MiniV1Config.getApkPackage(),
                                null);
                        setMenuVisibility(View.GONE);
                    };
                    secondaryActionListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_install_2", null);
                        finishHost(PlayTimer.this);
                    };
                } else if (downloadStatus == STATUS_LAUNCHED &&
                        ApkInstaller.isPackageInstalled(container.getContext(), MiniV1Config.getApkPackage())) {
                    ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_open_local", null);
                    message = CGApp.getResources().getString(R.string.gaming_download_open_local_game_prompt);
                    sure = CGApp.getResources().getString(R.string.common_ok);
                    cancel = CGApp.getResources().getString(R.string.common_cancel);
                    mainActionListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_open_local_1", null);
                        // Reads the package name from config with an empty default. The click
                        // handler reads the raw value instead.
                        ApkInstaller.launchOrInstall(container.getContext(),
                                downloadEngine.getApkFile(),
                                MiniV1Config.instance.getNonEmptyString("mini", "apk_package", ""));
                    };
                    secondaryActionListener = (view) -> {
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_exit_confirm_open_local_2", null);
                        finishHost(PlayTimer.this);
                    };
                }
            }
            final Activity activity = ExtFunctionsKt.findActivity(container);
            if (activity != null) {
                if (progressMsg.isEmpty()) {
                    SimpleDialog sd = new SimpleDialog(activity);
                    sd.messageText = message;
                    sd.sureText = sure;
                    sd.sureListener = mainActionListener;
                    sd.cancelText = cancel;
                    sd.cancelListener = secondaryActionListener;
                    sd.create();
                    sd.show();
                } else {
                    CommonDialogHelper.instance.createDialog(activity, progressMsg, message, sure, cancel,
                            mainActionListener, secondaryActionListener).show();
                }
            }
        }

        /**
         * Called when the package is not installed. It reloads the cached length, then either
         * marks the package finished, starts an automatic download on Wi-Fi when downloads are not
         * manual, or shows saved progress.
         */
        @Override
        public void onNotInstalled() {
            updateDownloadStatus(STATUS_NOT_INSTALLED);

            String url = downloadTask.downloadUrl;
            SharedPreferences cache = CGApp.getApplication().getSharedPreferences("content_length_file", Context.MODE_PRIVATE);
            downloadedBytes = cache.getLong(url, 0);

            boolean manual = MiniV1Config.instance.getBoolean("mini", "manual_download", false);
            // A complete file on disk overrides the not-installed status that was just set, so the
            // card offers install.
            if (downloadEngine.isDownloadComplete()) {
                updateDownloadStatus(STATUS_FINISHED);
            } else if (!manual && ScreenStateTracker.instance.isWifi()) {
                MiniV1Config.instance.putBoolean("mini_store", "is_download_complete", false);
                downloadEngine.download(container.getContext(), downloadTask, false);
            } else {
                // If the user never started a download, the bar and text are hidden and the button
                // reads as a first download. Otherwise paused progress is shown.
                long progress = downloadEngine.getDownloadProgress();
                if (!ExtFunctionsKt.getDownloadPrefs().getBoolean("user_started", false)) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    actionButton.setText(R.string.gaming_download_go_download_game);
                    actionButton.setIcon(null);
                } else {
                    String progressStr = CGApp.getResources().getString(R.string.gaming_download_pause_text) + String.valueOf((int) (progress / MB / (downloadedBytes / MB) * 100)) + "%";
                    // Uses 1 as the divisor when no length is cached. With 200 MiB cached and 50
                    // MiB done, the text and bar both read 25.
                    long max = Math.max(0, Math.min(100, progress * 100 / (downloadedBytes > 0 ? downloadedBytes : 1)));
                    int processInt = Long.valueOf(max).intValue();

                    progressText.setText(progressStr);
                    progressBar.setProgress(processInt);
                }
                downloadPercent = (int) (progress / MB / (downloadedBytes / MB) * 100);
                // After this line, downloadedBytes holds the bytes still to fetch. In the example
                // it is 150 MiB.
                downloadedBytes -= progress;
                MiniV1Config.instance.putBoolean("mini_store", "is_download_complete", false);
            }
        }

        /**
         * Reacts to a switch between mobile data and Wi-Fi. Automatic downloads pause on mobile
         * and resume on Wi-Fi. When cellular increase is enabled, the count-up timer starts on
         * mobile and stops on Wi-Fi.
         */
        @Override
        public void onNetworkChanged() {
            boolean manual = MiniV1Config.instance.getBoolean("mini", "manual_download", false);
            if (ScreenStateTracker.instance.isMobile()) {
                // Only started or not-installed downloads pause, and only when downloads are
                // automatic. A paused or finished download is left alone.
                if ((downloadStatus == STATUS_STARTED || downloadStatus == STATUS_NOT_INSTALLED) && !manual) {
                    downloadEngine.pause();
                }
                if (cellularIncreaseEnabled) {
                    CountUpHelper timer = downloadTimer;
                    timer.defaultValue = 0;
                    timer.currentCount = 0;
                    // Counts from zero in 1000 ms steps up to the configured remind time, 60 if it
                    // is unset.
                    timer.start(1000, cellularRemindTime);
                }
            } else if (ScreenStateTracker.instance.isWifi()) {
                // On Wi-Fi, a paused download or an error with code 2 or 6 is resumed through
                // cancelDownload, unless downloads are manual.
                if (downloadStatus == STATUS_PAUSED ||
                        (downloadStatus == STATUS_ERROR && (downloadErrorCode == 6 || downloadErrorCode == 2))) {
                    if (!manual) {
                        downloadEngine.cancelDownload();
                    }
                }
                if (cellularIncreaseEnabled) {
                    CountUpHelper timer = downloadTimer;
                    // The count reached so far is added to the retry count before the timer is
                    // reset and its tick callback removed. timer.view must be set for this to run.
                    downloadRetryCount += timer.currentCount;
                    timer.currentCount = timer.defaultValue;
                    timer.view.removeCallbacks(timer.tickRunnable);
                }
            }
        }

        /**
         * Runs the action that matches the current status. A status of 0 does nothing.
         */
        public void onDownloadButtonClick(View view) {
            if (downloadStatus == STATUS_NOT_INSTALLED) {
                if (ScreenStateTracker.instance.isWifi()) {
                    startDownload(true);
                } else {
                    // On mobile data, the start is confirmed through the size dialog, and the
                    // MenuShowTask callback runs when the user confirms.
                    showMobileDataDialog(new MenuShowTask(this));
                }
            } else if (downloadStatus == STATUS_STARTED) {
                downloadEngine.pause();
            } else if (downloadStatus == STATUS_LAUNCHED) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_open", null);
                ApkInstaller.launchOrInstall(container.getContext(),
                        downloadController.downloadEngine.getApkFile(),
                        MiniV1Config.instance.getRawValue("mini", "apk_package"));
                setMenuVisibility(View.GONE);
            } else if (downloadStatus == STATUS_FINISHED) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_full_package_installed", null);
                ApkInstaller.installWithCallback(container.getContext(),
                        downloadEngine.getApkFile(),
                        MiniV1Config.getApkPackage(),
                        null);
                setMenuVisibility(View.GONE);
            } else if (downloadStatus == STATUS_PAUSED) {
                if (ScreenStateTracker.instance.isWifi()) {
                    downloadEngine.cancelDownload();
                } else {
                    // A paused download on mobile data is resumed only after the size dialog is
                    // confirmed.
                    showMobileDataDialog(downloadEngine::cancelDownload);
                }
            } else if (downloadStatus == STATUS_ERROR) {
                // Error code 4 restarts through download with true. Any other error goes through
                // cancelDownload, the same call used to resume a paused download.
                if (downloadErrorCode == 4) {
                    downloadEngine.download(container.getContext(), downloadTask, true);
                } else {
                    downloadEngine.cancelDownload();
                }
            }
        }

        /**
         * Turning stats on reports usage. Both states are posted to the overlay, saved through the
         * key state with the caller's fromUser flag, and may show the one-time notice.
         */
        public void onNetSwitchChanged(SwitchButton buttonView, boolean isChecked, boolean fromUser) {
            if (isChecked) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_run_net_state", null);
            }
            ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(isChecked));
            gameSession.getKeyState().setShowNetwork(gameSession, isChecked, fromUser);
            showNetTips(isChecked);
        }

        /**
         * Does the same as onNetSwitchChanged for the image switch, but always saves as a user
         * change.
         */
        public void onNetViewChanged(View v, boolean fromUser, boolean isOn) {
            if (isOn) {
                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_run_net_state", null);
            }
            ((EventBusImpl) EventBuses.global).post(new NotifyDialogView.NetStatusEvent(isOn));
            gameSession.getKeyState().setShowNetwork(gameSession, isOn, true);
            showNetTips(isOn);
        }

        /**
         * Acts only on user toggles, so setting the switch in code does not post or save. Checked
         * means the ball is hidden, and the report name follows that.
         */
        public void onFloatingBallSwitch(SwitchButton buttonView, boolean isChecked, boolean fromUser) {
            if (fromUser) {
                ((EventBusImpl) EventBuses.global).post(new BallView.CombineStatus(isChecked));
                ExtFunctionsKt.setMobileHideFloatingBall(container.getContext(), isChecked);
                HashMap<String, String> event = new HashMap<>();
                RuntimeRequest request = gameSession.getRequest();
                if (request != null) {
                    event.put("game_code", request.gameCode);
                }
                ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.NORMAL,
                        isChecked ? "floating_ball_hide" : "floating_ball_show", event);
            }
        }

        /**
         * Does the same as onFloatingBallSwitch but without the user filter, so every change is
         * posted, saved and reported.
         */
        public void onFloatingBallChanged(View view, boolean fromUser, boolean isOn) {
            ((EventBusImpl) EventBuses.global).post(new BallView.CombineStatus(isOn));
            ExtFunctionsKt.setMobileHideFloatingBall(container.getContext(), isOn);

            HashMap<String, String> event = new HashMap<>();
            RuntimeRequest request = gameSession.getRequest();
            if (request != null) {
                event.put("game_code", request.gameCode);
            }
            ((ReporterImpl) EnhanceManager.getCallback()).reportBehaviorInternal(ReportLevel.NORMAL,
                    isOn ? "floating_ball_hide" : "floating_ball_show", event);
        }

        @Override
        public void onNetworkConnected() {
            NcgLog.infoTagged("MobileMenuHandler", "network connected");
        }

        /**
         * Runs when the delayed tip fires. It shows the prompt only if the package is still not
         * installed or is paused, so a download that started meanwhile gets no prompt.
         */
        public void onRetryDownload() {
            if (downloadStatus == STATUS_NOT_INSTALLED || downloadStatus == STATUS_PAUSED) {
                showDownloadDialog();
            }
        }

        /**
         * All four rows must be bound. If any is missing, none of them changes orientation.
         */
        public final void setVerticalLayout(boolean vertical) {
            if (cellularLayout == null || fpsLayout == null || hmyLayout == null || downloadLayout == null) {
                return;
            }
            cellularLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            fpsLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            hmyLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            downloadLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }

        @Override
        public void onFinished() {
            updateDownloadStatus(STATUS_FINISHED);
            // Also stores the completion flag that onNotInstalled and onNetworkChanged paths set
            // back to false.
            MiniV1Config.instance.putBoolean("mini_store", "is_download_complete", true);
        }

        @Override
        public void onCancel() {
            // A cancel callback moves to started, which matches the button handler's use of
            // cancelDownload to resume.
            updateDownloadStatus(STATUS_STARTED);
        }

        @Override
        public void onInstalled() {
            updateDownloadStatus(STATUS_LAUNCHED);
        }

        @Override
        public void onStart(MiniDownloadData task) {
            updateDownloadStatus(STATUS_STARTED);
        }

        /**
         * Shows paused progress. For 80 MiB of 100 MiB, the text reads 80% and downloadedBytes
         * becomes 20 MiB remaining. A full 100% still shows 99.
         */
        @Override
        public void onStatusUpdate(long progress, long total) {
            updateDownloadStatus(STATUS_PAUSED);
            downloadPercent = (int) (progress / MB / (total / MB) * 100);
            String progressStr = CGApp.getResources().getString(R.string.gaming_download_pause_text) + String.valueOf(Math.min(downloadPercent, 99)) + "%";
            downloadedBytes = total - progress;
            progressText.setText(progressStr);
        }

        @Override
        public void onNetworkDisconnected() {
            NcgLog.infoTagged("MobileMenuHandler", "network disconnected");
        }

        /**
         * The first argument decides whether the frame-rate card shows, and the second whether
         * high fps is requested. Both are turned off when isGameHighFps is true. A response with
         * no game section changes nothing and leaves the flag null, so the next socket event
         * fetches again.
         */
        public void applyGameSettings(boolean highFpsAllow, boolean highFpsOpen,
                                      CommonSettingResponse response) {
            if (response.game != null) {
                this.isGameHighFps = response.game.targetFps == 30;
                setDownloadLayoutVisible(highFpsAllow && !isGameHighFps);
                if (highFpsOpen && !isGameHighFps) {
                    changeFps(true);
                } else {
                    changeFps(false);
                }
            }
        }

        /**
         * Only user toggles send a request. Changes made in code, such as the revert after a
         * failed request, do not send another.
         */
        public void onFpsSwitchChanged(SwitchButton buttonView, boolean isChecked, boolean fromUser) {
            if (fromUser) {
                changeFps(isChecked);
            }
        }

        /**
         * Sends a request on every change, with no user check.
         */
        public void onFpsViewChanged(View view, boolean fromUser, boolean isOn) {
            changeFps(isOn);
        }
    }

    /**
     * Holds the menu's text and row views and draws region and latency when network snapshots
     * arrive. It is registered with the reporter only while the menu is visible.
     */
    public final class MenuViews implements NetStatsReporter.SnapshotListener {
        @Nullable
        public TextView regionText;
        @Nullable
        public TextView delayText;
        @Nullable
        public View fpsToggle;
        @Nullable
        public View fpsToggleContainer;
        @Nullable
        public View mainRow;
        @Nullable
        public Button getTimeButton;
        @Nullable
        public View vipRow;
        @Nullable
        public View freeRow;
        @Nullable
        public View accountRow;
        @Nullable
        public TextView freeTimeText;
        @Nullable
        public TextView vipInfoText;
        @Nullable
        public TextView freeTimeValue;
        @Nullable
        public TextView freeTimeTip;
        @Nullable
        public TextView payTimeText;
        @Nullable
        public TextView payTimeValue;
        @Nullable
        public TextView accountText;
        @Nullable
        public View faqButton;
        public boolean isSelected = false;

        MenuViews() {
        }

        /**
         * Draws a snapshot only when both text views and the container are attached and the menu
         * is visible. Otherwise the snapshot is dropped and the old text stays.
         */
        @Override
        public final void onReport(NetStatsReporter.Snapshot snapshot) {
            boolean valid = regionText != null
                    && delayText != null
                    && ViewCompat.isAttachedToWindow(regionText)
                    && ViewCompat.isAttachedToWindow(delayText)
                    && (menuView == null ? View.GONE : menuView.getVisibility()) == View.VISIBLE
                    && ViewCompat.isAttachedToWindow(container);
            if (!valid) {
                return;
            }

            RuntimeRequest request = gameSession.getRequest();
            TextView region = regionText;
            NetStatsReporter.ReportSnapshot reportSnapshot = (NetStatsReporter.ReportSnapshot) snapshot;
            if (region != null && ViewCompat.isAttachedToWindow(region)) {
                // The region label is blank when there is no request or its region name is empty.
                region.setText(request != null && !TextUtils.isEmpty(request.regionName)
                        ? "\u670d\u52a1\u5668:" + request.regionName + " " : "");
            }
            gameSession.getRequest();
            TextView delayView = delayText;
            if (delayView != null && ViewCompat.isAttachedToWindow(delayView)) {
                StreamStatus stats = reportSnapshot.stats;
                if (stats.valid) {
                    long delay = stats.latency;
                    String text = "\u5ef6\u65f6:" + delay + "ms";
                    int length = text.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    // Assigns a default range to the snapshot the first time one is needed.
                    if (reportSnapshot.range == null) {
                        reportSnapshot.range = NetStatsReporter.RANGE;
                    }
                    // Color the delay value once it reaches the warning threshold
                    if (delay >= reportSnapshot.range.width) {
                        builder.setSpan(new ForegroundColorSpan(reportSnapshot.getNetStateColor("delay",
                                delay >= reportSnapshot.range.height ? 2 : 1)),
                                3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    delayView.setText(builder, TextView.BufferType.SPANNABLE);
                } else {
                    // An invalid stats sample clears the latency text instead of leaving an old
                    // value.
                    delayView.setText("");
                }
            }
        }

        /**
         * Hides the menu first, so the exit dialog appears over the game instead of the menu.
         */
        public void onCloseClick(View v) {
            setMenuVisibility(View.GONE);
            downloadController.showExitDialog();
        }

        /**
         * Opens the protocol flow. When it completes, user info is resynced and the time rows are
         * redrawn through PlayTimer's user-info handler.
         */
        public void onGetTimeClick(View v) {
            ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("mini_menu_get_time", null);
            Activity activity = ExtFunctionsKt.findActivity(container);
            if (activity != null) {
                ServiceLocator.getService(ProtocolService.class)
                        .showProtocol(activity, null, () -> {
                            ((EventBusImpl) EventBuses.global).post(new PaymentBallHandler.UserInfoSyncEvent(PlayTimer.this::on));
                        }, null);
            }
        }

        /**
         * Only the first view is used, for its context. The second parameter is ignored.
         */
        public static void onFaqClick(View view, View v) {
            FaqActivity.start(view.getContext());
        }

        public void onAddTimeClick(View v) {
            setTabSelected(true);
        }

        /**
         * Does nothing unless both views are bound. Otherwise it selects the toggle, makes it bold
         * when it is a TextView and selected, and shows its container only when selected.
         */
        public void setTabSelected(boolean selected) {
            if (fpsToggle == null || fpsToggleContainer == null) {
                return;
            }

            fpsToggle.setSelected(selected);
            if (fpsToggle instanceof TextView) {
                ((TextView) fpsToggle).setTypeface(fpsToggle.isSelected() ?
                        Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            fpsToggleContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
