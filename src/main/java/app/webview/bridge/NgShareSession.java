/*
 * Holds the state of one share flow: the context, the business binder, the video downloader, the
 * downloads still in progress, and the loading dialog that VideoShareCallback creates and
 * dismisses. sendToHandleBusiness logs a JSON payload and passes its text to the binder's
 * statsRequest.
 */
package app.webview.bridge;

import android.app.Dialog;

import app.util.UrlBuilder;
import app.gaming.download.VideoData;
import app.gaming.download.LiteVideoDownloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NgShareSession {
    
        public final android.content.Context context;
        public final ViewBusinessBinder business;
        public final LiteVideoDownloader downloader;
        public final List<VideoData> pendingTasks;
        public Dialog loadingDialog;

        public NgShareSession(android.content.Context context, ViewBusinessBinder businessHandler, LiteVideoDownloader downloader) {
            this.context = context;
            this.business = businessHandler;
            this.downloader = downloader;
            // VideoShareCallback removes each task from this list when its download succeeds or
            // fails.
            this.pendingTasks = new ArrayList<VideoData>();
        }

        public final void sendToHandleBusiness(JSONObject payload) {
            String json = payload.toString();
            UrlBuilder.logConcat("ngshare compat,", json, "HandleBusiness");
            business.statsRequest.onSuccess2(json);
        }
}
