/*
 * A FrameLayout over the game view that watches every input dispatch and acts on text commands
 * arriving as ServerInputData on the global event bus. Key, touch, trackball, generic-motion and
 * shortcut dispatches all report activity to the runtime's cursor device, and key and touch events
 * also go to rttHandler. A visible soft keyboard helper takes key events before the children do.
 * Each command is a space-separated string "code arg1 arg2"; the numeric code selects clipboard
 * copy, downloads, image upload, share handling, camera and microphone control, URL opening, a
 * result echo or soft keyboard show and hide. The view registers on the bus when attached and
 * unregisters when detached, and on detach it tears down the state that commandHandler built up
 * lazily. Layout sizes go to the runtime's resolution handler, and once the loading view hides,
 * the game's page request is sent while inputState is not yet loaded.
 */
package com.netease.android.zennorio.gaming.Input;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.download.AbstractDownloader;
import com.netease.android.zennorio.gaming.net.DeviceParam;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.gaming.ws.data.ServerInputData;
import com.netease.android.zennorio.network.SimpleHttp;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;
import app.gaming.mouse.HeartbeatTask;
import app.gaming.mouse.SoftKeyboardHelper;
import app.gaming.download.VideoData;
import f.a.a.a.placeholder.EmptyPlaceholder;
import app.game.netstats.CursorDevice;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.cloud.game.core.gaming.host.Host;
import app.gaming.notify.LoadingViewController;
import app.webview.bridge.InputThrottle;
import app.webview.bridge.LoadState;
import app.webview.bridge.LocationHelper;
import app.webview.bridge.MobileDeviceHandler;
import app.webview.bridge.NgShareSession;
import app.webview.bridge.PageLoadRequest;
import app.webview.bridge.TouchPointerTracker;
import app.webview.bridge.VideoShareCallback;
import app.webview.bridge.ViewBusinessBinder;
import app.webview.bridge.WebUploadManager;
import app.xlog.NcgLog;
import app.network.RuntimeEnv;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.rtc.camera.CameraDevice;
import app.service.ServiceLocator;
import app.service.api.SecurityService;
import app.platform.misc.AuthResult;
import app.cloud.game.client.util.Extras;
import app.util.UrlBuilder;
import app.gaming.keymap.ExtFunctionsKt;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileInputView extends FrameLayout {
    /**
     * Its loaded flag decides whether the loading-event handler still sends the game-page request,
     * and the same instance is handed to that PageLoadRequest.
     */
    public final LoadState inputState = new LoadState();
    /**
     * Java runs field initializers after the FrameLayout constructor, so getContext() already
     * returns the constructor's context here; the fields below read gameRuntime, so it must stay
     * declared first.
     */
    public final GameRuntime gameRuntime = ExtFunctionsKt.getRuntime(getContext());

    /**
     * Every dispatch method casts this cursor to HeartbeatTask, so the runtime's cursor must be
     * one or each input dispatch throws ClassCastException.
     */
    public final CursorDevice touchHandler = gameRuntime.getCursor();
    public final InputThrottle rttHandler = new InputThrottle(gameRuntime);
    public final TouchPointerTracker layoutHandler = new TouchPointerTracker(this, gameRuntime);
    @Nullable
    public final WebUploadManager commandHandler = new WebUploadManager(this, gameRuntime);

    /**
     * Only forwards to FrameLayout with a default style of 0; all setup happens in the field
     * initializers.
     */
    public MobileInputView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0);

    }

    /**
     * Activity is reported and rttHandler sees the event before any routing, so keys consumed by
     * the soft keyboard are still counted.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final CursorDevice sensorHandler = this.touchHandler;
        if (sensorHandler != null) {
            ((HeartbeatTask) sensorHandler).onInputActivity();
        }
        final InputThrottle rttHandler = this.rttHandler;
        if (rttHandler != null) {
            rttHandler.onInputEvent(event);
        }
        final WebUploadManager commandHandler = this.commandHandler;
        if (commandHandler != null) {
            final SoftKeyboardHelper.SoftKeyboardState callback = commandHandler.callback;
            if (callback != null) {
                final SoftKeyboardHelper helper = callback.helper;
                // Only a visible helper takes the key and returns true, which hides it from the
                // children; a hidden or never-created helper lets the normal dispatch run.
                if (helper != null && (helper.getVisibility() == View.VISIBLE)) {
                    callback.helper.dispatchKeyEvent(event);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs on the "GatewayConnected" bus event and cancels the stats request held by the view
     * helper.
     */
    @Subscribe("GatewayConnected")
    public void on(final EmptyPlaceholder requestContext) {
        final WebUploadManager commandHandler = this.commandHandler;
        if (commandHandler != null) {
            commandHandler.viewHelper.statsRequest.onCancel();
        }
    }

    /**
     * Unregistering from the bus first stops commands from rebuilding state while the rest of this
     * method tears it down. Each piece is null-checked because most of it exists only after its
     * command has arrived.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((EventBusImpl) EventBuses.global).unregister(this);
        final WebUploadManager commandHandler = this.commandHandler;
        if (commandHandler != null) {
            final LocationHelper imageLoader = commandHandler.imageLoader;
            if (imageLoader != null) {
                imageLoader.stop();
            }
            final SoftKeyboardHelper.SoftKeyboardState callback = commandHandler.callback;
            if (callback != null) {
                callback.dismiss();
            }
            final Host host = commandHandler.host;
            if (host != null) {
                host.release();
            }
            final ViewBusinessBinder viewHelper = commandHandler.viewHelper;
            if (viewHelper != null) {
                viewHelper.statsRequest.reset();
            }
            final NgShareSession jsBridge = commandHandler.jsBridge;
            if (jsBridge != null) {
                final Dialog loadingDialog = jsBridge.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Listeners are cleared before the list is emptied, so downloads still running
                // cannot call back into this share session after its dialog is dismissed.
                for (final VideoData data : jsBridge.pendingTasks) {
                    data.listener = null;
                }
                jsBridge.pendingTasks.clear();
            }
            final MobileDeviceHandler state = commandHandler.deviceHandler;
            // streamManager stays null until a camera or microphone command finds an audio
            // controller, so the camera lookup falls back to null.
            final RtcListeners localAudioController = state.streamManager;
            final CameraDevice videoSourceHelper = (localAudioController == null) ? null : ((WebRtcClient)localAudioController).videoSourceHelper;
            if (videoSourceHelper != null) {
                videoSourceHelper.eventListener = null;
            }
            final View previewView = state.previewView;
            if (previewView != null) {
                // Cancels the deferred camera close posted by command 14, so it cannot run after
                // detach.
                previewView.removeCallbacks(state.closeCameraTask);
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final TouchPointerTracker layoutHandler = this.layoutHandler;
        final int width = this.getWidth();
        final int height = this.getHeight();
        // Layout passes that give a zero width or height, such as those before measuring, are not
        // forwarded, so the resolution handler only sees real sizes.
        if (width > 0 && height > 0) {
            layoutHandler.runtime.getResolutionHandler().onSizeChanged(width, height);
        }
    }

    /**
     * Runs on the "loading event" bus event and acts only when the loading view becomes hidden.
     */
    @Subscribe("loading event")
    public void on(final LoadingViewController.LoadingState loadingState) {
        if (!loadingState.visible) {
            final LoadState inputState = this.inputState;
            final GameRuntime gameRuntime = this.gameRuntime;
            final WebUploadManager commandHandler = this.commandHandler;
            // The request goes out only if the page is not yet loaded and the runtime has a
            // non-empty game code; for gameCode "abc" the path passed to RuntimeEnv.buildUrl is
            // "/api/v1/games/abc", and the request runs on SimpleHttp's pool, off the bus thread.
            if (!inputState.loaded && gameRuntime.getRequest() != null && !TextUtils.isEmpty(gameRuntime.getRequest().gameCode)) {
                final PageLoadRequest pageLoadRequest = new PageLoadRequest(inputState, RuntimeEnv.buildUrl("/api/v1/games/%s", gameRuntime.getRequest().gameCode), commandHandler, this);
                SimpleHttp.instance.runOnPool(pageLoadRequest);
            }
        }
    }

    /**
     * Handles commands in two independent parts: the numbered switch, which needs commandHandler,
     * a non-empty command and an attached view, and then the round-trip measurement at the end,
     * which runs for every command.
     */
    @Subscribe("ServerInputData")
    public void on(final ServerInputData data) {
        final WebUploadManager commandHandler = this.commandHandler;
        if (commandHandler != null) {
            final String cmd = data.getCmd();
            UrlBuilder.logConcat("handleCmd, cmd = ", cmd, "GeneralMobileServerInputHandler");
            if (cmd != null && !TextUtils.isEmpty((CharSequence)cmd)) {
                if (ViewCompat.isAttachedToWindow((View)this)) {
                    // Only the first three space-separated tokens are used. "1 abc def ghi" gives
                    // code 1, s "abc" and s2 "def", and "ghi" is dropped. Missing tokens become
                    // "", and doubled spaces produce empty tokens.
                    final String[] split2 = cmd.split(" ");
                    int intOrFallback = -1;
                    // isDigitsOnly rejects signs and letters, but an overlong number such as
                    // "99999999999" still fails parseInt; that is logged and the code stays -1.
                    if (split2.length >= 1 && TextUtils.isDigitsOnly((CharSequence)split2[0])) {
                        try {
                            intOrFallback = Integer.parseInt(split2[0]);
                        }
                        catch (NumberFormatException obj) {
                            NcgLog.warnTagged("unknown command", NcgLog.formatArgs(split2[0], obj));
                        }
                    }
                    String s;
                    if (split2.length >= 2) {
                        s = split2[1];
                    }
                    else {
                        s = "";
                    }
                    String s2;
                    if (split2.length >= 3) {
                        s2 = split2[2];
                    }
                    else {
                        s2 = "";
                    }
                    // Codes not listed here, including -1 and 0, do nothing in this switch; the "0
                    // " form is read by the round-trip block after it.
                    switch (intOrFallback) {
                        default:
                            break;
                        case 21: {
                            // An empty s leaves the clipboard untouched. Otherwise s becomes the
                            // primary clip with an empty label, and any exception is logged so it
                            // cannot escape the bus handler.
                            if (!TextUtils.isEmpty((CharSequence)s)) {
                                try {
                                    ((ClipboardManager) CGApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", s));
                                }
                                catch (Exception ex) {
                                    NcgLog.errorWithStack("GeneralMobileServerInputHandler", ex);
                                }
                                break;
                            }
                            break;
                        }
                        case 19: {
                            // s is the video address and s2 its size, parsed with toLongSafely.
                            final long longValueOrFallback = ExtFunctionsKt.toLongSafely(s2);
                            NcgLog.infoTagged("GeneralMobileServerInputHandler", "handleDownloadLiteVideo: " + s);
                            ExtFunctionsKt.getRuntime(this.getContext()).getRequest();
                            // These downloads pass true for both flags, whereas share-driven video
                            // downloads in case 20 pass false for both.
                            final VideoData data2 = new VideoData(s, longValueOrFallback, true, true);
                            commandHandler.uploadConfig.downloadLiteVideo(this.getContext(), data2);
                            break;
                        }
                        case 17: {
                            NcgLog.debugTagged("GeneralMobileServerInputHandler", "handleDownloadImage: " + s);
                            // A server reply containing "limit_reached" shows the frequency toast
                            // and reports "screenshot_frequency" instead of downloading anything.
                            if (s.contains("limit_reached")) {
                                ExtFunctionsKt.showErrorToastRes(R.string.gaming_screen_shot_frequency_msg);
                                ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("screenshot_frequency", null);
                                break;
                            }
                            final RuntimeRequest runtimeRequest2 = ExtFunctionsKt.getRuntime(this.getContext()).getRequest();
                            final AbstractDownloader uploadConfig = commandHandler.uploadConfig;
                            final Context context = this.getContext();
                            final String gameCode;
                            if (runtimeRequest2 != null) {
                                gameCode = runtimeRequest2.gameCode;
                            }
                            else {
                                // Without a runtime request the picture is still downloaded, with
                                // an empty game code.
                                gameCode = "";
                            }
                            uploadConfig.downloadPic(context, s, gameCode);
                            break;
                        }
                        case 16: {
                            NcgLog.debugObjects("GeneralMobileServerInputHandler", "handleUploadImage", Boolean.FALSE);
                            // The host listener and UploadHandler are set up only on the first
                            // upload command; a non-null uploadHandler means later commands only
                            // show the host again.
                            if (commandHandler.uploadHandler == null) {
                                commandHandler.host.setListener(result -> commandHandler.onUploadResult(this, result));
                                commandHandler.uploadHandler = new UploadHandler(this, commandHandler.host, 20);
                            }
                            commandHandler.host.show(false);
                            break;
                        }
                        case 20: {
                            // The share session is created on first use, even if this command's
                            // payload later turns out to be empty.
                            if (commandHandler.jsBridge == null) {
                                commandHandler.jsBridge = new NgShareSession(this.getContext(), commandHandler.viewHelper, commandHandler.uploadConfig);
                            }
                            final NgShareSession jsBridge = commandHandler.jsBridge;
                            if (s2 == null || s2.length() == 0) {
                                break;
                            }
                            String str2;
                            try {
                                // s2 must be Base64 (flag 0 is Base64.DEFAULT) of UTF-8 JSON; a
                                // decode failure is logged and ends up like an empty payload, with
                                // nothing sent on.
                                final byte[] decode = Base64.decode(s2, 0);
                                str2 = new String(decode, StandardCharsets.UTF_8);
                            }
                            catch (Exception ex2) {
                                NcgLog.errorObjects("HandleNGShareCompat", ex2, s2);
                                str2 = null;
                            }
                            if (str2 == null || str2.length() == 0) {
                                break;
                            }
                            JSONObject json;
                            try {
                                json = new JSONObject(str2);
                            }
                            catch (JSONException ex3) {
                                NcgLog.errorObjects("HandleNGShareCompat", ex3, str2);
                                json = null;
                            }
                            if (json != null) {
                                final String optStringOrFallback = ExtFunctionsKt.optStringFallback(json, "type", "");
                                // A "TYPE_VIDEO" type, matched ignoring case, with an empty
                                // videoUrl is logged and dropped. With a valid URL and size the
                                // video is downloaded first; every other type goes straight to
                                // sendToHandleBusiness.
                                if ("TYPE_VIDEO".equalsIgnoreCase(optStringOrFallback)) {
                                    final String optStringOrFallback2 = ExtFunctionsKt.optStringFallback(json, "videoUrl", "");
                                    if (optStringOrFallback2 == null || optStringOrFallback2.length() == 0) {
                                        NcgLog.errorTagged("HandleNGShareCompat", "video is empty");
                                        break;
                                    }
                                    final long optLong = json.optLong("videoSize");
                                    // A missing or non-positive videoSize is only logged here. The
                                    // payload then fails the download check below and is forwarded
                                    // unchanged, so {"type":"TYPE_VIDEO","videoSize":0} plus a
                                    // videoUrl reaches sendToHandleBusiness without a download.
                                    if (optLong <= 0L) {
                                        NcgLog.errorTagged("HandleNGShareCompat", "invalid video size: " + optLong);
                                    }
                                    // startsWith("http") also accepts "https" addresses. Other
                                    // schemes skip the download and are forwarded as they are.
                                    if (optStringOrFallback2.startsWith("http") && optLong > 0L) {
                                        final AbstractDownloader downloader = jsBridge.downloader;
                                        final Context context2 = jsBridge.context;
                                        final VideoData data3 = new VideoData(optStringOrFallback2, optLong, false, false);
                                        // The task is tracked in pendingTasks so detach can clear
                                        // its listener; VideoShareCallback keeps the original JSON
                                        // for when the download completes.
                                        jsBridge.pendingTasks.add(data3);
                                        data3.listener = new VideoShareCallback(data3, jsBridge, json);
                                        downloader.downloadLiteVideo(context2, data3);
                                        break;
                                    }
                                }
                                jsBridge.sendToHandleBusiness(json);
                                break;
                            }
                            break;
                        }
                        // Codes 14, 13, 11 and 10 are camera and microphone commands; on first use
                        // they bind this view as previewView and the context's audio controller as
                        // streamManager.
                        case 14:
                        case 13:
                        case 11:
                        case 10: {
                            if (commandHandler.deviceHandler.previewView == null) {
                                final WebRtcClient audioController = ExtFunctionsKt.getAudioController(this.getContext());
                                if (audioController != null) {
                                    final MobileDeviceHandler state = commandHandler.deviceHandler;
                                    state.previewView = this;
                                    state.streamManager = audioController;
                                }
                            }
                            final MobileDeviceHandler deviceHandler = commandHandler.deviceHandler;
                            // With no audio controller the handler stays unbound, and every device
                            // command is dropped with a warning until a controller exists.
                            if (deviceHandler.previewView == null) {
                                NcgLog.warnTagged("MobileHandleDevice", NcgLog.formatArgs("not init", deviceHandler.previewView, deviceHandler.streamManager));
                                break;
                            }
                            final DeviceParam param = new DeviceParam();
                            switch (intOrFallback) {
                                // Closing is deferred by 5000 ms through closeCameraTask. Removing
                                // the old callback first makes repeated close commands restart the
                                // delay instead of queueing several closes.
                                case 14: {
                                    param.op = "closeCamera";
                                    deviceHandler.closing = false;
                                    final View previewView = deviceHandler.previewView;
                                    if (previewView != null) {
                                        previewView.removeCallbacks(deviceHandler.closeCameraTask);
                                    }
                                    final View previewView2 = deviceHandler.previewView;
                                    if (previewView2 != null) {
                                        previewView2.postDelayed(deviceHandler.closeCameraTask, 5000L);
                                        break;
                                    }
                                    break;
                                }
                                case 13: {
                                    param.op = "openCamera";
                                    // s2 sets the camera facing only when it is all digits;
                                    // otherwise, or if parsing overflows, param.facing keeps the
                                    // value DeviceParam gives it.
                                    if (!TextUtils.isEmpty((CharSequence)s2) && TextUtils.isDigitsOnly((CharSequence)s2)) {
                                        try {
                                            param.facing = Integer.parseInt(s2);
                                        }
                                        catch (NumberFormatException ex4) {
                                            NcgLog.warnTagged("MobileHandleDevice", NcgLog.formatArgs(intOrFallback, s2, ex4));
                                        }
                                    }
                                    deviceHandler.closing = true;
                                    final CameraDevice cameraDevice = null;
                                    // With video off, the command only logs. With no video source
                                    // it reports the camera closed. Otherwise the CAMERA
                                    // permission is requested, and onCameraPermission gets the
                                    // source and param.
                                    if (deviceHandler.videoOn) {
                                        NcgLog.infoObjects("MobileHandleDevice", "handleOpenCamera", param.op, deviceHandler.streamManager, deviceHandler.previewView);
                                        final RtcListeners streamManager = deviceHandler.streamManager;
                                        CameraDevice videoSourceHelper;
                                        if (streamManager == null) {
                                            videoSourceHelper = cameraDevice;
                                        }
                                        else {
                                            videoSourceHelper = ((WebRtcClient)streamManager).videoSourceHelper;
                                        }
                                        if (videoSourceHelper == null) {
                                            deviceHandler.notifyCameraClosed();
                                        }
                                        else {
                                            final Activity findActivity = ExtFunctionsKt.findActivity(deviceHandler.previewView);
                                            ServiceLocator.get(SecurityService.class).requestAuth("android.permission.CAMERA",
                                                    result -> MobileDeviceHandler.requestCameraPermission(findActivity, (AuthResult) result),
                                                    result -> deviceHandler.onCameraPermission(videoSourceHelper, param, result),
                                                    findActivity);
                                        }
                                    }
                                    else {
                                        NcgLog.infoTagged("MobileHandleDevice", "video is disabled");
                                    }
                                    // Any close still pending from command 14 is cancelled, so an
                                    // open within 5 seconds of a close keeps the camera on.
                                    final View previewView3 = deviceHandler.previewView;
                                    if (previewView3 != null) {
                                        previewView3.removeCallbacks(deviceHandler.closeCameraTask);
                                        break;
                                    }
                                    break;
                                }
                                case 11: {
                                    param.op = "muteMic";
                                    final RtcListeners streamManager2 = deviceHandler.streamManager;
                                    // Muting runs only when a stream manager is bound, but the
                                    // "muted" state is reported either way.
                                    if (streamManager2 != null) {
                                        ((WebRtcClient)streamManager2).setMicrophoneMute(true);
                                    }
                                    deviceHandler.notifyMicState("muted");
                                    break;
                                }
                                case 10: {
                                    param.op = "unmuteMic";
                                    // Unmuting needs audio enabled and the RECORD_AUDIO
                                    // permission; the result goes to onMicPermission, and with
                                    // audio off the command is only logged.
                                    if (deviceHandler.audioOn) {
                                        final Activity findActivity2 = ExtFunctionsKt.findActivity(deviceHandler.previewView);
                                        ServiceLocator.get(SecurityService.class).requestAuth("android.permission.RECORD_AUDIO",
                                                result -> MobileDeviceHandler.requestAudioPermission(findActivity2, (AuthResult) result),
                                                result -> deviceHandler.onMicPermission(result),
                                                findActivity2);
                                        break;
                                    }
                                    NcgLog.infoTagged("MobileHandleDevice", "audio is disabled");
                                    break;
                                }
                            }
                            break;
                        }
                        case 12: {
                            // s is passed to Extras.openUrl with this view's context.
                            Extras.openUrl(this.getContext(), s);
                            break;
                        }
                        case 9: {
                            // s goes to the stats request's onError when a view helper exists.
                            final ViewBusinessBinder viewHelper = commandHandler.viewHelper;
                            if (viewHelper != null) {
                                NcgLog.debugObjects("HandleBusiness", "business", s);
                                viewHelper.statsRequest.onError(s);
                            }
                            break;
                        }
                        case 8: {
                            // Echoes s back through Extras.sendResult without any other action.
                            Extras.sendResult(this, s);
                            break;
                        }
                        case 1:
                        case 2: {
                            // Codes 1 (show keyboard with initial text s2) and 2 (hide keyboard)
                            // share one lazily created keyboard state, and both reply with s.
                            if (commandHandler.callback == null) {
                                commandHandler.callback = new SoftKeyboardHelper.SoftKeyboardState();
                            }
                            final SoftKeyboardHelper.SoftKeyboardState callback = commandHandler.callback;
                            if (intOrFallback == 1) {
                                if (this.getContext() == null) {
                                    NcgLog.warnTagged("MobileLocalSoftKeyboardView", NcgLog.formatArgs("fail to show ime method", this));
                                    // Even when the keyboard cannot be shown, s is still sent back
                                    // as the result.
                                    Extras.sendResult(this, s);
                                    break;
                                }
                                final SoftKeyboardHelper helper = callback.helper;
                                // A helper whose parent is not this view is dismissed and rebuilt
                                // below with this view as its parent.
                                if (helper != null && helper.getParent() != this) {
                                    NcgLog.infoObjects("MobileLocalSoftKeyboardView", "root layout change, reset it", callback.helper, this);
                                    callback.dismiss();
                                }
                                if (callback.helper == null) {
                                    callback.helper = new SoftKeyboardHelper(this);
                                }
                                final SoftKeyboardHelper keyboard = callback.helper;
                                // Detach the watcher so that setting the initial value is not echoed back
                                keyboard.editText.removeTextChangedListener(keyboard);
                                keyboard.setInputValue(s2);
                                keyboard.editText.addTextChangedListener(keyboard);
                                Extras.sendResult(this, s);
                                break;
                            }
                            // The check always passes here, because only codes 1 and 2 reach this
                            // case and code 1 has already left it.
                            if (intOrFallback == 2) {
                                final SoftKeyboardHelper helper2 = callback.helper;
                                if (helper2 != null) {
                                    helper2.hide();
                                }
                            }
                            Extras.sendResult(this, s);
                            break;
                        }
                    }
                }
            }
        }
        final InputThrottle rttHandler = this.rttHandler;
        if (rttHandler != null) {
            final String cmd2 = data.getCmd();
            // A sample is taken only while the handler is enabled and ready, and clearing ready
            // keeps later "0 " commands from overwriting it.
            if (rttHandler.enabled && rttHandler.ready && cmd2 != null && cmd2.startsWith("0 ")) {
                rttHandler.ready = false;
                final String substring = cmd2.substring(2);
                // The echoed value is treated as a SystemClock.uptimeMillis reading from this
                // device; "0 120000" received at uptime 120045 stores 45 ms as air_rtt.
                final long longValueOrFallback2 = ExtFunctionsKt.toLongSafely(substring);
                final long uptimeMillis = SystemClock.uptimeMillis();
                final IRtcReporter reporter = rttHandler.runtime.getRtcReporter();
                ((NetStatsReporter) reporter).rtcValues.put(IRtcReporter.RtcProp.air_rtt, uptimeMillis - longValueOrFallback2);
            }
        }
    }

    /**
     * Generic motion events only report activity before normal dispatch.
     */
    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent event) {
        final CursorDevice sensorHandler = this.touchHandler;
        if (sensorHandler != null) {
            ((HeartbeatTask) sensorHandler).onInputActivity();
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Key shortcuts only report activity; unlike dispatchKeyEvent, they do not reach rttHandler or
     * the soft keyboard.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(final KeyEvent event) {
        final CursorDevice sensorHandler = this.touchHandler;
        if (sensorHandler != null) {
            ((HeartbeatTask) sensorHandler).onInputActivity();
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Touch is dispatched to the children first, so the cursor device learns whether the event
        // was handled. rttHandler sees the event after that.
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        final CursorDevice sensorHandler = this.touchHandler;
        if (sensorHandler != null) {
            ((HeartbeatTask) sensorHandler).onTouchDispatched(event, dispatchTouchEvent);
        }
        final InputThrottle rttHandler = this.rttHandler;
        if (rttHandler != null) {
            rttHandler.onInputEvent(event);
        }
        return dispatchTouchEvent;
    }

    /**
     * Trackball events only report activity before normal dispatch.
     */
    @Override
    public boolean dispatchTrackballEvent(final MotionEvent event) {
        final CursorDevice sensorHandler = this.touchHandler;
        if (sensorHandler != null) {
            ((HeartbeatTask) sensorHandler).onInputActivity();
        }
        return super.dispatchTrackballEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((EventBusImpl) EventBuses.global).register(this);
        // A null configuration marks the first orientation setup after attach; later changes pass
        // the new configuration.
        this.layoutHandler.onRotationChanged(this, null);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change, so the pointer tracker can follow rotation while the
        // view stays attached.
        this.layoutHandler.onRotationChanged(this, newConfig);
    }
}
