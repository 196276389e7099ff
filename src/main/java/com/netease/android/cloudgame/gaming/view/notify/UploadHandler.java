/*
 * Drives an upload notification overlay that is inflated into a given parent. Callers push
 * UploadEvent objects into updateStatus, which drops repeats, stores the accepted event and sets
 * the title, message and two buttons for its status. The click handlers read that stored event, so
 * a click always acts on the last accepted status. Image choice goes through pickImage, which
 * applies an optional upload cap, asks for storage permission and opens the image selector. The
 * PlayerController is cast to UploadController or TimeoutController where it is used, so it must
 * implement whichever of those a path reaches.
 */
package com.netease.android.cloudgame.gaming.view.notify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;

import app.gaming.controller.PlayerController;
import app.gaming.launch.control.TimeoutController;
import app.gaming.launch.control.UploadController;
import app.gaming.notify.ClearClickListener;
import app.gaming.notify.ToggleClickListener;
import app.platform.misc.AuthResult;
import app.service.api.SecurityService;
import app.service.ServiceLocator;
import app.ui.dialog.DialogFactory;
import app.xlog.NcgLog;
import app.network.ScreenStateTracker;
import app.gaming.keymap.ExtFunctionsKt;

public class UploadHandler {
    
    /**
     * Mutable description of one status change. The stored instance is read again by the button
     * handlers, so changing its fields after handing it over changes what a later click does.
     */
    public static class UploadEvent {
        public UploadStatus status;
        public String message;
        public String url;
        public boolean showReUpload = true;
        /**
         * Read only for OPEN events, where it picks the prompt and the button labels.
         */
        public UploadHandler.OpenType openType;
        public View.OnClickListener sureListener;
        public View.OnClickListener cancelListener;
        /**
         * Runs every time showLayout makes the overlay visible for this event, not just once.
         */
        public Runnable completeAction;
    
        public UploadEvent(@NonNull UploadStatus status, String message) {
            this.status = status;
            this.message = message;
            this.showReUpload = true;
        }
    
        public UploadEvent(@NonNull UploadStatus status, String message, boolean showReUpload) {
            this.status = status;
            this.message = message;
            this.showReUpload = showReUpload;
        }
    
        /**
         * Leaves message null and showReUpload at its default of true.
         */
        public UploadEvent(@NonNull UploadStatus status) {
            this.status = status;
        }
    
        @NonNull
        @Override
        public String toString() {
            return "UploadEvent{" +
                    "status=" + status +
                    ", openType=" + openType +
                    ", message='" + message + '\'' +
                    ", url='" + url + '\'' +
                    ", showReUpload=" + showReUpload +
                    '}';
        }
    }
    
    public enum OpenType {
        CAMERA_SCAN,    // 扫描二维码
        CAMERA_UPLOAD,  // 上传二维码
        ALBUM_UPLOAD,   // 上传二维码
    }
    
    /**
     * The sure-button handler tests ordinals 0 and 3, which are OPEN and FAIL in this order, so
     * reordering the constants changes which clicks start an image pick.
     */
    public enum UploadStatus {
        OPEN,
        UPLOADING,
        SUCCESS,
        FAIL,
        CANCEL,
    }
    
    /**
     * Last accepted event. It is null until updateStatus first accepts one, and it is kept after
     * the overlay hides so the repeat filter still compares against it.
     */
    @Nullable
    public UploadEvent event;
    @Nullable
    public final Activity activity;
    public final View layout;
    public final TextView titleView;
    public final TextView messageView;
    public final Button cancelButton;
    public final Button sureButton;
    public final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    public PlayerController listener;
    /**
     * Zero or negative means no cap; otherwise pickImage refuses once uploadCount reaches this
     * value.
     */
    public final int uploadLimit;
    /**
     * Counts accepted SUCCESS events and is never reset, so the cap covers the handler's whole
     * lifetime.
     */
    public int uploadCount = 0;
    /**
     * Posted for 30 s when an UPLOADING event is shown and removed on every accepted event, so it
     * fires only when no later status arrives in time.
     */
    public final Runnable timeoutRunnable = () -> {
        if (listener != null) {
            ((TimeoutController) listener).onTimeout();
        }
    };
    
