/*
 * Carries out device commands that the page sends as JSON, parsed into DeviceParam and chosen by
 * op: muting or unmuting the microphone on the RTC client, and opening or closing the camera.
 * Unmuting and opening each go through SecurityService.requestAuth with a rationale dialog, and
 * the outcome arrives in onAudioPermission or onVideoPermission. State changes go back to the page
 * as onMessage bridge calls posted to the JsWebView's UI handler, with cg_mic_state or
 * cg_camera_state as the key. cameraOpen and closeCameraTask together delay closing: a close takes
 * effect only if no open follows within five seconds.
 */
package app.webview.bridge;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.DeviceParam;
import com.netease.android.cloudgame.web.NWebView;

import app.platform.misc.AuthResult;
import app.service.ServiceLocator;
import app.gaming.keymap.ExtFunctionsKt;
import app.rtc.WebRtcClient;
import app.rtc.camera.CameraDevice;
import app.service.api.DialogHandle;
import app.service.api.ResultCallback;
import app.service.api.SecurityService;
import app.ui.dialog.DialogFactory;
import app.xlog.NcgLog;

public final class MediaDeviceHandler implements CameraDevice.CameraEventListener {

    @NonNull public final NWebView webView;
    @Nullable public final RtcCallbackBridge bridge;
    @Nullable public DeviceParam currentParam;
    /**
     * Written by handleDevice and read by closeCamera when the delayed task runs; volatile so that
     * the latest open or close request is seen.
     */
    public volatile boolean cameraOpen = false;

    /**
     * Kept as one instance so that removeCallbacks can cancel the same Runnable that postDelayed
     * scheduled.
     */
    public final Runnable closeCameraTask = this::closeCamera;

    public MediaDeviceHandler(@NonNull NWebView view, @Nullable RtcCallbackBridge bridge) {
        this.webView = view;
        this.bridge = bridge;
    }

    /**
     * Sends the event name as the cg_camera_state value, posted to the UI handler because evalJs
     * is meant to run on the UI thread.
     */
    @Override public void dispatchEvent(String event, String data) {
        JsWebView jsView = webView.get().jsWebView;
        jsView.uiHandler.post(() -> jsView.callBridgeThree("onMessage", "cg_camera_state", event));
    }

    public final void sendCloseEvent() {
        dispatchEvent("close", "");
    }

    public final void closeCamera() {
        // Does nothing when a later openCamera has set cameraOpen again. Example: closeCamera is
        // requested at 0 s and openCamera at 2 s; the open removes the task, and if the task had
        // already started it returns here.
        if (cameraOpen) return;
        // Without a camera device, the page still gets a close event so its state matches.
        CameraDevice cam = bridge == null ? null : bridge.getStatsReporter();
        if (cam != null) {
            DeviceParam closeParam = new DeviceParam();
            closeParam.op = "closeCamera";
            // Registered before the command, so events from the device are sent on through
            // dispatchEvent.
            cam.eventListener = this;
            cam.handleCameraCommand(closeParam);
        } else {
            sendCloseEvent();
        }
    }

