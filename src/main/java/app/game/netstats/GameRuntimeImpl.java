/*
 * Runs one game streaming session by tying a SocketClient signalling stream to a WebRtcClient
 * player. start resolves a screen size, then connects the socket with this object as its listener.
 * onStreamOpened sends auth with the current frame rate and handleResult reacts to the reply,
 * while onStreamData hands SDP offers to the player and routes close, error and server-input
 * messages to the global bus on the main thread. ICE state events from the player arm or fire
 * disconnectRunnable, which shows the loading state and asks the stream to reconnect. attachPlayer
 * must run before offers arrive, or they are ignored.
 */
package app.game.netstats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.InputDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.xy3dminicg.R;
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
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.gaming.controller.PlayerController;
import f.a.a.a.a.idle.CheckInputDetectRequest;
import f.a.a.a.a.idle.GameInfoError;
import f.a.a.a.a.idle.GameInfoSuccess;
import app.mini.menu.PayInputEvent;
import app.gaming.mouse.HeartbeatTask;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.notify.LoadingViewController;
import app.gaming.notify.QuitDialog;
import app.gaming.notify.ReconnectOverlay;
import app.gaming.download.ResultHolder;
import app.gaming.socket.SocketClient;
import app.network.RuntimeEnv;
import app.platform.misc.DeviceInfo;
import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.util.UrlBuilder;
import app.xlog.NcgLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameRuntimeImpl implements GameRuntime, RtcListeners.EventListener, SocketClient.StreamListener {

    /**
     * Started when a connect succeeds through notifyConnection(false), and stopped by
     * disconnectRunnable, onBackground, onStreamReset and release.
     */
    public final NetStatsReporter rtcReporter = new NetStatsReporter();

    public final MultiKeyMappingController touchState = new MultiKeyMappingController();

    public final ControllerConfig inputState = new ControllerConfig();

    public final CommonSettingManager keyState = new CommonSettingManager();

    /**
     * Last keyboard visibility sent to the server; null means none has been sent yet, so the next
     * setKeyboardShown always sends.
     */
    @Nullable
    public Boolean keyboardState = null;

    /**
     * Created lazily by start and set to null by release, so a later start builds a fresh
     * SocketClient.
     */
    @Nullable
    public SocketClient stream;

    /**
     * Set by start only for a ready request, and overwritten by releaseControl.
     */
    @Nullable
    public RuntimeRequest request;

    /**
     * Set by attachPlayer; offers that arrive while this is null are ignored by onStreamData.
     */
    @Nullable
    public WebRtcClient player;

    /**
     * Main-looper handler that moves socket-thread callbacks onto the UI thread and runs the
     * delayed stop, disconnect and input tasks; release drops everything still pending on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first start and reused; it also receives the game-info result through
     * GameInfoSuccess.
     */
    @Nullable
    public UserIdleHandler idleHandler;

    /**
     * Created lazily by getCursor; release unregisters it from the bus and removes its pending
     * runnable.
     */
    @Nullable
    public HeartbeatTask mouseCursor;

    public GameRuntimeImpl(RuntimeParams params) {
    }

    public final ResolutionHandler resolutionHandler = new ResolutionHandler.PersistentResolutionHandler();

    /**
     * Posted by scheduleStop and cancelled by onResume or by a newer scheduleStop; it stops the
     * stream and disconnects the player but releases neither.
     */
    public final Runnable stopRunnable = () -> {
        if (stream != null) {
            stream.stopStream();
        }
        if (player != null) {
            player.disconnect();
        }
    };

    /**
     * Posted 2000 ms after an ICE DISCONNECTED, and run at once on FAILED or INITFAILED;
     * onBackground performs the same steps itself.
     */
    public final Runnable disconnectRunnable = () -> {
        notifyConnection(true);
        rtcReporter.stop();
        if (stream != null) {
            stream.reconnect(true);
        }
    };

    /**
     * Sent inside the auth message in onStreamOpened; attachPlayer sets 60 when the stored
     * high_fps flag is true, otherwise 30.
     */
    public int frameRate = 30;

    /**
     * Set after setKeyboardShown first sends the remote index, so later calls skip that send until
     * reset.
     */
    public boolean keyboardPending = false;

    @Override
    public void reset() {
        // Clearing both fields makes the next setKeyboardShown resend the keyboard state and the
        // remote index.
        keyboardState = null;
        keyboardPending = false;
    }

    @Override
    public final void release() {
        if (stream != null) {
            stream.release();
            // Nulling the stream forces start to create a new SocketClient; the player reference
            // is released but kept.
            stream = null;
        }
        if (player != null) {
            player.release();
        }
        // Drops every pending stopRunnable, disconnectRunnable and delayed input send, so none of
        // them can fire after teardown.
        mainHandler.removeCallbacksAndMessages(null);
        rtcReporter.stop();
        if (idleHandler != null) {
            idleHandler.stopIdleTimer();
            ((EventBusImpl) EventBuses.global).unregister(idleHandler);
        }
        if (mouseCursor != null) {
            ((EventBusImpl) EventBuses.global).unregister(mouseCursor);
            mouseCursor.lastTime = 0L;
            mouseCursor.handler.removeCallbacks(mouseCursor.runnable);
        }
    }

    @Override
    public final void onResume() {
        if (stream != null) {
            stream.paused = false;
        }
        // Cancelling the scheduled stop first keeps a pending stopRunnable from stopping the
        // stream right after this reconnect.
        mainHandler.removeCallbacks(stopRunnable);
        if (stream != null) {
            stream.reconnect(false);
        }
    }

    @Override
    public void onBackground() {
        // Removing the delayed disconnect first keeps it from running a second reconnect after
        // this one; the stream is then marked closed before it reconnects.
        mainHandler.removeCallbacks(disconnectRunnable);
        notifyConnection(true);
        rtcReporter.stop();
        if (stream != null) {
            stream.closed = true;
            stream.reconnect(true);
        }
    }

    @Override
    @UiThread
    public final boolean start(@Nullable RuntimeRequest request) {
        // Returns false and changes no state when the request is null or not ready.
        if (request == null || !request.isReady()) return false;
        this.request = request;
        if (stream == null) {
            stream = new SocketClient();
        }
        // The socket connects only once a size is known: at once when the handler already has a
        // width and height, otherwise when a later landscape onSizeChanged fires the stored
        // callback; this.request is read at that moment.
        resolutionHandler.resolve((w, h) -> {
            RuntimeRequest current = this.request;
            current.width = w;
            current.height = h;
            stream.connect(current.socketUrl, current.encrypt, this);
        });
        if (idleHandler == null) {
            idleHandler = new UserIdleHandler(this);
        }
        String gameCode = this.request.gameCode;
        // Game info is fetched on the pool thread, and GameInfoSuccess feeds the result to
        // idleHandler, so idleHandler must exist before this request is built.
        SimpleHttp.Request2 infoRequest = new CheckInputDetectRequest(gameCode, RuntimeEnv.buildUrl("/api/v2/games/%s", gameCode));
        infoRequest.successCallback = new GameInfoSuccess<>(idleHandler);
        infoRequest.errorCallback = GameInfoError.INSTANCE;
        SimpleHttp.instance.runOnPool(infoRequest);
        return true;
    }

    @Override
    @UiThread
    public final void attachPlayer(@NonNull WebRtcClient client) {
        this.player = client;
        // Registering as the state listener is what routes ICE events into onEvent.
        player.stateListener = this;
        // The frame rate comes from the gaming_keyboard_shortcut preferences: high_fps true gives
        // 60, false or missing gives 30, and no context also gives 30.
        Context context = EnhanceManager.getContext();
        if (context != null) {
            SharedPreferences kvs = context.getSharedPreferences("gaming_keyboard_shortcut", Context.MODE_PRIVATE);
            frameRate = kvs.getBoolean("high_fps", false) ? 60 : 30;
        } else {
            frameRate = 30;
        }
        CustomizeSettingsConfig.INSTANCE.refreshAll();
    }

    @Override
    public final void scheduleStop(int duration) {
        // Pauses the stream at once; removing before posting means only the latest call survives,
        // e.g. scheduleStop(5000) then scheduleStop(1000) stops 1000 ms after the second call.
        if (stream != null) {
            stream.paused = true;
        }
        mainHandler.removeCallbacks(stopRunnable);
        mainHandler.postDelayed(stopRunnable, duration);
    }

    @Override
    @UiThread
    public final void stopRuntime(@NonNull Runnable callback) {
        if (stream != null) {
            stream.resetStream();
        }
        // The callback runs only through releaseControl, so with no request it is never invoked.
        if (request != null) {
            releaseControl(request, callback);
        }
        if (idleHandler != null) {
            idleHandler.isResumed = false;
            idleHandler.updateIdleState();
        }
    }

    @Override
    public final void onEvent(String type, String state, String desc) {
        if ("IceConnectionState".equals(type)) {
            if ("DISCONNECTED".equals(state)) {
                mainHandler.postDelayed(disconnectRunnable, 2000);
                return;
            } else if ("FAILED".equals(state)) {
                disconnectRunnable.run();
            } else if ("INITFAILED".equals(state)) {
                disconnectRunnable.run();
                HashMap<String, String> map = new HashMap<>();
                map.put("errmsg", desc);
                if (request != null) {
                    map.put("region", request.region);
                    map.put("region_name", request.regionName);
                }
                ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(1006, map);
            }
            mainHandler.removeCallbacks(disconnectRunnable);
        }
    }

    @Override
    public final void sendQuality(@NonNull String quality, @Nullable SocketClient.ResponseCallback callback) {
        // Without a stream the quality change is dropped and the callback is never invoked.
        if (stream == null) return;
        stream.sendWithCallback(new QualityData(quality), true, callback);
    }

    @Override
    public final void onLog(String key, String value) {
        // Log entries reuse onEvent with an empty description, so a log keyed IceConnectionState
        // drives the same reconnect logic.
        onEvent(key, value, "");
    }

    @Override
    @UiThread
    public final void sendInput(Object... args) {
        // For example, sendInput(131, 1) sends "131 1"; nothing is sent with no arguments or no
        // stream.
        if (args.length == 0) return;
        if (stream != null) {
            stream.send(new InputData(TextUtils.join(" ", args)));
        }
    }

    @NonNull
    @Override
    public final ControllerConfig getInputState() {
        return inputState;
    }

    @Override
    public SocketClient getStream() {
        return stream;
    }

    @Override
    public void setFrameRate(int val) {
        // An equal value does nothing; a changed one reconnects, since frameRate is only sent in
        // the auth message of onStreamOpened.
        if (this.frameRate != val) {
            this.frameRate = val;
            if (stream != null)
                stream.reconnect(true);
        }
    }

    @Override
    public final void sendInputDelayed(Object... args) {
        if (args.length == 0) return;
        InputData data = new InputData(TextUtils.join(" ", args));
        // The stream is read when the task runs, so a stream released within the 16 ms drops the
        // message.
        mainHandler.postDelayed(() -> {
            if (stream != null) {
                stream.send(data);
            }
        }, 16);
    }

    /**
     * true shows the loading state; false clears it, calls ReconnectOverlay.showInputLost, starts
     * rtcReporter for the current request and player, and sends the remote index. Everything is
     * posted, so worker-thread callers may use it.
     */
    public final void notifyConnection(boolean val) {
        mainHandler.post(() -> {
            ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(val));
            if (!val) {
                ReconnectOverlay.showInputLost();
            }
            if (!val) {
                rtcReporter.start(request, player);
            }
            if (!val) {
                sendRemoteIndex();
            }
        });
    }

    public final void sendRemoteIndex() {
        if (request != null) {
            // Sends 115, 0 and remoteIdx, e.g. remoteIdx 2 gives "115 0 2"; nothing is sent
            // without a request.
            sendInput(115, 0, request.remoteIdx);
        }
    }

    @Override
    @WorkerThread
    public final void onStreamReset() {
        // Called on the socket thread, so the reporter stop is posted to the main thread;
        // notifyConnection posts its own work.
        mainHandler.post(rtcReporter::stop);
        notifyConnection(true);
    }

    @Override
    @WorkerThread
    public final void onStreamUnreachable() {
        // Disconnects the player and posts QuitParams with the network-unreachable string for the
        // UI to show.
        mainHandler.post(() -> {
            if (player != null) {
                player.disconnect();
            }
            ((EventBusImpl) EventBuses.global).post(new QuitDialog.QuitParams(R.string.gaming_network_unreachable));
        });
    }

    @Override
    @WorkerThread
    public final void onStreamOpened(SocketClient socket) {
        if (request != null) {
            // The first message on a newly opened socket is the auth built from the request and
            // the current frameRate; its reply goes to handleResult.
            socket.sendWithCallback(request.getAuth(frameRate), false, this::handleResult);
        }
    }

    @Override
    @WorkerThread
    public final void onStreamData(SocketClient socket, Data data, String desc) {
        if (data instanceof OfferData) {
            OfferData info = (OfferData) data;
            if (info.isValid() && player != null) {
                // The microphone is requested only when request.isPlayingMyGame() and
                // info.supportMic() are both true.
                boolean isMic = request != null && request.isPlayingMyGame() && info.supportMic();
                // The player's answer SDP goes back over the same socket as AnswerData.
                player.connect(info.sdp, isMic, value -> socket.send(new AnswerData(value)));
            }
        } else if (data instanceof CloseData) {
            // A server close stops both the stream and the player before the CloseData is
            // forwarded to the bus on the main thread.
            if (stream != null) {
                stream.stopStream();
            }
            if (player != null) {
                player.disconnect();
            }
            mainHandler.post(() -> ((EventBusImpl) EventBuses.global).post(data));
        } else if (data instanceof ErrorData) {
            mainHandler.post(() -> ((EventBusImpl) EventBuses.global).post(data));
        } else if (data instanceof ServerInputData) {
            // Server input is handled on the main thread because it posts UI events.
            mainHandler.post(() -> handleServerInput(data));
        }
    }

    /**
     * The simple keyboard is requested only when no input device reports as a gamepad. Pay,
     * input-disconnect and input-connect are checked in that order, and only the first match acts;
     * input-connect clears the loading state and resends the remote index.
     */
    public void handleServerInput(Data data) {
        ServerInputData cmdData = (ServerInputData) data;
        cmdData.syncMouseStatus();

        boolean hasLinkedHandle = false;
        int[] deviceIds = InputDevice.getDeviceIds();
        if (deviceIds != null && deviceIds.length > 0) {
            for (int deviceId : deviceIds) {
                if (ControllerConfig.isGamepad(ControllerConfig.stateOf(deviceId))) {
                    hasLinkedHandle = true;
                    break;
                }
            }
        }
        if (!hasLinkedHandle) {
            if (cmdData.isShowKeyboardInput()) {
                ((EventBusImpl) EventBuses.global).post(new InputView.InputViewMouseEvent(InputView.KeyBoardType.SIMPLE_KEYBOARD, InputView.MouseType.NONE));
            }
        }
        if (cmdData.isPayInput()) {
            ((EventBusImpl) EventBuses.global).post(new PayInputEvent.PayRequestEvent(cmdData.getPayRequest()));
        } else if (cmdData.isInputDisconnect()) {
            ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(true));
        } else if (cmdData.isInputConnect()) {
            ((EventBusImpl) EventBuses.global).post(new LoadingViewController.LoadingState(false));
            sendRemoteIndex();
        }
    }

    public void handleResult(Data data) {
        // ErrorData is only forwarded to the bus, and any non-ResultData stops at the next check.
        if (data instanceof ErrorData) {
            mainHandler.post(() -> ((EventBusImpl) EventBuses.global).post(data));
        }
        if (!(data instanceof ResultData)) {
            return;
        }
        ResultData result = (ResultData) data;

        // A ResultData marks the session connected, keeps any extra info for the reporter, reports
        // game playing and reports client code 1999 with the region.
        notifyConnection(false);
        if (result.info != null) {
            rtcReporter.extraInfo = result.info;
        }
        reportGamePlaying(request.gameCode);
        HashMap<String, String> extras = new HashMap<>();
        if (request != null) {
            extras.put("region", request.region);
            extras.put("region_name", request.regionName);
        }
        ((ReporterImpl) EnhanceManager.getCallback()).reportClientError(1999, extras);
    }

    /**
     * Builds device_info from DeviceInfo, adding appVersion and userAgent, which are both the
     * native version, plus a codecs array. For example, a codec string containing both hevc and
     * h264 gives ["hevc","h264"] in that order. A JSONException leaves the body partly built, and
     * the PATCH is still sent.
     */
    public final void reportGamePlaying(String gameCode) {
        Map<String, String> deviceInfo = DeviceInfo.getDeviceInfo();
        JSONObject info = new JSONObject(deviceInfo);
        JSONObject request = new JSONObject();
        try {
            String clientVersion = DeviceInfo.getVersion("native");
            info.put("appVersion", clientVersion);
            info.put("userAgent", clientVersion);
            JSONArray codecs = new JSONArray();
            String codecStr = deviceInfo.get("codec");
            if (codecStr != null && codecStr.contains("hevc")) {
                codecs.put("hevc");
            }
            if (codecStr != null && codecStr.contains("h264")) {
                codecs.put("h264");
            }
            info.put("codecs", codecs);
            request.put("device_info", info);
        } catch (JSONException e) {
            // no op
        }
        String url = UrlBuilder.newBuilder()
                .append(RuntimeEnv.config.apiUrl)
                .append("/api/v2/users/@me/games-playing")
                .append("/")
                .append(gameCode)
                .toString();
        NcgLog.verbose(url, request.toString());
        SimpleHttp.Request2<SimpleHttp.Response> req = new SimpleHttp.PatchRequest<SimpleHttp.Response>(url) {{
            requestBody = request.toString();
            // Fire-and-forget: errors are ignored and success uses a RunnableCallback with no
            // runnable.
            errorCallback = NoOpErrorListener.INSTANCE;
            successCallback = new RunnableCallback(null);
        }};
        SimpleHttp.instance.runOnPool(req);
    }

    public final void releaseControl(@NonNull RuntimeRequest request, @Nullable Runnable runnable) {
        // Replaces this.request, so the URL below uses the gameCode of the request passed in.
        this.request = request;
        SimpleHttp.SuccessCallback callback = new RunnableCallback(runnable);
        // On failure with a runnable, the call retries once with no runnable and runs the runnable
        // at once without waiting; a failure of that retry ends there because its runnable is
        // null.
        SimpleHttp.ErrorCallback onError = (code, msg) -> {
            if (runnable != null) {
                releaseControl(request, null);
                runnable.run();
            }
        };

        SimpleHttp.Request2<SimpleHttp.Response> req;
        // isPlayingMyGame() picks a DELETE on the games-playing entry for the game; otherwise the
        // call POSTs to the live-room release_control endpoint.
        if (request.isPlayingMyGame()) {
            String api = UrlBuilder.newBuilder()
                    .append(RuntimeEnv.config.apiUrl)
                    .append("/api/v2/users/@me/games-playing")
                    .append("/").append(this.request.gameCode)
                    .toString();
            req = new SimpleHttp.DeleteRequest<SimpleHttp.Response>(api) {
                {
                    successCallback = callback;
                    errorCallback = onError;
                }
            };
        } else {
            String api = UrlBuilder.joinUrl(UrlBuilder.newBuilder(), RuntimeEnv.config.apiUrl,
                    "/api/v2/live-room/@me/op/release_control");
            req = new SimpleHttp.PostRequest<SimpleHttp.Response>(api){
                {
                    successCallback = callback;
                    errorCallback = onError;
                }
            };
        }
        SimpleHttp.instance.runOnPool(req);
    }

    @Nullable
    @Override
    public PlayerController getPlayerController() {
        return null;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void resetIdle() {
        if (idleHandler != null) {
            idleHandler.scheduleIdleTip();
        }
    }

    @Nullable
    @Override
    public ResultHolder<String> getMessageQueue() {
        return null;
    }

    @Nullable
    @Override
    public final RuntimeRequest getRequest() {
        return request;
    }

    @NonNull
    @Override
    public CommonSettingManager getKeyState() {
        return keyState;
    }

    @NonNull
    @Override
    public MultiKeyMappingController getTouchState() {
        return touchState;
    }

    @NonNull
    @Override
    @UiThread
    public final IRtcReporter getRtcReporter() {
        return rtcReporter;
    }

    @NonNull
    @Override
    public CursorDevice getCursor() {
        // Creates the HeartbeatTask on the first call and returns the same instance afterwards.
        if (mouseCursor == null) {
            mouseCursor = new HeartbeatTask(false);
        }
        return mouseCursor;
    }

    /**
     * 记录键盘显示状态，并通知界面更新
     *
     * @param val 键盘显示开或关
     */
    @Override
    public final void setKeyboardShown(boolean val) {
        // Input 131 with 1 or 0 is sent, and the event posted, only when the value changes or none
        // has been sent yet, e.g. true then true sends once.
        if (keyboardState == null || !keyboardState.equals(val)) {
            sendInput(131, val ? 1 : 0);
            keyboardState = val;
            ((EventBusImpl) EventBuses.global).post(new BooleanStateEvent(keyboardState, null));
        }
        // The remote index is sent only on the first call after construction or reset.
        if (!keyboardPending) {
            sendRemoteIndex();
            keyboardPending = true;
        }
    }

    @NonNull
    @Override
    public ResolutionHandler getResolutionHandler() {
        return resolutionHandler;
    }
}