    public UploadHandler(ViewGroup parent, @Nullable PlayerController listener, int uploadLimit) {
        this.listener = listener;
        this.uploadLimit = uploadLimit;
        activity = ExtFunctionsKt.findActivity(parent);
        // Passing parent as root attaches the layout and returns the parent, so the lookups below
        // search the whole parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_view_notify_upload, parent);
        layout = view.findViewById(R.id.gaming_view_upload_layout);
        titleView = view.findViewById(R.id.gaming_view_upload_title);
        messageView = view.findViewById(R.id.gaming_view_upload_message);
        cancelButton = view.findViewById(R.id.gaming_view_upload_cancel);
        sureButton = view.findViewById(R.id.gaming_view_upload_sure);
        
        // Tapping the overlay body dismisses it only after a success; other states need a button.
        ExtFunctionsKt.setOnClickFastListener(layout, v -> {
            if (event != null && event.status == UploadStatus.SUCCESS) {
                hideLayout();
            }
        });
        // Cancel first stops an upload in progress, then runs the event's own callback, and always
        // hides the overlay, even when no event is set.
        ExtFunctionsKt.setOnClickFastListener(cancelButton, v -> {
            if (event != null) {
                if (event.status == UploadStatus.UPLOADING && listener != null) {
                    ((UploadController) listener).cancelUpload();
                }
                if (event.cancelListener != null) {
                    event.cancelListener.onClick(v);
                }
            }
            hideLayout();
        });
        ExtFunctionsKt.setOnClickFastListener(sureButton, v -> {
            if (event != null) {
                // For FAIL, a new pick happens only when re-upload is offered. The cap-reached
                // failure passes false, so its sure button just closes the overlay.
                int ordinal = event.status.ordinal();
                if (ordinal == 0) {
                    pickImage();
                } else if (ordinal == 3) {
                    if (event.showReUpload) {
                        pickImage();
                    }
                }
                if (event.sureListener != null) {
                    event.sureListener.onClick(v);
                }
            }
            hideLayout();
        });
    }
    
    public void updateStatus(@NonNull UploadEvent event) {
        NcgLog.infoTagged("UploadHandler", "upload status:" + event.toString());
        // An OPEN that arrives during an upload only re-shows the current overlay. A second
        // SUCCESS is dropped, so uploadCount is not bumped twice. A FAIL or CANCEL that follows a
        // FAIL or CANCEL is dropped, which keeps the first message on screen.
        boolean showLayout = true;
        if (this.event != null) {
            if (this.event.status == UploadStatus.UPLOADING && event.status == UploadStatus.OPEN) {
                // Runs the previous event's completeAction and leaves its pending timeout running.
                showLayout();
                showLayout = false;
            }
            if (this.event.status == UploadStatus.SUCCESS && event.status == UploadStatus.SUCCESS) {
                showLayout = false;
            }
            if (this.event.status == UploadStatus.FAIL || this.event.status == UploadStatus.CANCEL) {
                if (event.status == UploadStatus.FAIL || event.status == UploadStatus.CANCEL) {
                    showLayout = false;
                }
            }
        }
        if (!showLayout) {
            return;
        }
        // An empty failure message is replaced by a network-error text or a disconnected text,
        // chosen by the ScreenStateTracker availability check.
        if (event.status == UploadStatus.FAIL && TextUtils.isEmpty(event.message)) {
            event.message = ScreenStateTracker.instance.isAvailable() ? "网络错误，请重新上传" : "网络断开，请检查网络";
        }
        this.event = event;
        // Clears any timeout left by an earlier UPLOADING event before the new event is applied.
        handler.removeCallbacks(timeoutRunnable);
        messageView.setText(event.message);
        switch (event.status) {
            case OPEN:
                setTextOrHide(titleView, null);
                // OPEN events must carry an openType, because a null value cannot be switched on.
                switch (event.openType) {
                    case CAMERA_SCAN:
                        messageView.setText("请上传二维码截图完成扫码");
                        setTextOrHide(sureButton, "好的");
                        setTextOrHide(cancelButton, "取消");
                        break;
                    case CAMERA_UPLOAD:
                        messageView.setText("暂不支持摄像头扫描，请上传二维码截图，通过图片识别二维码加好友。");
                        setTextOrHide(sureButton, "上传截图");
                        setTextOrHide(cancelButton, "稍后上传");
                        break;
                    case ALBUM_UPLOAD:
                        messageView.setText("正在打开相册识别二维码，如未上传截图，请先上传。");
                        setTextOrHide(sureButton, "上传图片");
                        setTextOrHide(cancelButton, "已上传过");
                        break;
                }
                showLayout();
                // The programmatic click runs the sure handler at once: it calls pickImage, runs
                // sureListener and hides the overlay, so the OPEN prompt is dismissed within this
                // same call.
                sureButton.performClick();
                break;
            case UPLOADING:
                setTextOrHide(titleView, "上传中...");
                setTextOrHide(sureButton, null);
                setTextOrHide(cancelButton, "取消上传");
                handler.postDelayed(timeoutRunnable, 30 * 1000);
                showLayout();
                break;
            case SUCCESS:
                setTextOrHide(titleView, "上传成功");
                setTextOrHide(sureButton, "确定");
                setTextOrHide(cancelButton, null);
                showLayout();
                // Counted only when the SUCCESS is accepted. For example, with uploadLimit 2, the
                // next pickImage after two successes reports the limit.
                uploadCount++;
                break;
            case FAIL:
                setTextOrHide(titleView, "上传失败");
                if (event.showReUpload) {
                    setTextOrHide(sureButton, "重新上传");
                    setTextOrHide(cancelButton, "确定");
                } else {
                    setTextOrHide(sureButton, "确定");
                    setTextOrHide(cancelButton, null);
                }
                showLayout();
                break;
            case CANCEL:
                // CANCEL hides the overlay directly and runs no completeAction.
                hideLayout();
                break;
        }
    }
    