    public void handleDevice(final String data) {
        // Empty input, unparsable JSON and a missing op all return without changing currentParam.
        // An unknown op is stored but does nothing.
        if (TextUtils.isEmpty(data)) return;

        DeviceParam param = null;
        try {
            param = new Gson().fromJson(data, DeviceParam.class);
        } catch (Exception e) {
            NcgLog.errorObjects("handleDevice", e, data);
        }
        if (param == null || TextUtils.isEmpty(param.op)) return;

        // Kept so that a later permission callback can read its notify flag; when notify is 1, a
        // toast confirms the change.
        currentParam = param;
        switch (param.op) {
            // Muting needs no permission, so it takes effect at once and reports muted.
            case "muteMic": {
                RtcCallbackBridge rtc = bridge;
                if (rtc != null && rtc.rtcController != null) {
                    ((WebRtcClient) rtc.rtcController).setMicrophoneMute(true);
                }
                notifyMicState("muted");
                if (currentParam != null && currentParam.notify == 1) {
                    ExtFunctionsKt.showToastRes(R.string.gaming_audio_mute_mic);
                }
                break;
            }
            case "unmuteMic": {
                Activity activity = ExtFunctionsKt.findActivity(webView);
                ServiceLocator.getService(SecurityService.class)
                        .requestAuth("android.permission.RECORD_AUDIO", (ResultCallback<AuthResult>) result -> {
                                    // Without an activity no rationale dialog can be shown, so the
                                    // request goes ahead directly.
                                    if (activity == null) {
                                        result.accept(true);
                                        return;
                                    }
                                    DialogFactory.createPermissionDialog(
                                            activity, R.string.common_permission_audio_title,
                                            R.string.common_permission_audio_request_tip,
                                            new ConfirmClickListener(result), new CancelClickListener2(result)).show();
                                }, handle -> this.onAudioPermission(handle),
                                activity);
                break;
            }
            case "openCamera": {
                // Set first, so that a close task already scheduled finds the camera wanted and
                // returns.
                cameraOpen = true;
                CameraDevice cam = bridge == null ? null : bridge.getStatsReporter();
                if (cam == null) {
                    sendCloseEvent();
                } else {
                    Activity activity = ExtFunctionsKt.findActivity(webView);
                    // Copied into locals for the permission lambda, which runs later.
                    DeviceParam capturedParam = param;
                    CameraDevice capturedCam = cam;
                    ServiceLocator.getService(SecurityService.class)
                            .requestAuth("android.permission.CAMERA", (ResultCallback<AuthResult>) result -> {
                                        if (activity == null) {
                                            result.accept(true);
                                            return;
                                        }
                                        DialogFactory.createPermissionDialog(
                                                activity, R.string.common_permission_camera_title,
                                                R.string.common_permission_camera_request_tip,
                                                new AllowClickListener(result), new DenyClickListener(result)).show();
                                    }, handle -> this.onVideoPermission(capturedCam, capturedParam, handle),
                                    activity);
                }
                // Cancels any pending delayed close, on the no-camera path as well.
                webView.removeCallbacks(closeCameraTask);
                break;
            }
            case "closeCamera": {
                cameraOpen = false;
                // Close the camera only if no reopen request arrives within the delay
                webView.removeCallbacks(closeCameraTask);
                webView.postDelayed(closeCameraTask, 5000);
                break;
            }
        }
    }

    public void onAudioPermission(DialogHandle result) {
        if (!result.isEnabled()) {
            ExtFunctionsKt.showErrorToastRes(R.string.gaming_audio_permission_forbid);
            // A refusal is reported as muted, so the page's mic state stays in step.
            notifyMicState("muted");
        } else {
            RtcCallbackBridge rtc = bridge;
            if (rtc != null && rtc.rtcController != null) {
                ((WebRtcClient) rtc.rtcController).setMicrophoneMute(false);
            }
            notifyMicState("unmuted");
            if (currentParam != null && currentParam.notify == 1) {
                ExtFunctionsKt.showToastRes(R.string.gaming_audio_unmute_mic);
            }
        }
    }

    public final void notifyMicState(String state) {
        JsWebView jsView = webView.get().jsWebView;
        jsView.uiHandler.post(() -> jsView.callBridgeThree("onMessage", "cg_mic_state", state));
    }

    public void onVideoPermission(CameraDevice cam, DeviceParam param,
                                  DialogHandle result) {
        if (!result.isEnabled()) {
            ExtFunctionsKt.showErrorToastRes(R.string.gaming_video_permission_forbid);
            sendCloseEvent();
            return;
        }
        cam.eventListener = this;
        // A false result from the camera command is reported to the page as an error event.
        if (!cam.handleCameraCommand(param)) {
            dispatchEvent("error", "");
        }
    }
}
