/*
 * Runs one cloud-game streaming session on Android. start stores the request and resolves a size,
 * and updateResolution writes that size into the request and connects the SocketClient. The socket
 * callbacks then authenticate, trade the WebRTC offer and answer with the attached WebRtcClient,
 * and pass server input, close and error messages to the global event bus. ICE events from the
 * player, background and resume calls, and scheduleStop all drive the shared disconnectRunnable
 * and stopRunnable through the main-thread handler. stopRuntime asks the server to release the
 * game, and release tears down the socket, player, timers and bus registrations.
 */
package app.game.netstats;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.idle.UserIdleHandler;
import com.netease.android.cloudgame.gaming.ws.data.AnswerData;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;
import com.netease.android.cloudgame.gaming.ws.data.InputData;
import com.netease.android.cloudgame.gaming.ws.data.OfferData;
import com.netease.android.cloudgame.gaming.ws.data.QualityData;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.cloudgame.gaming.ws.data.ServerInputData;
import com.netease.android.zennorio.network.SimpleHttp;

import app.zennorio.config.CustomizeSettingsConfig;
import app.zennorio.config.CustomizeSettingsV2;
import app.core.callback.ReporterImpl;
import app.core2.EnhanceManager;
import app.gaming.download.ResultHolder;
import app.gaming.download.LiteVideoDownloader;
import app.gaming.controller.PlayerController;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.mouse.HeartbeatTask;
import app.gaming.notify.CenterNotifier;
import app.gaming.notify.LoadingViewController;
import app.gaming.notify.QuitDialog;
import app.gaming.notify.ReconnectOverlay;
import f.a.a.a.placeholder.EmptyPlaceholder;
import app.gaming.socket.SocketClient;
import app.cloud.game.base.gaming.view.menu.PlayTimer;
import app.network.RuntimeEnv;
import app.platform.misc.DeviceInfo;
import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.util.UrlBuilder;
import app.xlog.NcgLog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MobileGameRuntime implements GameRuntime, RtcListeners.EventListener, SocketClient.StreamListener {

    /**
     * These three input state objects live as long as the runtime, and the getters hand out these
     * same instances, so a change made through one getter is seen by the rest of the session.
     */
    public final ControllerConfig sessionState = new ControllerConfig();
    public final MultiKeyMappingController gamepadState = new MultiKeyMappingController();
    public final CommonSettingManager controlState = new CommonSettingManager();

    /**
     * Bound to the main looper, so anything posted from socket worker threads runs on the UI
     * thread; release clears all of its pending work at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ResolutionHandler.LazyResolutionHandler resolutionHolder = new ResolutionHandler.LazyResolutionHandler();
    public final NetStatsReporter rtcReporter = new NetStatsReporter();

    @Nullable
    public SocketClient socketClient;
    @Nullable
    public RuntimeRequest runtimeRequest;
    @Nullable
    public WebRtcClient runtimeView;

    public final LiteVideoDownloader stringSource = new LiteVideoDownloader();
    /**
     * Queued by scheduleStop and cancelled by onResume. When it fires it stops the socket stream
     * and disconnects the player, but it leaves both objects in place.
     */
    public final Runnable stopRunnable = () -> {
        if (socketClient != null) {
            socketClient.stopStream();
        }
        if (runtimeView != null) {
            runtimeView.disconnect();
        }
    };
    /**
     * Shared by the ICE handling in onEvent, and removed from the handler by onBackground and
     * release. It shows the loading state, stops stats reporting and asks the socket to reconnect
     * with true.
     */
    public final Runnable disconnectRunnable = () -> {
        postRunningState(true);
        rtcReporter.stop();
        if (socketClient != null) {
            socketClient.reconnect(true);
        }
    };
    @Nullable
    public UserIdleHandler idleHandler;
    @Nullable
    public HeartbeatTask heartbeatTask;

    @UiThread
    @Override
    public final boolean start(@Nullable final RuntimeRequest req) {
        // A null or not-ready request leaves the runtime untouched and returns false to the
        // caller.
        if (req == null || !req.isReady()) {
            return false;
        }

        runtimeRequest = req;
        // Created once and then reused across starts, so a restart keeps the same client.
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        RuntimeRequestCallback callback = new RuntimeRequestCallback(this, req);
        // A session switched from another client reuses its existing lastWidth by height and skips
        // resolutionHolder.
        if (req.isSwitchFromOtherClient()) {
            callback.onResolved(req.lastWidth, req.height);
        } else {
            resolutionHolder.resolve(callback);
        }

        if (idleHandler == null) {
            idleHandler = new UserIdleHandler(this);
        }
        // Marked resumed and allowed before updateIdleState, so the refresh counts this session as
        // active; stopRuntime clears isResumed the same way.
        final UserIdleHandler idleHandler = this.idleHandler;
        idleHandler.isResumed = true;
        idleHandler.vipAllowed = true;
        idleHandler.updateIdleState();
        NcgLog.infoTagged("UserIdleHandler", "idleTipTime: " + idleHandler.idleTimeout + ", afterTipQuitTime: " + idleHandler.noticeTimeout);

        // The quality key is added only when the request has one, so the "mini_run" report may
        // carry an empty map.
        HashMap<String, String> payload = new HashMap<>();
        String quality = req.quality;
        if (quality != null) {
            payload.put("quality", quality);
        }

        ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "mini_run", payload);
        return true;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void resetIdle() {
        // Restarts the idle tip countdown. This does nothing until start has created the idle
        // handler.
        if (idleHandler != null) {
            idleHandler.scheduleIdleTip();
        }
    }

    /**
     * Registers this runtime as the view's state listener. If a resolution is already known, the
     * view gets it as an "x:y" aspect ratio, for example a current size of 1600 by 720 gives
     * "1600:720". Otherwise the ratio waits for updateResolution.
     */
    @UiThread
    @Override
    public final void attachPlayer(@NonNull WebRtcClient view) {
        runtimeView = view;
        runtimeView.stateListener = this;

        Point res = resolutionHolder.getScale().current;
        if (res != null) {
            runtimeView.setAspectRatio(String.format("%s:%s", res.x, res.y));
        }

        CustomizeSettingsConfig.INSTANCE.refreshAll();

    }

    /**
     * Runs on the socket's thread. It posts a placeholder event and then sends the mobile auth
     * message, but only if a request is held. An ErrorData reply is forwarded to the bus. A
     * ResultData reply is handled on the main thread: it sets up router login, configures and
     * starts the stats reporter, passes it the reply's info, uploads device info for the game and
     * reports code 1999.
     */
    @WorkerThread
    @Override
    public final void onStreamOpened(SocketClient client) {
        handler.post(() -> ((EventBusImpl) EventBuses.global).post(new EmptyPlaceholder()));
        if (runtimeRequest != null) {
            client.sendWithCallback(runtimeRequest.getMobileAuth(), false, res -> {
                if (res instanceof ErrorData) {
                    handler.post(() -> ((EventBusImpl) EventBuses.global).post(res));
                }
                if (res instanceof ResultData) {
                    handler.post(() -> {
                        ExtFunctionsKt.setupRouterLogin(MobileGameRuntime.this);
                        rtcReporter.setPendingRunnable(new PlaybackRunnable(MobileGameRuntime.this));
                        rtcReporter.setEncoderCallback(MobileGameRuntime::reportResolution);
                        rtcReporter.start(runtimeRequest, runtimeView);
                        rtcReporter.setExtraInfo(((ResultData) res).info);
                        postDeviceInfo(runtimeRequest.gameCode);
                        HashMap<String, String> payload = new HashMap<>();

                        // getRequest returns runtimeRequest, so the region fields are added only
                        // while a request is held.
                        if (getRequest() != null) {
                            payload.put("region", getRequest().region);
                            payload.put("region_name", getRequest().regionName);
                        }
                        ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(1999, payload);
                    });
                }
            });
        }
    }

    /**
     * Dispatches server messages by type, and any type not listed here is ignored. An offer that
     * passes isValid is acted on only when a player is attached, and its IP is stored on the stats
     * reporter.
     */
    @WorkerThread
    @Override
    public final void onStreamData(SocketClient client, Data res, String jsonStr) {
        if (res instanceof OfferData) {
            OfferData data = (OfferData) res;
            if (data.isValid() && runtimeView != null) {
                // The answer SDP produced by the player goes back over the same client that
                // delivered the offer.
                runtimeView.connectWithOffer(data.sdp, answer -> {
                    client.send(new AnswerData(answer));
                    NcgLog.infoObjects("MobileRunningContextImpl", "answer", answer);
                });
                rtcReporter.offerIp = data.getOfferIp();
            }
        } else if (res instanceof ServerInputData) {
            // Server input is handled on the main thread. A disconnect shows the loading view, a
            // connect hides it and repeats the router login, and anything else is forwarded
            // unchanged.
            handler.post(() -> {
                ServerInputData serverInputData = (ServerInputData) res;
                if (serverInputData.isInputDisconnect()) {
                    ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(true));
                } else if (serverInputData.isInputConnect()) {
                    ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(false));
                    ExtFunctionsKt.setupRouterLogin(MobileGameRuntime.this);
                } else {
                    ((EventBusImpl) EventBuses.global).post(serverInputData);
                }
            });

        } else if (res instanceof CloseData) {
            // The close is applied here on the socket thread, and the message is posted for the UI
            // only afterwards. The field is read once into a local, so the null check and the stop
            // call act on the same client.
            SocketClient current = socketClient;
            if (current != null) {
                current.stopStream();
            }
            if (runtimeView != null) {
                runtimeView.disconnect();

            }
            handler.post(() -> ((EventBusImpl) EventBuses.global).post(res));
        } else if (res instanceof ErrorData) {
            handler.post(() -> ((EventBusImpl) EventBuses.global).post(res));
        }
    }

    /**
     * The stream is reset rather than released, so a later start can reuse the client. done runs
     * only through releaseControl, so it is not called when no request is held. The idle handler
     * is then marked not resumed.
     */
    @UiThread
    @Override
    public final void stopRuntime(@NonNull Runnable done) {
        if (socketClient != null) {
            socketClient.resetStream();
        }
        if (runtimeRequest != null) {
            releaseControl(runtimeRequest, done);
        }
        if (idleHandler != null) {
            UserIdleHandler idleHandler = this.idleHandler;
            idleHandler.isResumed = false;
            idleHandler.updateIdleState();
        }
    }

    @Override
    public void setFrameRate(int rate) {

    }


    /**
     * Joins the arguments with single spaces into one InputData; for example sendInput("k", 65, 1)
     * sends "k 65 1". Nothing is sent when there are no arguments or no socket.
     */
    @UiThread
    @Override
    public final void sendInput(Object... data) {
        if (data.length == 0) {
            return;
        }

        String json = TextUtils.join(" ", data);

        if (socketClient != null) {
            socketClient.send(new InputData(json));
        }
    }

    /**
     * The text is built now but sent 16 ms later on the main thread. The socket is looked up only
     * when the delay ends, so a client cleared in the meantime means the input is dropped.
     */
    @Override
    public final void sendInputDelayed(final Object... data) {
        if (data.length == 0) {
            return;
        }
        InputData input = new InputData(TextUtils.join(" ", data));
        handler.postDelayed(() -> {
            if (socketClient != null) {
                socketClient.send(input);
            }
        }, 16L);
    }

    @Override
    public final void setKeyboardShown(boolean pop) {

    }

    @NonNull
    @Override
    public final ControllerConfig getInputState() {
        return sessionState;
    }

    @NonNull
    @Override
    public MultiKeyMappingController getTouchState() {
        // The held instance is returned, so settings made on it are kept.
        return gamepadState;
    }

    @NonNull
    @Override
    public CommonSettingManager getKeyState() {
        return controlState;
    }

    @WorkerThread
    @Override
    public final void onStreamReset() {
        postRunningState(true);
    }

    /**
     * The downloader also serves as this runtime's string result holder.
     */
    @Nullable
    @Override
    public ResultHolder<String> getMessageQueue() {
        return stringSource;
    }

    /**
     * Only IceConnectionState events are handled. DISCONNECTED schedules disconnectRunnable for
     * 2000 ms later and returns before the cancel step. Any other state arriving within that
     * window reaches removeCallbacks, so the reconnect is cancelled. FAILED and INITFAILED run the
     * runnable at once and then cancel any pending copy, so it does not run twice. INITFAILED also
     * reports code 1006 with the message and region.
     */
    @Override
    public final void onEvent(String key, String code, String msg) {
        if ("IceConnectionState".equals(key)) {
            if ("DISCONNECTED".equals(code)) {
                handler.postDelayed(disconnectRunnable, 2000L);
                return;
            } else if ("FAILED".equals(code)) {
                disconnectRunnable.run();
            } else if ("INITFAILED".equals(code)) {
                disconnectRunnable.run();
                HashMap<String, String> payload = new HashMap<>();
                payload.put("errmsg", msg);
                if (runtimeRequest != null) {
                    payload.put("region", runtimeRequest.region);
                    payload.put("region_name", runtimeRequest.regionName);
                }
                ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(1006, payload);
            }
            handler.removeCallbacks(disconnectRunnable);
        }
    }

    /**
     * Called when the socket gives up. On the main thread it posts a quit dialog whose reconnect
     * action is a NoticeClickListener. Its exit action disconnects the player and finishes the
     * activity the clicked view belongs to, if any.
     */
    @WorkerThread
    @Override
    public final void onStreamUnreachable() {
        NcgLog.infoTagged("MobileRunningContextImpl", "onSocketGiveUp");
        handler.post(() -> ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(
                EnhanceManager.getContext().getString(com.netease.android.cloudgame.gaming.R.string.gaming_mobile_poor_net_reconnect),
                EnhanceManager.getContext().getString(com.netease.android.cloudgame.gaming.R.string.gaming_reconnect),
                "",
                EnhanceManager.getContext().getString(com.netease.android.cloudgame.gaming.R.string.gaming_view_menu_exit),
                new NoticeClickListener(MobileGameRuntime.this),
                view -> {
                    if (runtimeView != null) {
                        runtimeView.disconnect();
                    }
                    Activity activity = ExtFunctionsKt.findActivity(view);
                    if (activity != null) {
                        activity.finish();
                    }
                }
        )));
    }

    /**
     * Cancels any pending ICE reconnect, shows the loading state and stops stats. It then marks
     * the socket closed before asking it to reconnect with true.
     */
    @Override
    public void onBackground() {
        handler.removeCallbacks(disconnectRunnable);
        postRunningState(true);
        rtcReporter.stop();
        if (socketClient != null) {
            socketClient.closed = true;
            socketClient.reconnect(true);
        }
    }

    /**
     * Undoes scheduleStop: it clears paused, cancels the pending stop, then reconnects with false.
     */
    @Override
    public final void onResume() {
        if (socketClient != null) {
            socketClient.paused = false;
        }
        handler.removeCallbacks(stopRunnable);
        if (socketClient != null) {
            socketClient.reconnect(false);
        }
    }

    /**
     * Marks the socket paused and replaces any pending stop, so only the last call counts. For
     * example, calling with 30000 and then with 5000 stops 5000 ms after the second call.
     */
    @Override
    public final void scheduleStop(int delayMillis) {
        if (socketClient != null) {
            socketClient.paused = true;
        }
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, delayMillis);
    }

    /**
     * Log entries go through the same ICE handling as events, with an empty message.
     */
    @Override
    public final void onLog(String eventAction, String eventValue) {
        onEvent(eventAction, eventValue, "");
    }

    /**
     * Created lazily and then kept, so every call returns the same task; release unregisters it
     * and removes its runnable.
     */
    @NonNull
    @Override
    public CursorDevice getCursor() {
        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask(true);
        }
        return heartbeatTask;
    }

    /**
     * Dropped silently when there is no socket. Otherwise the quality is sent with true as the
     * flag, and the caller's callback receives the reply.
     */
    @Override
    public final void sendQuality(@NonNull String quality, @Nullable SocketClient.ResponseCallback callback) {
        if (socketClient == null) {
            return;
        }
        socketClient.sendWithCallback(new QualityData(quality), true, callback);

    }

    @Override
    public void reset() {

    }

    /**
     * The socket is released and its field nulled, so a later start builds a new one; the player
     * is released but stays referenced. Clearing all handler work drops any pending stop,
     * disconnect, delayed input and queued bus posts. The idle handler and heartbeat task are
     * unregistered from the bus and their timers stopped.
     */
    @Override
    public final void release() {
        if (socketClient != null) {
            socketClient.release();
            socketClient = null;
        }

        if (runtimeView != null) {
            runtimeView.release();
        }

        handler.removeCallbacksAndMessages(null);

        rtcReporter.stop();

        if (idleHandler != null) {
            idleHandler.stopIdleTimer();
            ((EventBusImpl) EventBuses.global).unregister(idleHandler);
        }

        if (heartbeatTask != null) {
            ((EventBusImpl) EventBuses.global).unregister(heartbeatTask);
            heartbeatTask.lastTime = 0L;
            heartbeatTask.handler.removeCallbacks(heartbeatTask.runnable);
        }
    }

    @Override
    public SocketClient getStream() {
        return socketClient;
    }

    @NonNull
    @UiThread
    @Override
    public final IRtcReporter getRtcReporter() {
        return rtcReporter;
    }

    /**
     * Stores the given size as the reference and derives the stream size from the request height,
     * falling back to 720 when that height is zero or less. For 2400 by 1080 with height 720,
     * shortSide is 720 * 2400 / 1080 = 1600 in integer arithmetic. current becomes 1600 by 720,
     * and vertical is true because 2400 > 1080. runtimeRequest and socketClient are used without
     * null checks, so both must already be set.
     */
    public void updateResolution(RuntimeRequest req, int width, int height) {
        ResolutionHandler.ScaleInfo scaler = resolutionHolder.getScale();
        int longSide = req.height;
        scaler.reference = new Point(width, height);
        if (longSide <= 0) {
            longSide = 720;
        }

        int shortSide = longSide * Math.max(width, height) / Math.min(width, height);
        scaler.current = new Point(shortSide, longSide);
        scaler.vertical = scaler.reference.x > scaler.reference.y;
        Point res = scaler.current;
        Point point = resolutionHolder.getScale().current;
        if (point != null) {
            if (runtimeView != null) {
                runtimeView.setAspectRatio(String.format("%s:%s", point.x, point.y));
            }
        }
        runtimeRequest.width = res.x;
        runtimeRequest.height = res.y;
        socketClient.connect(runtimeRequest.socketUrl, runtimeRequest.encrypt, this);
    }

    /**
     * Checks whether the device supports decoding the codec at the reported size. Either way a
     * SocketConnectedEvent is posted, with true when unsupported. The notice runs only while
     * MiniConfig.dataLoaded is false, and it sets that flag. It shows the configured text for 5000
     * ms, falling back to the string resource. All posts happen on the calling thread.
     */
    public static void reportResolution(int width, int height, String codec) {
        boolean pass = DeviceInfo.isResolutionSupported(codec, width, height);
        NcgLog.infoObjects("MobileRunningContextImpl", "rtc resolution", width, height, codec, Boolean.valueOf(pass));
        if (!pass) {
            ((EventBusImpl) EventBuses.global).post(new PlayTimer.SocketConnectedEvent(true));
            if (MiniConfig.dataLoaded) {
                return;
            } else {
                MiniConfig.dataLoaded = true;
            }
            CustomizeSettingsV2 customizeSettings = CustomizeSettingsV2.INSTANCE;
            String defMsg = ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.gaming.R.string.general_not_support_1080p_or_60fps);

            String msg = customizeSettings.getPrefs("toast_msg").getString("user_1080p_device_no_support", defMsg);
            ((EventBusImpl) EventBuses.global).post(new CenterNotifier.CenterNotice(msg != null ? msg : defMsg, 5000));
        } else {
            ((EventBusImpl) EventBuses.global).post(new PlayTimer.SocketConnectedEvent(false));
        }
    }

    /**
     * Posts the loading state from the main thread. When running is false, it also shows the
     * input-lost overlay and restarts stats reporting with the current request and player.
     */
    public final void postRunningState(boolean running) {
        handler.post(() -> {
            ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(running));
            if (!running) {
                ReconnectOverlay.showInputLost();
            }
            if (!running) {
                rtcReporter.start(runtimeRequest, runtimeView);
            }
        });
    }

    /**
     * Tells the server to release the game. When the user is playing their own game, this is a
     * DELETE of their games-playing entry; otherwise it is a POST to the live-room
     * release_control. On success done runs. On an error with a done callback, one more attempt is
     * fired without a callback and done runs at once, so done runs on either outcome. A failure of
     * that retry does nothing.
     */
    public final void releaseControl(@NonNull RuntimeRequest req, @Nullable Runnable done) {
        runtimeRequest = req;
        SimpleHttp.SuccessCallback callBack = new RunnableCallback(done);
        SimpleHttp.ErrorCallback errorListener = (code, errorMsg) -> {
            if (done != null) {
                releaseControl(req, null);
                done.run();
            }
        };
        SimpleHttp.Request2<SimpleHttp.Response> release;

        if (req.isPlayingMyGame()) {
            String url = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/users/@me/games-playing").append("/").append(runtimeRequest.gameCode).toString();

            release = new SimpleHttp.DeleteRequest<SimpleHttp.Response>(url) {
                {
                    successCallback = callBack;
                    errorCallback = errorListener;
                }
            };
        } else {
            String url = UrlBuilder.buildUrl(UrlBuilder.newBuilder(), RuntimeEnv.config.apiUrl, "/api/v2/live-room/@me/op/release_control");
            release = new SimpleHttp.PostRequest<SimpleHttp.Response>(url) {
                {
                    successCallback = callBack;
                    errorCallback = errorListener;
                }
            };
        }

        SimpleHttp.instance.runOnPool(release);
    }

    /**
     * Sends a PATCH with device_info to the game's games-playing entry, ignoring both outcomes.
     * The codec string is scanned for hevc and then h264, so "h264,hevc" gives ["hevc","h264"]. A
     * JSONException stops the filling, and the body is sent as built so far, which may be an empty
     * object.
     */
    public final void postDeviceInfo(final String gameCode) {
        Map<String, String> info = DeviceInfo.getDeviceInfo();
        final JSONObject deviceInfo = new JSONObject(info);
        final JSONObject reqInfo = new JSONObject();

        try {
            String userAgent = DeviceInfo.getVersion("native");
            deviceInfo.put("appVersion", userAgent);
            deviceInfo.put("userAgent", userAgent);

            final JSONArray codecArray = new JSONArray();
            String codecStr = info.get("codec");

            if (codecStr != null && codecStr.contains("hevc")) {
                codecArray.put("hevc");
            }
            if (codecStr != null && codecStr.contains("h264")) {
                codecArray.put("h264");
            }
            deviceInfo.put("codecs", codecArray);

            reqInfo.put("device_info", deviceInfo);
        } catch (JSONException ignored) {

        }

        String url = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl).append("/api/v2/users/@me/games-playing").append("/").append(gameCode).toString();
        NcgLog.verbose(url, reqInfo.toString());

        SimpleHttp.PatchRequest<SimpleHttp.Response> req = new SimpleHttp.PatchRequest<SimpleHttp.Response>(url) {
            {
                requestBody = reqInfo.toString();
                errorCallback = NoOpErrorListener.INSTANCE;
                successCallback = new RunnableCallback(null);
            }
        };

        SimpleHttp.instance.runOnPool(req);
    }

    @Nullable
    @Override
    public final RuntimeRequest getRequest() {
        return runtimeRequest;
    }

    @NonNull
    @Override
    public ResolutionHandler getResolutionHandler() {
        return resolutionHolder;
    }

    /**
     * Returns the same controller that getTouchState returns.
     */
    @Nullable
    @Override
    public PlayerController getPlayerController() {
        return gamepadState;
    }

}