    public final void hideLayout() {
        layout.setVisibility(View.GONE);
    }
    
    /**
     * Null and empty both hide the view, which is how a status drops a title or button; Button
     * extends TextView, so buttons use this too.
     */
    public final void setTextOrHide(TextView view, @Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
    
    public final void showLayout() {
        layout.setVisibility(View.VISIBLE);
        if (event != null && event.completeAction != null) {
            event.completeAction.run();
        }
    }
    
    public final void pickImage() {
        // For example, uploadLimit 3 with uploadCount 3 refuses, while uploadLimit 0 never
        // refuses.
        if (uploadLimit > 0 && uploadCount >= uploadLimit) {
            PlayerController listener = this.listener;
            if (listener != null) {
                // Posted to the main handler, so the failure is delivered after the current click
                // handler, including its hideLayout, has finished.
                CGApp.getMainHandler().post(() -> {
                    UploadEvent failEvent = new UploadEvent(
                            UploadStatus.FAIL, ExtFunctionsKt.getStringRes(R.string.gaming_upload_limited_need_restart_game), false);
                    ((UploadController) listener).postEvent(failEvent);
                });
            } else {
                // Without a listener, the limit is reported only as a toast.
                ExtFunctionsKt.showToastRes(R.string.gaming_upload_limited_need_restart_game);
            }
            return;
        }
        // The second callback shows the storage rationale dialog wired to the auth handle, and the
        // third receives the final outcome.
        ServiceLocator.getService(SecurityService.class)
                .requestAuth(Manifest.permission.READ_EXTERNAL_STORAGE, handle -> {
                    // A dialog needs a live activity, so nothing is shown once it is gone or
                    // finishing.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    DialogFactory.createDialog(activity,
                            R.string.common_permission_storage_title, R.string.common_permission_storage_request_tip,
                            new ToggleClickListener((AuthResult) handle), new ClearClickListener((AuthResult) handle)).show();
                }, res -> {
                    // Denied permission ends here with a toast, and the selector is not opened.
                    if (!res.isEnabled()) {
                        ExtFunctionsKt.showToastRes(R.string.common_read_image_no_permission);
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Lookup or launch failures are logged and swallowed, so no status update
                    // follows them.
                    try {
                        Intent intent = new Intent()
                                .putExtra("GO_TO_PREVIEW", false)
                                .putExtra("IMAGE_LIMIT_SIZE_MB", 5);
                        ServiceLocator.getService("image", IViewImageService.class)
                                .selectImage(activity, intent, 10001);
                    } catch (Exception e) {
                        NcgLog.errorWithStack("UploadHandler", e);
                    }
                }, activity);
    }
}
