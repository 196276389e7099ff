/*
 * Handles upload and preview results for a game view and forwards them into the game runtime as
 * input events. The constructor takes the player controller and message queue from the GameRuntime
 * and creates a device handler and a view binder. onUploadResult updates the optional upload
 * handler first and then sends a successful upload's URL as input type 18. fetchPreview creates a
 * loader on first use and sends the preview it produces as input type 13. Both methods send
 * nothing while the container is detached from its window.
 */
package app.webview.bridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.cloud.game.core.gaming.host.Host;
import app.gaming.download.LiteVideoDownloader;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.SoftKeyboardHelper;
import app.game.netstats.GameRuntime;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

public final class WebUploadManager {
    public final Host host;
    public final LiteVideoDownloader uploadConfig;
    public final MobileDeviceHandler deviceHandler;
    public UploadHandler uploadHandler;
    public LocationHelper imageLoader;
    public ViewBusinessBinder viewHelper;
    @Nullable
    public NgShareSession jsBridge;

    public WebUploadManager(View view, GameRuntime gp) {
        this.deviceHandler = new MobileDeviceHandler();
        this.imageLoader = null;
        this.viewHelper = null;
        this.callback = null;
        // These casts expect the runtime's player controller to be a Host and its message queue a
        // LiteVideoDownloader; any other type throws ClassCastException here.
        this.host = (Host) gp.getPlayerController();
        this.uploadConfig = (LiteVideoDownloader) gp.getMessageQueue();
        this.viewHelper = new ViewBusinessBinder(view, gp);
    }

    public void setFlags(boolean audio, boolean video) {
        deviceHandler.audioOn = audio;
        deviceHandler.videoOn = video;
    }

    public SoftKeyboardHelper.SoftKeyboardState callback;

    public void onUploadResult(FrameLayout container, UploadHandler.UploadEvent event) {
        // The status is updated before the attachment check, so the handler sees every event even
        // after the view has detached.
        if (uploadHandler != null) {
            uploadHandler.updateStatus(event);
        }

        if (!ViewCompat.isAttachedToWindow(container)) {
            return;
        }

        // Only a SUCCESS event with a non-empty URL is forwarded; a failure or an empty URL stops
        // here.
        if (event.status == UploadHandler.UploadStatus.SUCCESS && !TextUtils.isEmpty(event.url)) {
            GameRuntime runtime = ExtFunctionsKt.getRuntime(container.getContext());
            runtime.sendInput(18, event.url);
        }
    }

    public final void fetchPreview(FrameLayout container, String path) {
        if (!ViewCompat.isAttachedToWindow(container)) {
            return;
        }

        if (imageLoader == null) {
            // The loader is created on first use and reused by later calls.
            this.imageLoader = new LocationHelper();
        }

        imageLoader.start(container.getContext(), path, (preview) -> {
            // The check is repeated in case the preview arrives after the container has been
            // detached.
            if (!ViewCompat.isAttachedToWindow(container)) {
                return;
            }
            GameRuntime runtime = ExtFunctionsKt.getRuntime(container.getContext());
            runtime.sendInput(13, preview);
        });
    }
}
