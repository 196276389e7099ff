/*
 * Hosts the in-game notification overlays in a single FrameLayout. Each @Subscribe method receives
 * one event type from the global event bus, creates the matching handler on first use and passes
 * the event to it. Registration follows window attachment: onAttachedToWindow registers with the
 * bus, the screen state tracker and the RTC stats reporter, shows the loading overlay and
 * schedules the weak-network tip 5 s later, and onDetachedFromWindow undoes these steps. Close and
 * error codes go through handleQuitCode, which picks a dialog or action for each code and then
 * reports the code. While an exclusive quit dialog is showing, further quit dialogs and several
 * other popups are dropped.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.android.cloud.push.data.ResponseSupport1080;
import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.cloudgame.gaming.view.notify.LiteVideoTipsHandler;
import com.netease.android.cloudgame.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import com.netease.android.cloudgame.gaming.view.notify.NewWorkChangeHandler;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.gaming.view.notify.UserIdleTipHandler;
import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;

import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.gaming.mouse.MouseHelper;
import app.gaming.notify.CenterNotifier;
import app.gaming.notify.ClientInfo;
import app.gaming.notify.LoadingViewController;
import app.gaming.notify.MiniDownloadView;
import app.gaming.notify.MobileNetworkDialog;
import app.gaming.notify.MobileNotifyClickListener;
import app.gaming.notify.NetStatView;
import app.gaming.notify.NetStatsView;
import app.gaming.notify.PaymentBallHandler;
import app.gaming.notify.PersistentNotifier;
import app.gaming.notify.QuitDialog;
import app.gaming.notify.ReconnectOverlay;
import app.gaming.notify.TopNotifier;
import app.gaming.notify.WeakNetTipView;
import app.network.ScreenStateTracker;
import app.platform.misc.DeviceInfo;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.ProtocolService;
import app.privilin.business.EmptyMarker;
import dialog.data.IndexedFlag;
import app.xlog.NcgLog;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.gaming.keymap.ExtFunctionsKt;

public final class MobileNotifyView extends FrameLayout {

    /**
     * From here down to mobileNetworkRemindHandler, each handler is built by its event method the
     * first time that event arrives and is reused after that. A null field means that kind of
     * event has not been handled yet.
     */
    @Nullable
    public NetStatView netStatusHandler;
    @Nullable
    public TopNotifier topToastHandler;
    @Nullable
    public PersistentNotifier notDisappearToastHandler;
    @Nullable
    public CenterNotifier centerToastHandler;
    @Nullable
    public ReconnectOverlay reconnectHandler;
    @Nullable
    public LoadingViewController loadingStatusHandler;
    /**
     * The same final instance is registered on attach and unregistered on detach. Unregistering
     * needs the identical object.
     */
    public final NewWorkChangeHandler networkChangeHandler = new NewWorkChangeHandler();
    @Nullable
    public UploadHandler uploadHandler;

    @Nullable
    public QuitDialog quitDialogHandler;
    @Nullable
    public NetPoorHandler netPoorHandler;
    @Nullable
    public FreeTimeLimitHandler freeTimeLimitHandler;
    @Nullable
    public UserIdleTipHandler userIdleTipHandler;
    @Nullable
    public MobileHangUpHandler mobileHangUpHandler;
    @Nullable
    public MiniDownloadView miniDownloadHandler;
    @Nullable
    public LiteVideoTipsHandler liteVideoTipsHandler;
    @Nullable
    public MobileNetworkDialog mobileNetworkRemindHandler;
    /**
     * A new tip view is built on every attach. startupTipRegister holds its delayed registration
     * Runnable so that detach can remove exactly that callback.
     */
    public WeakNetTipView startupTipHandler;
    @Nullable
    private Runnable startupTipRegister;
    /**
     * Bound to this view on attach and released on detach.
     */
    public final PaymentBallHandler viewLifecycle = new PaymentBallHandler();
    /**
     * Counts how many times this instance has handled code 1512. The fourth and later occurrences
     * are treated as code 1501.
     */
    public int retryCount = 0;


    /**
     * Created in the constructor only when AccountService reports a logged-in user. When it is
     * null, attach and detach skip adding or removing it as an RTC stats listener.
     */
    @Nullable
    public NetStatsView networkStateMonitor;

    public MobileNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        if (ServiceLocator.get(AccountService.class).isLoggedIn()) {
            networkStateMonitor = new NetStatsView(getContext(), this);
        }
    }

    /**
     * Used as a dialog click action for code 2005. It posts a ClientInfo on the global bus, and an
     * attached instance handles that in on(ClientInfo).
     */
    public static void onVipEndClick(View v) {
        ((EventBusImpl) EventBuses.global).post(new ClientInfo("mobile_vipend", true, true));
    }

    public static void onFreeLoseClick(View v) {
        ((EventBusImpl) EventBuses.global).post(new ClientInfo("mobile_freelose", true, true));
    }

    /**
     * Dialogs are shown through view.on(QuitParams), so they go to the view passed in and are
     * dropped if an exclusive quit dialog is already showing. The client-error report after the
     * switch is still sent in that case.
     */
    public final void handleQuitCode(int code, final @Nullable Context context, final @Nullable MobileNotifyView view) {
        // Codes 400 and 402 return here, so they show nothing and are not reported.
        if (code == 400 || code == 402) return;
        // Nothing is shown or reported unless the context is an Activity that is not finishing and
        // the view is attached.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || !ViewCompat.isAttachedToWindow(view)) return;

        final MobileNotifyClickListener listener = new MobileNotifyClickListener(context);
        // The runtime is used for backgrounding on 1512, for stopping on 1002 and for the region
        // data in the report.
        final GameRuntime runtime = ExtFunctionsKt.getRuntime(context);

        switch (code) {
            case 0:
                // nothing to show, the code is only reported
                break;
            // exclusive is set on every quit dialog built in this method, so while one is showing
            // the later quit dialogs and guarded popups are skipped.
            case 403:
            case 1213:
                final QuitDialog.QuitParams params = new QuitDialog.QuitParams(R.string.gaming_quit_reason_timeout, listener);
                params.exclusive = true;
                view.on(params);
                break;
            case 1512:
                // retried up to three times, then reported as 1501
                if (++retryCount <= 3) {
                    runtime.onBackground();

                } else {
                    // Code is reassigned so that the report after the switch also sends 1501, not
                    // 1512. For example, the fourth 1512 makes retryCount 4, and 4 > 3 leads here.
                    code = 1501;
                    final QuitDialog.QuitParams params1501 = new QuitDialog.QuitParams(context.getString(R.string.gaming_quit_reason_unknown, 1501), listener);
                    params1501.exclusive = true;
                    view.on(params1501);
                }
                break;
            case 2001:
                final QuitDialog.QuitParams params2001 = new QuitDialog.QuitParams(R.string.gaming_quit_reason_switch, listener);
                params2001.exclusive = true;
                view.on(params2001);
                break;
            case 1002:
                // The idle tip is shown from the stop callback, through this view rather than the
                // view parameter. The early return means 1002 is not reported from this method.
                runtime.stopRuntime(() -> showIdleQuitTip(listener));
                return;
            case 2008:
            final QuitDialog.QuitParams params2008 = new QuitDialog.QuitParams(R.string.gaming_play_other_game_while_room_close, listener);
            params2008.exclusive = true;
            view.on(params2008);
            break;
            case 1208:
                final QuitDialog.QuitParams params1208 = new QuitDialog.QuitParams();
                params1208.title = EnhanceManager.getContext().getString(R.string.gaming_continue_game_no_time);
                params1208.setSure(R.string.gaming_obtain_more_time, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If support time is not enabled, the mini download panel is
                                // shown, and its callback finishes the activity unless it is
                                // already finishing. Otherwise the protocol screen is shown, and
                                // its last callback calls listener.onClick(null).
                                if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                                    view.on(new MiniDownloadView.MiniDownloadEvent(true, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            final Activity ctx = (Activity) context;
                                            if (ctx.isFinishing()) return Unit.INSTANCE;
                                            ctx.finish();
                                            return Unit.INSTANCE;
                                        }
                                    }));
                                } else {
                                    final Activity ctx = (Activity) context;
                                    if (ctx.isFinishing()) return;
                                    ServiceLocator.get(ProtocolService.class).showProtocol(ctx,
                                            null, () -> {
                                            }, () -> {
                                                listener.onClick(null);
                                            });
                                }
                            }
                        });
                params1208.setCancel(R.string.common_cancel, listener);
                params1208.cancelable = false;
                params1208.exclusive = true;
                view.on(params1208);
                break;
            case 2005:
                final SpannableStringBuilder message2005 = ExtFunctionsKt.highlightAll("您的会员已过期7天以上，已回收云手机\n续费会员可再次获得会员版云手机",
                        "已过期7天以上");
                // This dialog uses literal text instead of string resources. onVipEndClick and
                // listener are its two click actions.
                final QuitDialog.QuitParams quitParams2005 = new QuitDialog.QuitParams("温馨提示",
                        "马上续费", message2005, "取消", MobileNotifyView::onVipEndClick, listener);

                quitParams2005.exclusive = true;
                view.on(quitParams2005);
                break;

            case 2006:
                // Built the same way as the 2005 dialog, with onFreeLoseClick and listener as the
                // click actions.
                final QuitDialog.QuitParams quitParams2006 = new QuitDialog.QuitParams("您的云手机体验资格已到期",
                        "成为会员", "签到可领云手机体验资格\n或成为会员获得会员版云手机",
                        "取消", MobileNotifyView::onFreeLoseClick, listener);

                quitParams2006.exclusive = true;
                view.on(quitParams2006);

                break;
            // No dialog is shown here: an EmptyMarker is posted and the activity is finished. The
            // code is still reported below.
            case 2009:
                ((EventBusImpl) EventBuses.global).post(new EmptyMarker());
                finishActivity(listener.context, null);
                break;

            // Any code not listed above shows the unknown-reason text formatted with that code.
            // For example, code 1234 appears inside the gaming_quit_reason_unknown string.
            default:
                final QuitDialog.QuitParams quitParams = new QuitDialog.QuitParams(context.getString(R.string.gaming_quit_reason_unknown, code), listener);
                quitParams.exclusive = true;
                view.on(quitParams);
                break;
        }

        // The map is filled only when the runtime has a request. Without one, an empty map is
        // reported together with the code.
        HashMap reportParam = new HashMap<>();
        if(runtime.getRequest() != null) {
            reportParam.put("region", runtime.getRequest().region);
            reportParam.put("region_name", runtime.getRequest().regionName);
            reportParam.put("device_type", DeviceInfo.getDeviceType());
        }
        ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(code, reportParam);

    }


    /**
     * Goes through this view's on(QuitParams), so the tip is skipped if the view is detached or an
     * exclusive quit dialog is already showing.
     */
    public void showIdleQuitTip(OnClickListener onClickListener) {
        final QuitDialog.QuitParams params = new QuitDialog.QuitParams(R.string.gaming_idle_quit_game_tip, onClickListener);
        params.exclusive = true;
        on(params);
    }

    /**
     * Context must be an Activity, or the cast throws ClassCastException. An activity that is
     * already finishing is left as it is.
     */
    public static void finishActivity(Context context, final View view) {
        if (!((Activity) context).isFinishing()) ((Activity) context).finish();

    }


    /**
     * Registers with the event bus before showing anything. The loading overlay is then shown by
     * calling on(LoadingState) directly rather than posting it to the bus.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
        viewLifecycle.bind(this);
        ScreenStateTracker.instance.register(networkChangeHandler);

        if (networkStateMonitor != null) {
            ((NetStatsReporter) ExtFunctionsKt.getRuntime(getContext()).getRtcReporter()).addListener(networkStateMonitor);
        }

        // The net status handler exists here only if a status event arrived earlier, for example
        // before a detach and reattach, so it is registered again.
        if (netStatusHandler != null) {
            netStatusHandler.register(getContext());
        }

        on(new LoadingViewController.LoadingState(true));

        // Registration of the weak-network tip waits 5000 ms on the tip's own handler. If the view
        // is detached within those 5 s, detach removes the pending Runnable.
        final WeakNetTipView tipView = new WeakNetTipView(getContext(), this);
        startupTipHandler = tipView;
        final Context context = getContext();
        final Runnable register = () -> tipView.register(context);
        startupTipRegister = register;
        tipView.handler.postDelayed(register, 5000L);
    }

    /**
     * Undoes each step of attach and calls super last.
     */
    @Override
    public void onDetachedFromWindow() {

        ((EventBusImpl) EventBuses.global).unregister(this);
        if (networkStateMonitor != null) {
            ((NetStatsReporter) ExtFunctionsKt.getRuntime(getContext()).getRtcReporter()).removeListener(networkStateMonitor);
        }

        if (netStatusHandler != null) {
            netStatusHandler.unregister(getContext());
        }
        if (reconnectHandler != null) {
            reconnectHandler.cancelHide();
        }
        // Removes the upload timeout callback so that it does not run after detach.
        if (uploadHandler != null) uploadHandler.handler.removeCallbacks(uploadHandler.timeoutRunnable);

        viewLifecycle.release();

        ScreenStateTracker.instance.unregister(networkChangeHandler);

        if (startupTipHandler != null) {
            // The tip view is also removed as an RTC listener even if its delayed registration
            // never ran.
            if (startupTipRegister != null) startupTipHandler.handler.removeCallbacks(startupTipRegister);
            ((NetStatsReporter) ExtFunctionsKt.getRuntime(getContext()).getRtcReporter()).removeListener(startupTipHandler);
        }

        super.onDetachedFromWindow();
    }

    @Subscribe("on_upload_event")
    public void on(UploadHandler.UploadEvent event) {
        if (uploadHandler == null) {
            uploadHandler = new UploadHandler(this, ExtFunctionsKt.getRuntime(getContext()).getPlayerController(), 0);
        }
        uploadHandler.updateStatus(event);
    }


    /**
     * Handled only when attached, and then either when hiding the tip or when no exclusive quit
     * dialog is showing, so a tip can still be hidden behind one.
     */
    @Subscribe("on_user_idle_tip")
    public void on(UserIdleTipHandler.TipEvent event) {
        boolean isQuitDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        boolean handle = ViewCompat.isAttachedToWindow(this) && (!event.visible || !isQuitDialogShowing);

        if (handle) {
            if (userIdleTipHandler == null) {
                userIdleTipHandler = new UserIdleTipHandler(this);
            }
            userIdleTipHandler.show(event);

            // A persistent tip also goes through handleQuitCode with code 1002, which stops the
            // runtime and shows the idle quit tip.
            if (event.persistent) {
                handleQuitCode(1002, getContext(), this);
            }
        }

        // The callback is always invoked, and it receives whether the event was handled.
        if (event.callback != null) {
            event.callback.invoke(handle);
        }
    }

    /**
     * A disabled event clears showing and hides the root. An enabled event shows the root if it is
     * hidden and puts event.position into the progress text; for example, position 40 is formatted
     * into gaming_lite_video_save_progress.
     */
    @Subscribe("on_lite_video_save_event")
    public void on(IndexedFlag event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        boolean isQuitDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        if (isQuitDialogShowing) return;

        if (liteVideoTipsHandler == null) {
            liteVideoTipsHandler = new LiteVideoTipsHandler(this);
        }
        final LiteVideoTipsHandler tipsHandler = liteVideoTipsHandler;
        if (!event.enabled) {
            tipsHandler.showing = false;
            tipsHandler.binding.getRoot().setVisibility(GONE);
        } else {
            if (!tipsHandler.showing) {
                ViewGroup root = tipsHandler.binding.getRoot();
                if (root.getVisibility() == INVISIBLE || root.getVisibility() == GONE) {
                    root.setVisibility(VISIBLE);
                }
            }
            tipsHandler.showing = true;
            int progress = event.position;
            tipsHandler.binding.gamingMobileSaveLiteVideosText.setText(
                    CGApp.getApplication().getString(R.string.gaming_lite_video_save_progress, progress));
        }

    }

    @Subscribe("logic center toast in game")
    public void on(ResponseSupport1080 event) {
        // Requires a non-empty message, a positive duration and at least one of the in-game or
        // in-app flags. on(CenterNotice) then also checks that the view is attached.
        if (TextUtils.isEmpty(event.getMsg()) || event.getDurationMs() <= 0) {
            return;
        }
        if (!event.isToastInGame() && !event.isToastInApp()) {
            return;
        }
        on(new CenterNotifier.CenterNotice(event.getMsg(), event.getDurationMs()));
    }


    @Subscribe("logic toast in game")
    public void on(ResponseToast event) {
        if (TextUtils.isEmpty(event.getMsg())) {
            return;
        }

        boolean handler = ViewCompat.isAttachedToWindow(this);

        if (!handler) {
            return;
        }

        // Only the in-game flag is checked here. An event marked only for in-app display shows
        // nothing.
        if (event.isToastInGame()) {
            ExtFunctionsKt.showToastText(event.getMsg());
        }

    }

    @Subscribe("logic top toast in game")
    public void on(ResponseTopToast event) {
        // Uses the same checks as the centre toast, then passes the notice to on(TopNotice).
        if (TextUtils.isEmpty(event.getMsg()) || event.getDurationMs() <= 0) {
            return;
        }
        if (!event.isToastInGame() && !event.isToastInApp()) {
            return;
        }
        on(new TopNotifier.TopNotice(event.getMsg(), event.getDurationMs()));
    }


    @Subscribe("on_free_time_limit")
    public void on(FreeTimeLimitHandler.LimitEvent event) {
        // No attach or quit-dialog check is made here, unlike most other handlers.
        if (freeTimeLimitHandler == null) freeTimeLimitHandler = new FreeTimeLimitHandler(this);
        freeTimeLimitHandler.show(event);
    }

    @Subscribe("on_mobile_hang_out_event")
    public void on(MobileHangUpHandler.HangUpEvent event) {
        boolean handler = ViewCompat.isAttachedToWindow(this);

        boolean isQuitDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        // Dropped when detached or when an exclusive quit dialog is showing.
        if (!handler || isQuitDialogShowing) {
            return;
        }

        if (mobileHangUpHandler == null) {
            mobileHangUpHandler = new MobileHangUpHandler(this);
        }

        mobileHangUpHandler.show(event);
    }

    @Subscribe("on_net_poor")
    public void on(NetPoorHandler.RunnableHolder event) {
        // Built lazily and then given every net-poor event.
        if (netPoorHandler == null) netPoorHandler = new NetPoorHandler(this);
        netPoorHandler.handleNetEvent(event);
    }

    @Subscribe("net_status_change")
    public void on(NotifyDialogView.NetStatusEvent event) {
        // On the first status event the handler is created and registered immediately. Later
        // attaches register it again in onAttachedToWindow.
        if (netStatusHandler == null) {
            netStatusHandler = new NetStatView(getContext(), this);
            netStatusHandler.register(getContext());
        }
        netStatusHandler.setStatVisible(event.connected);
    }

    @Subscribe("on_close")
    public void on(CloseData data) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        // While an exclusive quit dialog or the reconnect overlay is showing, close codes are only
        // logged, not shown or reported.
        if ((quitDialogHandler != null && quitDialogHandler.isExclusiveShowing())
                || (reconnectHandler != null && reconnectHandler.isShowing())) {
            NcgLog.verboseObjects("skipping close code:", data.code);
            return;
        }

        // Code 0 finishes the activity directly, with no dialog and no report.
        if (data.code == 0 && getContext() instanceof Activity) {
            final Activity activity = (Activity) getContext();
            if (activity.isFinishing()) return;
            activity.finish();
            return;
        }
        handleQuitCode(data.code, getContext(), this);
    }

    @Subscribe("on_error")
    public void on(ErrorData data) {
        // There is no quit-dialog check here. handleQuitCode still reports the code, and any
        // dialog it builds is dropped in on(QuitParams) if one is already showing.
        if (!ViewCompat.isAttachedToWindow(this)) return;
        handleQuitCode(data.code, getContext(), this);
    }

    @Subscribe("on_mini_download_game_event")
    public void on(MiniDownloadView.MiniDownloadEvent event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        boolean isQuitLoginDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        if (isQuitLoginDialogShowing) {
            return;
        }

        if (miniDownloadHandler == null) {
            miniDownloadHandler = new MiniDownloadView(this);
        }
        miniDownloadHandler.handleEvent(event);
    }

    @Subscribe("on_loading_status_change")
    public void on(LoadingViewController.LoadingState event) {
        // The cursor image is cleared before the attach check, so this happens even while the view
        // is detached.
        if (event.visible) {
            MouseHelper.cursorImageData = null;
        }

        if (!ViewCompat.isAttachedToWindow(this)) return;

        if (loadingStatusHandler == null) {
            loadingStatusHandler = new LoadingViewController();
        }
        loadingStatusHandler.updateLoading(this, event);
    }

    @Subscribe("on_center_toast")
    public void on(CenterNotifier.CenterNotice event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        if (centerToastHandler == null) {
            centerToastHandler = new CenterNotifier();
        }
        centerToastHandler.show(event, this);
    }

    @Subscribe("on_quit_event")
    public void on(QuitDialog.QuitParams event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        boolean isQuitDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        if (isQuitDialogShowing) return;

        if (quitDialogHandler == null) {
            // The quit layout is inflated into this view on first use and reused. A request that
            // arrives while an exclusive dialog is showing is dropped, not queued.
            quitDialogHandler = new QuitDialog(LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_notify_quit, this));
        }
        quitDialogHandler.show(event);
    }

    @Subscribe("on_change")
    public void on(ClientInfo event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        // The protocol screen is shown for the activity holding this view, and that activity is
        // then finished when event.enabled is true.
        final Activity activity = ExtFunctionsKt.findActivity(this);
        if (activity != null) {
            ServiceLocator.get(ProtocolService.class).showProtocol(activity, null, null, null);
            if (event.enabled) {
                activity.finish();
            }
        }

    }

    @Subscribe("on_top_toast")
    public void on(TopNotifier.TopNotice event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        // The first top notice also creates the persistent notifier and shows it with an empty,
        // false notice before the top toast appears.
        if (notDisappearToastHandler == null) {
            notDisappearToastHandler = new PersistentNotifier();
            notDisappearToastHandler.show(new PersistentNotifier.PersistentNotice("", false), this);
        }

        if (topToastHandler == null) {
            topToastHandler = new TopNotifier();
        }
        topToastHandler.show(event, this);
    }

    @Subscribe("reconnect_status_change")
    public void on(ReconnectOverlay.ReconnectState event) {
        // No attach check is made here: the overlay is created and updated for every reconnect
        // state.
        if (reconnectHandler == null) {
            reconnectHandler = new ReconnectOverlay();
        }
        reconnectHandler.show(this, event);
    }

    @Subscribe("on_not_disappear_top_toast")
    public void on(PersistentNotifier.PersistentNotice event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        if (notDisappearToastHandler == null) {
            notDisappearToastHandler = new PersistentNotifier();
        }
        notDisappearToastHandler.show(event, this);
    }

    @Subscribe("on_mini_mobile_network_remind_event")
    public void on(MobileNetworkDialog.DialogParams event) {
        boolean handler = ViewCompat.isAttachedToWindow(this);

        boolean isQuitDialogShowing = quitDialogHandler != null && quitDialogHandler.isExclusiveShowing();
        // Dropped when detached or when an exclusive quit dialog is showing.
        if (!handler || isQuitDialogShowing) {
            return;
        }

        if (mobileNetworkRemindHandler == null) {
            mobileNetworkRemindHandler = new MobileNetworkDialog(this);
        }

        final MobileNetworkDialog remindHandler = mobileNetworkRemindHandler;
        // Blank fields keep whatever text the dialog already holds, so only non-blank values
        // replace it.
        if (!StringsKt.isBlank(event.title)) {
            remindHandler.binding.titleText.setText(event.title);
        }
        if (!StringsKt.isBlank(event.message)) {
            remindHandler.binding.messageText.setText(event.message);
        }
        if (!StringsKt.isBlank(event.subMessage)) {
            remindHandler.binding.confirmButton.setText(event.subMessage);
        }
        if (!StringsKt.isBlank(event.footer)) {
            remindHandler.binding.cancelButton.setText(event.footer);
        }
        remindHandler.binding.getRoot().setVisibility(VISIBLE);
        // Listeners are set again for each event so that they call the latest event's callbacks.
        // Both buttons hide the dialog first and then pass on the state of the do-not-remind
        // checkbox.
        ExtFunctionsKt.setOnClickFastListener(remindHandler.binding.confirmButton, v -> {
            remindHandler.binding.getRoot().setVisibility(GONE);
            event.sureCallback.invoke(remindHandler.binding.noRemindCheckBox.isChecked());
        });
        ExtFunctionsKt.setOnClickFastListener(remindHandler.binding.cancelButton, v -> {
            remindHandler.binding.getRoot().setVisibility(GONE);
            event.cancelCallback.invoke(remindHandler.binding.noRemindCheckBox.isChecked(), v);
        });
    }

}
