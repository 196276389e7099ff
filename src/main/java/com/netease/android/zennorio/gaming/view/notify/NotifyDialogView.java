/*
 * Turns game-session events from a global event bus into on-screen notices in a FrameLayout
 * overlay: loading state, quit dialogs, reconnect overlays, top toasts, idle tips, upload status,
 * network status and free-time limits. Each kind of notice has a handler that is created on its
 * first event and kept in a public field, so later events reuse it. Close and error codes go
 * through handleErrorCode, which maps each code to a quit dialog, a reconnect overlay, a runtime
 * action or finishing the activity, and then reports the code. Tasks posted while loading wait in
 * pendingTasks until the loading state turns off. Bus and listener registration is done on attach
 * and undone on detach, and many subscribers return early when the view is not in a window.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.cloudgame.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import com.netease.android.cloudgame.gaming.view.notify.NewWorkChangeHandler;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.gaming.view.notify.UserIdleTipHandler;
import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.LiveTicketResp;

import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.privilin.business.EmptyMarker;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.mouse.MouseHelper;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.gaming.notify.ClientInfo;
import app.gaming.notify.LoadingViewController;
import app.gaming.notify.LoadingViewController.RunnableHolder;
import app.gaming.notify.NetStatView;
import app.gaming.notify.NetStatsView;
import app.gaming.notify.NotifyClickListener;
import app.gaming.notify.NotifyErrorHandler;
import app.gaming.notify.PaymentBallHandler;
import app.gaming.notify.QuitDialog;
import app.gaming.notify.QuitDialog.QuitParams;
import app.gaming.notify.ReconnectOverlay;
import app.gaming.notify.ReconnectOverlay.ReconnectState;
import app.gaming.notify.TopNotifier;
import app.gaming.notify.TopNotifier.TopNotice;
import app.network.ScreenStateTracker;
import app.network.RuntimeEnv;
import app.platform.misc.DeviceInfo;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotifyDialogView extends FrameLayout {

    private static final String TAG = "NotifyDialogView";

    /**
     * Bound to this view when it is attached and released when it is detached.
     */
    public final PaymentBallHandler lifecycleHelper = new PaymentBallHandler();
    /**
     * Registered with ScreenStateTracker only while the view is attached to a window.
     */
    public final NewWorkChangeHandler workChangeHandler = new NewWorkChangeHandler();
    /**
     * Starts true, so tasks that arrive before the first LoadingState event are queued rather than
     * run; each LoadingState event overwrites it with event.visible.
     */
    public boolean isLoading = true;
    /**
     * Created on the first quit request by inflating the quit layout into this view. While it
     * shows an exclusive dialog, new quit requests, visible idle tips, close events and hang-up
     * notices are ignored.
     */
    public @Nullable QuitDialog quitHandler;
    public @Nullable ReconnectOverlay reconnectHandler;
    public @Nullable NetStatView netStatusHandler;
    public @Nullable LoadingViewController loadingHandler;
    public @Nullable TopNotifier topToastHandler;
    public @Nullable NetPoorHandler netPoorHandler;
    public @Nullable FreeTimeLimitHandler freeTimeLimitHandler;
    public @Nullable UserIdleTipHandler userIdleTipHandler;
    public @Nullable MobileHangUpHandler mobileHangUpHandler;
    public @Nullable UploadHandler uploadHandler;
    public @Nullable NetStatsView netListener;
    /**
     * Created on the first deferred task; it holds tasks in arrival order while isLoading is true
     * and is cleared after they run.
     */
    public List<LoadingViewController.RunnableHolder> pendingTasks;

    /**
     * Counts code-1512 errors over the life of this view; the fourth and every later one shows a
     * quit dialog instead of retrying.
     */
    public int retryCount;

    /**
     * The network stats listener is created only for a logged-in account; otherwise netListener
     * stays null, and the attach and detach steps skip it.
     */
    public NotifyDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        retryCount = 0;

        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService.isLoggedIn()) {
            netListener = new NetStatsView(getContext(), this);
        }
    }



    /**
     * Payload of the net_status_change topic; connected is passed on as the visibility of the
     * network status view.
     */
    public static final class NetStatusEvent {
        public final boolean connected;
        public NetStatusEvent(boolean connected) {
            this.connected = connected;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
        lifecycleHelper.bind(this);
        ScreenStateTracker.instance.register(workChangeHandler);

        if (netListener != null) {
            ((NetStatsReporter) ExtFunctionsKt.getRuntime(getContext()).getRtcReporter()).addListener(netListener);
        }
        if (netStatusHandler != null) {
            netStatusHandler.register(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        if (netListener != null) {
            ((NetStatsReporter) ExtFunctionsKt.getRuntime(getContext()).getRtcReporter()).removeListener(netListener);
        }
        if (netStatusHandler != null) {
            netStatusHandler.unregister(getContext());
        }
        if (reconnectHandler != null) {
            reconnectHandler.cancelHide();
        }
        if (uploadHandler != null) {
            uploadHandler.handler.removeCallbacks(uploadHandler.timeoutRunnable);
        }
        lifecycleHelper.release();
        ScreenStateTracker.instance.unregister(workChangeHandler);
        super.onDetachedFromWindow();
    }

    @Subscribe("on_loading_status_change")
    public void on(LoadingViewController.LoadingState event) {
        isLoading = event.visible;
        if (!isLoading && pendingTasks != null && !pendingTasks.isEmpty()) {
            for (LoadingViewController.RunnableHolder holder : pendingTasks) {
                holder.action.run();
            }
            pendingTasks.clear();
        }
        // Showing the loading screen clears the cached cursor image.
        if (event.visible) {
            MouseHelper.cursorImageData = null;
        }

        if (!ViewCompat.isAttachedToWindow(NotifyDialogView.this)) {
            return;
        }

        // The loading controller is created only once the view is attached.
        if (loadingHandler == null) {
            loadingHandler = new LoadingViewController();
        }
        loadingHandler.updateLoading(this, event);
        // Once loading ends, any reconnect overlay is hidden.
        if (reconnectHandler != null && !event.visible) {
            reconnectHandler.hide();
        }
    }

    @Subscribe("on_upload_event")
    public void on(UploadHandler.UploadEvent event) {
        if (uploadHandler == null) {
            uploadHandler = new UploadHandler(this, ExtFunctionsKt.getRuntime(getContext()).getPlayerController(), 0);
        }
        uploadHandler.updateStatus(event);
    }

    @Subscribe("on_user_idle_tip")
    public void on(UserIdleTipHandler.TipEvent event) {
        boolean isQuitShown = quitHandler != null && quitHandler.isExclusiveShowing();
        boolean show = ViewCompat.isAttachedToWindow(this) && (!event.visible || !isQuitShown);
        if (show) {
            if (userIdleTipHandler == null) {
                userIdleTipHandler = new UserIdleTipHandler(this);
            }
            userIdleTipHandler.show(event);
            // A persistent tip goes on to error code 1002, which stops the runtime and then shows
            // the idle quit dialog.
            if (event.persistent) {
                handleErrorCode(1002, getContext(), this);
            }
        }
        if (event.callback != null) {
            event.callback.invoke(show);
        }
    }

    @Subscribe("on_close")
    public void on(CloseData event) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // Leaves an exclusive quit dialog or a showing reconnect overlay in place instead of
        // reacting to the close.
        if ((quitHandler != null && quitHandler.isExclusiveShowing())
            || (reconnectHandler != null && reconnectHandler.isShowing())) {
            NcgLog.verboseObjects("skipping close code:", event.code);
            return;
        }

        // Code 0 with an Activity context just finishes the activity unless it is already
        // finishing; other codes go to handleErrorCode.
        if (event.code == 0
            && getContext() instanceof Activity) {

            final Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();

            return;
        }

        handleErrorCode(event.code, getContext(), this);
    }

    @Subscribe("on_error")
    public void on(ErrorData event) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        handleErrorCode(event.code, getContext(), this);
    }

    @Subscribe("on_loading_status_change")
    public void on(RunnableHolder task) {
        if (isLoading) {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            pendingTasks.add(task);
        } else {
            task.action.run();
        }
    }

    @Subscribe("on_quit_event")
    public void on(QuitParams params) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        if (quitHandler != null && quitHandler.isExclusiveShowing()) {
            return;
        }

        if (quitHandler == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_notify_quit, this);
            quitHandler = new QuitDialog(view);
        }
        quitHandler.show(params);
    }

    @Subscribe("on_top_toast")
    public void on(TopNotifier.TopNotice event) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        if (topToastHandler == null) {
            topToastHandler = new TopNotifier();
        }
        topToastHandler.show(event, this);
    }

    @Subscribe("reconnect_status_change")
    public void on(ReconnectState event) {
        if (reconnectHandler == null) {
            reconnectHandler = new ReconnectOverlay();
        }
        reconnectHandler.show(this, event);
    }

    /**
     * Goes through on(QuitParams), so the attach check and the exclusive-dialog check both apply.
     */
    public void showIdleQuitTip(View.OnClickListener listener) {
        QuitParams params = new QuitParams(R.string.gaming_idle_quit_game_tip, listener);
        params.exclusive = true;
        on(params);
    }

    /**
     * Shows an exclusive quit dialog on the given view, with the unknown-reason text formatted
     * with 1709, and then reports the passed code.
     */
    public void showMutedQuit(NotifyDialogView notifyDialogView, Context context,
            View.OnClickListener listener, GameRuntime runtime, int code, int defaultErrorMsg,
            String prefix) {
        QuitParams p =
                new QuitParams(context.getString(R.string.gaming_quit_reason_unknown,
                        1709),
                        listener);
        p.exclusive = true;
        notifyDialogView.on(p);
        reportQuit(runtime, code);
    }

    @Subscribe("logic toast in game")
    public void on(ResponseToast event) {
        if (TextUtils.isEmpty(event.getMsg())) {
            return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        if (event.isToastInGame()) {
            ExtFunctionsKt.showToastText(event.getMsg());
        }
    }

    @Subscribe("logic top toast in game")
    public void on(ResponseTopToast event) {
        if (TextUtils.isEmpty(event.getMsg())) {
            return;
        }
        if (event.getDurationMs() <= 0) {
            return;
        }

        TopNotice notify = new TopNotice(event.getMsg(), event.getDurationMs());
        on(notify);
    }

    @Subscribe("on_free_time_limit")
    public void on(FreeTimeLimitHandler.LimitEvent event) {
        if (freeTimeLimitHandler == null) {
            freeTimeLimitHandler = new FreeTimeLimitHandler(this);
        }
        freeTimeLimitHandler.show(event);
    }

    @Subscribe("on_mobile_hang_out_event")
    public void on(MobileHangUpHandler.HangUpEvent event) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (quitHandler != null && quitHandler.isExclusiveShowing()) {
            return;
        }

        if (mobileHangUpHandler == null) {
            mobileHangUpHandler = new MobileHangUpHandler(this);
        }
        mobileHangUpHandler.show(event);
    }


    @Subscribe("on_net_poor")
    public void on(NetPoorHandler.RunnableHolder event) {
        if (netPoorHandler == null) {
            netPoorHandler = new NetPoorHandler(this);
        }
        netPoorHandler.handleNetEvent(event);
    }

    @Subscribe("net_status_change")
    public void on(NetStatusEvent event) {
        if (netStatusHandler == null) {
            netStatusHandler = new NetStatView(getContext(), this);
            netStatusHandler.register(getContext());
        }
        netStatusHandler.setStatVisible(event.connected);
    }

    /**
     * Region, region name and device type are added only when the runtime has a request; otherwise
     * the code is reported with an empty map.
     */
    public final void reportQuit(GameRuntime runtime, int code) {
        HashMap extra = new HashMap<>();
        if (runtime.getRequest() != null) {
            extra.put("region", runtime.getRequest().region);
            extra.put("region_name", runtime.getRequest().regionName);
            extra.put("device_type", DeviceInfo.getDeviceType());
        }
        ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(code, extra);
    }

    /**
     * Codes 400 and 402 are ignored before any other step, including reporting. The context must
     * be an Activity that is not finishing, and the view must be attached; otherwise nothing is
     * shown or reported.
     */
    public final void handleErrorCode(int code, @Nullable Context context, @Nullable NotifyDialogView notifyDialogView) {
        NcgLog.infoTagged(TAG, "code: " + code);
        // This is the code reported at the end. Only the 1512 branch changes it, to 1501, when it
        // stops retrying.
        int errorCode0 = code;
        if (code == 400 || code == 402) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        if (!ViewCompat.isAttachedToWindow(notifyDialogView)) {
            return;
        }

        // Built from the context and used as the quit action in most of the dialogs below.
        NotifyClickListener listener = new NotifyClickListener(context);
        GameRuntime runtime = ExtFunctionsKt.getRuntime(context);
        switch (code) {
            // Code 0 shows nothing and goes straight to the report.
            case 0:
                break;
            case 403:
            case 1213:

                QuitParams params0 = new QuitParams(R.string.gaming_quit_reason_timeout, listener);
                params0.exclusive = true;
                notifyDialogView.on(params0);
                break;
            case 509:

                // A cloud PC request gets the restart overlay; any other request, or no request,
                // gets an exclusive quit dialog with the unknown-reason text and the code.
                if (runtime.getRequest() != null && runtime.getRequest().isCloudPc()) {
                    notifyDialogView.on(new ReconnectState(R.string.gaming_quit_reason_cloud_pc_restart));
                } else {
                    QuitParams p = new QuitParams(
                            context.getString(R.string.gaming_quit_reason_unknown, errorCode0),
                            listener);
                    p.exclusive = true;
                    notifyDialogView.on(p);
                }
                break;
            case 1002:

                // The idle quit dialog is shown from the callback that stopRuntime runs.
                runtime.stopRuntime(() -> showIdleQuitTip(listener));
                break;
            case 1208:
                // Builds a two-action dialog: one action posts a free_pc ClientInfo event through
                // postFreePcEvent, and the other is the usual quit listener.
                View.OnClickListener l = NotifyDialogView::postFreePcEvent;
                QuitParams params3 = new QuitParams(
                        EnhanceManager.getContext().getString(R.string.gaming_payment_title_today_no_time),
                        EnhanceManager.getContext().getString(R.string.gaming_payment_sure_charge_first),
                        EnhanceManager.getContext().getString(R.string.gaming_payment_msg_free),
                        EnhanceManager.getContext().getString(R.string.gaming_payment_quit_game),
                        l,
                        listener);
                params3.exclusive = true;
                notifyDialogView.on(params3);
                break;
            case 1236:

                // Shows the same restart overlay as a cloud PC 509, whatever the request type.
                notifyDialogView.on(new ReconnectState(R.string.gaming_quit_reason_cloud_pc_restart));
                break;
            case 1512:

                // gives up with a quit dialog after more than three attempts
                if (++retryCount > 3) {
                    QuitParams p1 = new QuitParams(
                            context.getString(R.string.gaming_quit_reason_unknown, errorCode0),
                            listener);
                    p1.exclusive = true;
                    notifyDialogView.on(p1);
                    errorCode0 = 1501;
                } else {
                    runtime.onBackground();
                }
                break;
            case 1709:

                // When there is a request and it is not the user's own game, the stream is stopped
                // and a dialog offers quit or reconnect. A missing request or the user's own game
                // goes straight to errorHandler.
                NotifyErrorHandler errorHandler =
                        new NotifyErrorHandler(this, notifyDialogView, context, listener, runtime, code);
                if (runtime.getRequest() != null && !runtime.getRequest().isPlayingMyGame()) {
                    runtime.getStream().stopStream();

                    QuitParams p3 = new QuitParams(context.getString(R.string.gaming_live_token_expire), null);
                    p3.setCancel(R.string.gaming_quit, listener);
                    p3.setSure(R.string.gaming_reconnect, (btnView) -> {
                        // Reconnect fetches a new live ticket. Only a non-empty room id and ticket
                        // are stored on the request before onBackground runs; anything else goes
                        // to errorHandler with code 1709.
                        SimpleHttp.getApi().getLiveTicket(LiveTicketResp.class, (LiveTicketResp resp) -> {
                            if (resp.getRoomId() != null
                                    && !TextUtils.isEmpty(resp.getRoomId())
                                    && !TextUtils.isEmpty(resp.getLiveTicket())) {
                                runtime.getRequest().liveTicket = resp.getLiveTicket();
                                runtime.onBackground();
                            } else {
                                errorHandler.onError(
                                        1709,
                                        "invalid ticket"
                                                + resp.getRoomId() + resp.getLiveTicket());
                            }
                        }, errorHandler);
                    });
                    notifyDialogView.on(p3);
                } else {
                    errorHandler.onError(1709, "");
                }
                // Returns here, so this case never reaches reportQuit below.
                return;
            case 2001:

                QuitParams params1 = new QuitParams(R.string.gaming_quit_reason_switch, listener);
                params1.exclusive = true;
                notifyDialogView.on(params1);
                break;
            case 2008:

                QuitParams params2 = new QuitParams(R.string.gaming_play_other_game_while_room_close, listener);
                params2.exclusive = true;
                notifyDialogView.on(params2);
                break;
            case 2009:

                ((EventBusImpl) EventBuses.global).post(new EmptyMarker());
                finishActivity(listener.context, null);
                break;
            case 2012:

                // With a request, the game code goes into a free-time limit notice; without one,
                // the unknown-reason quit dialog is shown instead.
                if (runtime.getRequest() != null) {
                    String gameCode = runtime.getRequest().gameCode;
                    notifyDialogView.on(new FreeTimeLimitHandler.LimitEvent(gameCode, listener));
                } else {
                    QuitParams p2 = new QuitParams(
                            context.getString(R.string.gaming_quit_reason_unknown, errorCode0),
                            listener);
                    p2.exclusive = true;
                    notifyDialogView.on(p2);
                }
                break;
            case 2013:

                // Finishes the activity and shows no dialog.
                finishActivity(listener.context, notifyDialogView);
                break;
            default:
                // Any code without its own case gets an exclusive quit dialog with the
                // unknown-reason text formatted with the code.
                QuitParams p4 = new QuitParams(
                        context.getString(R.string.gaming_quit_reason_unknown, errorCode0),
                        listener);
                p4.exclusive = true;
                notifyDialogView.on(p4);
                break;
        }
        // Reached by every case except 1709, with errorCode0 as it was left by the switch.
        reportQuit(runtime, errorCode0);
    }

    public static void finishActivity(Context context, @Nullable View view) {
        // The context must be an Activity, or this cast throws; an activity that is already
        // finishing is left alone.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * Its signature matches View.OnClickListener, so it can be used as a method reference for a
     * dialog button; it posts a free_pc ClientInfo on the global bus.
     */
    public static void postFreePcEvent(View view) {
        ((EventBusImpl) EventBuses.global).post(new ClientInfo("free_pc", false, true));
    }

    /**
     * Opens the H5 payment page for the requested pay type.
     */
    @Subscribe("on_change")
    public void on(ClientInfo data) {
        // The payment page opens only while the view is attached and its context is an Activity.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // If the target activity class cannot be loaded, ClassNotFoundException is caught and
            // nothing opens.
            try {
                Intent intent = new Intent(activity, Class.forName("f.a.a.a.g.b"));
                EnhanceManager.getUpgradeState();
                // Example: with id A and platform B, the URL ends in
                // "#/pay?paytype=A&referrer=run&from=mB", because platform is appended right after
                // "from=m".
                StringBuilder url = new StringBuilder();
                // The base address comes from the runtime config, and the payment route is added
                // after it as a fragment.
                url.append(RuntimeEnv.config.h5Url);
                url.append("#/pay?paytype=");
                url.append(data.id);
                url.append("&referrer=run&from=m");
                url.append(data.platform);

                // The built address travels to the started activity under the extra key "URL".
                intent.putExtra("URL", url.toString());
                activity.startActivity(intent);

                // When enabled is set, the current game activity finishes right after the payment
                // page is launched.
                if (data.enabled) {
                    activity.finish();
                }
            } catch (ClassNotFoundException ignored) {

            }
        }
    }
}
