package app.gaming.launch.control;

import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

/**
 * The running upload behind UploadHandler's panel: it can be cancelled, and it takes the panel's
 * next status.
 */
public interface UploadController {
    void cancelUpload();

    void postEvent(UploadHandler.UploadEvent event);
}
