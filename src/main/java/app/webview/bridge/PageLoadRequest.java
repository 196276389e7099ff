/*
 * GET request for a page's GameInfo. On success it marks the shared LoadState as loaded, posts the
 * GameInfo on the global event bus and configures the WebUploadManager from it. Errors go to the
 * shared empty callback, so after a failure loaded stays false and nothing else happens.
 */
package app.webview.bridge;

import android.widget.FrameLayout;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo;
import event.bus.EventBuses;
import event.bus.EventBusImpl;

public class PageLoadRequest extends SimpleHttp.GetRequest<GameInfo> {
    public final LoadState loadState;
    public final WebUploadManager uploadManager;
    public final FrameLayout container;

    public PageLoadRequest(LoadState loadState, String url, WebUploadManager uploadManager, FrameLayout container) {
        super(url);
        this.loadState = loadState;
        this.uploadManager = uploadManager;
        this.container = container;
        WebUploadManager manager = this.uploadManager;
        FrameLayout layout = this.container;
        // The success lambda captures the manager and container locals, which hold the same
        // objects as the fields.
        successCallback = result -> renderResult(manager, layout, result);
        errorCallback = EmptyHttpCallback.INSTANCE;
    }

    /**
     * loaded is set first, so it reads true even if a later step throws. The preview is fetched
     * with the GPS tips only when enableGps is set.
     */
    public void renderResult(WebUploadManager uploadManager, FrameLayout container, GameInfo result) {
        this.loadState.loaded = true;
        ((EventBusImpl) EventBuses.global).post(result);
        uploadManager.setFlags(result.enableGameAudio, result.enableGameVideo);
        if (result.enableGps) {
            uploadManager.fetchPreview(container, result.gpsTips);
        }
    }
}
