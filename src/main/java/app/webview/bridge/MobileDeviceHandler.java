/*
 * Handles camera and microphone control for a mobile WebRTC session: it asks the user for
 * permission through dialogs, acts on the answer, and turns camera requests into DeviceParam
 * commands on the client's camera device. Camera and mic states are reported through dispatchEvent
 * and notifyMicState, which here only log them. The streamManager field is cast to WebRtcClient
 * before every use, so it must hold that type.
 */
package app.webview.bridge;

import android.app.Activity;
import android.view.View;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.net.DeviceParam;

import app.platform.misc.AuthResult;
import app.rtc.RtcListeners;
import app.rtc.WebRtcClient;
import app.rtc.camera.CameraDevice;
import app.service.api.DialogHandle;
import app.gaming.keymap.ExtFunctionsKt;
import app.ui.dialog.DialogFactory;
import app.xlog.NcgLog;

/**
 * 处理移动端摄像头与麦克风的权限和状态
 */
public class MobileDeviceHandler implements CameraDevice.CameraEventListener {

    public RtcListeners streamManager;
    public View previewView;
    /**
     * closeCamera checks this first and does nothing while it is true.
     */
    public volatile boolean closing = false;

    /**
     * Method reference so the close can be handed around as a Runnable.
     */
    public final Runnable closeCameraTask = this::closeCamera;

    public final void closeCamera() {
        if (closing) {
            return;
        }

        RtcListeners manager = streamManager;
        // The camera comes from the client's videoSourceHelper; with no manager or no camera there
        // is nothing to close, so the closed state is reported directly.
        CameraDevice camera = manager == null ? null : ((WebRtcClient) manager).videoSourceHelper;
        if (camera != null) {
            DeviceParam deviceRequest = new DeviceParam();
            deviceRequest.op = "closeCamera";

            // Registering this handler before the command lets the camera's state events reach
            // dispatchEvent.
            camera.eventListener = this;
            camera.handleCameraCommand(deviceRequest);
            return;
        }
        notifyCameraClosed();
    }

    public void onCameraPermission(CameraDevice camera, DeviceParam data, DialogHandle resp) {
        // A refused permission shows an error toast and reports the camera as closed instead of
        // sending the command.
        boolean allowed = resp.isEnabled();
        if (!allowed) {
            ExtFunctionsKt.showErrorToastRes(R.string.gaming_video_permission_forbid);
            notifyCameraClosed();
            return;
        }

        camera.eventListener = this;
        boolean res = camera.handleCameraCommand(data);
        // A false return from handleCameraCommand is reported as an "error" state with an empty
        // detail.
        if (!res) {
            dispatchEvent("error", "");
        }
    }

    public static void requestCameraPermission(Activity activity, AuthResult res) {
        // Without an activity no dialog can be shown, so the request is granted at once.
        if (null == activity) {
            res.accept(true);
            return;
        }

        // The allow button calls res.accept(true) and the other button calls res.reject(null).
        DialogFactory.createPermissionDialog(
                activity,
                R.string.common_permission_camera_title,
                R.string.common_permission_camera_request_tip,
                new AllowCameraClickListener(res),
                new DismissClickListener(res)
        ).show();
    }

    public volatile boolean audioOn = true;
    public volatile boolean videoOn = true;

    /**
     * Same flow as the camera request, except cancel goes through DenyClickListener (reject null).
     */
    public static void requestAudioPermission(Activity activity, AuthResult res) {
        if (null == activity) {
            res.accept(true);
            return;
        }

        DialogFactory.createPermissionDialog(
                activity,
                R.string.common_permission_audio_title,
                R.string.common_permission_audio_request_tip,
                new AllowAudioClickListener(res),
                new DenyClickListener(res)
        ).show();
    }

    @Override
    public void dispatchEvent(String state, String detail) {
        // Only logs the state and detail; the states sent from this class are "close" and "error".
        NcgLog.infoObjects("MobileHandleDevice", "onCameraState", state, detail);
    }

    public void onMicPermission(DialogHandle resp) {
        boolean allowed = resp.isEnabled();
        String state;
        // Granted: the client's microphone is unmuted when a manager is set and "unmuted" is
        // reported; refused: a toast is shown and "muted" is reported without touching the client.
        if (!allowed) {
            ExtFunctionsKt.showErrorToastRes(R.string.gaming_audio_permission_forbid);
            state = "muted";
        } else {
            RtcListeners manager = streamManager;
            if (manager != null) {
                ((WebRtcClient) manager).setMicrophoneMute(false);
            }
            state = "unmuted";
        }

        notifyMicState(state);
    }

    public final void notifyCameraClosed() {
        dispatchEvent("close", "");
    }

    public final void notifyMicState(String state) {
        NcgLog.infoObjects("MobileHandleDevice", "onMicState", state);
    }
}
