/*
 * UI-side front for a push service reached through the PushService2 binder interface. start binds
 * to and starts PushService with the session's url and credentials. Once connected, it stores the
 * proxy and the pid the service reports and registers a callback. Messages on that callback are
 * parsed and handled on the main thread, where they update the playing state, raise notification
 * prompts or toasts, go to the global event bus, and are then handed to every sink. send, stop and
 * the enabled flag all go through the stored proxy and do nothing while it is null.
 */
package app.push2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.EnhanceManager;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.push.PushCallback;
import app.push.PushService2;
import app.service.api.EventListener;
import app.session.SessionManager;
import app.xlog.NcgLog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloud.push.data.DataGamesPlaying;
import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus;
import com.netease.android.cloud.push.data.ResponseGetStatus;
import com.netease.android.cloud.push.data.ResponseQueueStatus;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloud.push.data.ResponseSupport1080;
import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.config.MiniConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class UIPushService implements app.service.api.PushService {

    /**
     * Event sinks; getListeners copies them before each dispatch, so a sink can add or remove
     * itself inside onEvent.
     */
    public final HashSet<EventListener> listeners = new HashSet<EventListener>(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ServiceConnection conn = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            NcgLog.infoTagged(TAG, "onServiceConnected");
            // The proxy stays in service until disconnect; the other calls return early while it
            // is null.
            UIPushService.this.service = PushService2.Stub.asInterface(service);
            try {
                // If this call fails, pid stays -1 and stop then skips unbinding, stopping and
                // killing.
                pid = UIPushService.this.service.getPid();
            } catch (RemoteException e) {
                NcgLog.errorStack(e);
            }
            try {
                UIPushService.this.service.registerCallback(callback);
            } catch (RemoteException e) {
                NcgLog.errorStack(e);
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            NcgLog.infoTagged(TAG, "onServiceDisconnected");
            PushService2 service = UIPushService.this.service;
            // Nothing to unregister if the connection never completed.
            if (service == null) return;
            try {
                PushCallback callback = UIPushService.this.callback;
                // A failure here is ignored, since the proxy is dropped right after.
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                // ignored
            }
            UIPushService.this.service = null;
        }
    };

    public final PushCallback callback = new PushCallback.Stub() {
        // Runs on a binder thread and only parses here; a message that Response.from turns into
        // null is dropped before it reaches the sinks.
        @Override public void onPushMessage(final String message) {
            NcgLog.debugObjects(TAG, "onMessage", message);
            final Response response = Response.from(message);
            if (response == null) return;
            mainHandler.post(() -> handleResponse(response, message));
        }
    };

    public int pid = -1;
    public DataGamesPlaying gamesPlaying = null;

    public static void dispatchStatic(Response response) {
        // One-shot through MiniConfig.dataLoaded: the first call posts, and later calls, or calls
        // after the flag was set elsewhere, return.
        if (MiniConfig.dataLoaded) return;
        MiniConfig.dataLoaded = true;
        ((EventBusImpl) EventBuses.global).post(response);
    }

    @Override
    public final void start() {
        SessionManager manager = SessionManager.getInstance();
        // When logged out nothing is bound or started.
        if (manager.isLoggedIn()) {
            String url = RuntimeEnv.config.pushUrl;
            String userId = manager.getUid();
            String fullLogin = manager.getEncryptKey();
            String token = manager.getToken();
            NcgLog.debugTagged(TAG, "start local");
            Context context = EnhanceManager.getContext();
            Intent intent = new Intent(context, PushService.class);
            intent.getBooleanExtra("foreground", false);
            intent.putExtra("URL", url);
            intent.putExtra("UID", userId);
            intent.putExtra("Full_Encrypt", fullLogin);
            intent.putExtra("TOKEN", token);
            // BIND_AUTO_CREATE creates the service for this binding; startService also starts it
            // so it is not tied to the binding alone, and its exceptions are swallowed.
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            try {
                context.startService(intent);
            } catch (Exception ignored) {
                // ignored
            }
        }
    }
    
    @Override public void init() { }

    @Override public final void addSink(EventListener sink) {
        listeners.add(sink);
    }

    @Override public final void removeSink(EventListener sink) {
        listeners.remove(sink);
    }

    public final List<EventListener> getListeners() {
        // Returns a copy, so changes to the set during dispatch do not disturb the loop.
        return new ArrayList<>(listeners);
    }

    public void handleResponse(Response response, String message) {
        // Only these three response types update gamesPlaying; all others leave it as it is.
        if (response instanceof ResponseGamesPlayingStatus) {
            gamesPlaying = ((ResponseGamesPlayingStatus) response).getFirstPlaying();
        } else if (response instanceof ResponseAuth) {
            ResponseAuth authResponse = (ResponseAuth) response;
            gamesPlaying = authResponse.playing;
        } else if (response instanceof ResponseGetStatus) {
            ResponseGetStatus getStatus = (ResponseGetStatus) response;
            gamesPlaying = getStatus.playing;
        }
        // Exactly one branch below runs. Auth and status replies are never posted to the event
        // bus; they only prompt for notification permission when a queue is present. For example,
        // a ResponseAuth with a non-null queuing sets gamesPlaying from playing, asks for
        // permission, and then reaches the sinks.
        boolean queueSucceed = response instanceof ResponseQueueSuccess;
        if (queueSucceed) {
            NotifyHandler.showQueueSuccessIfNotMain(CGApp.getApplication(), (ResponseQueueSuccess) response);
        } else if (response instanceof ResponseQueueStatus) {
            NotifyHandler.requestNotificationPermission(EnhanceManager.getContext());
        } else if (response instanceof ResponseAuth || response instanceof ResponseGetStatus) {
            DataQueueStatus queue = null;
            if (response instanceof ResponseAuth) {
                queue = ((ResponseAuth) response).queuing;
            } else if (response instanceof ResponseGetStatus) {
                queue = ((ResponseGetStatus) response).queuing;
            }
            if (queue != null) {
                NotifyHandler.requestNotificationPermission(EnhanceManager.getContext());
            }
        } else if (response instanceof ResponseToast) {
            ResponseToast toast = (ResponseToast) response;
            if (toast.isInValid()) {
                // An invalid toast returns here, so the sinks never see it; invalid top toasts and
                // 1080 responses below do the same.
                return;
            }
            if (toast.isToastInApp()) {
                ExtFunctionsKt.showToastText(toast.getMsg());
            } else {
                ((EventBusImpl) EventBuses.global).post(response);
            }
        } else if (response instanceof ResponseTopToast) {
            ResponseTopToast topToast = (ResponseTopToast) response;
            if (topToast.isInValid()) {
                return;
            }
            ((EventBusImpl) EventBuses.global).post(response);
        } else if (response instanceof ResponseSupport1080) {
            // posted 3 s later, and only once
            if (((ResponseSupport1080) response).isInValid()) {
                return;
            }
            // dispatchStatic decides after the delay, at run time, whether the bus sees this
            // response.
            mainHandler.postDelayed(() -> dispatchStatic(response), 3000L);
        } else {
            // Posted again even though this already runs on the main thread, so the bus receives
            // it after the sinks below.
            mainHandler.post(() -> ((EventBusImpl) EventBuses.global).post(response));
        }
        for (EventListener sink : getListeners()) {
            sink.onEvent(response, message);
        }
    }

    /**
     * Returns the remote enabled flag; false while unbound or when the call fails.
     */
    @Override public boolean isPlaying() {
        NcgLog.debugTagged(TAG, "getNotify");
        PushService2 service = UIPushService.this.service;
        if (service == null) return false;
        try {
            return service.isEnabled();
        } catch (RemoteException e) {
            NcgLog.errorStack(e);
        }
        return false;
    }

    /**
     * Passes b straight to the remote setEnabled; ignored while unbound.
     */
    @Override public void setMuted(boolean b) {
        NcgLog.debugTagged(TAG, "setNotify");
        PushService2 service = UIPushService.this.service;
        if (service == null) return;
        try {
            service.setEnabled(b);
        } catch (RemoteException e) {
            NcgLog.errorStack(e);
        }
    }

    @Override
    public boolean isMuted() {
        // True only while the last recorded playing entry reports running; false when no playing
        // data is held.
        return gamesPlaying != null && gamesPlaying.isRunning();
    }

    @Override public final void send(@NonNull String message) {
        PushService2 service = this.service;
        // Dropped, not queued, while unbound.
        if (service == null) return;
        try {
            service.send(message);
        } catch (RemoteException e) {
            NcgLog.errorStack(e);
        }
    }

    /**
     * 主动关闭链接
     */
    @Override
    public final void stop() {
        PushService2 service = this.service;
        if (service == null) return;
        try {
            service.stop();
        } catch (RemoteException e) {
            NcgLog.errorStack(e);
        }
        // Only with a known pid: unbind, stop the service, then kill its process, ignoring each
        // step's failure; resetting pid to -1 keeps these steps from repeating.
        if (pid > 0) {
            Context ctx = EnhanceManager.getContext();
            try {
                ctx.unbindService(conn);
            } catch (Exception ignored) {
                // ignored
            }
            try {
                ctx.stopService(new Intent(ctx, PushService.class));
            } catch (Exception ignored) {
                // ignored
            }
            try {
                Process.killProcess(pid);
            } catch (Exception ignored) {
                // ignored
            }
            pid = -1;
        }
    }

    @Nullable
    public PushService2 service = null;

    private static final String TAG = "UIPushServiceImpl";
}
