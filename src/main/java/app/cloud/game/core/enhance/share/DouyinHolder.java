/*
 * Drives one DouYin share at a time. Callers set request and callback, then call shareImage or
 * shareVideo; each builds a Share.Request holding one file path and sends it through the given
 * DouYinOpenApi. Every failure path, and StayInDyReceiver, ends in notifyResult. notifyResult logs
 * the outcome and hands it to callback.
 */
package app.cloud.game.core.enhance.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.enhance.share.ShareImpl;
import com.netease.android.zennorio.enhance.share.ShareStruct;

import java.io.File;

import app.xlog.NcgLog;

/**
 * DouYin share state: the current request and the listener that gets the one result of a share.
 * Results come back through DouYinEntryActivity, or through StayInDyReceiver when the user stays
 * in DouYin after posting.
 */
public class DouyinHolder {
    public boolean initialized = false;
    public ShareStruct.ShareRequest request;
    public ShareStruct.ShareListener callback;

    public void shareImage(DouYinOpenApi api, File file) {
        Share.Request req = new Share.Request();
        req.imagePaths.add(file.getAbsolutePath());
        send(api, req);
    }

    public void shareVideo(DouYinOpenApi api) {
        // Prefers the app's external files directory and falls back to internal storage when
        // getExternalFilesDir returns null, for example when external storage is unavailable.
        File dir = CGApp.getApplication().getExternalFilesDir(null);
        if (dir == null) {
            dir = CGApp.getApplication().getFilesDir();
        }
        // request must be set before this call. The video is downloaded first, and the share is
        // sent only from the download's success callback, so it completes after this method has
        // already returned.
        ShareImpl.downloadVideo(request.video, dir.getAbsolutePath(), new ShareStruct.ResultCallback<File>() {
            @Override
            public void onSuccess(File file) {
                Share.Request req = new Share.Request();
                req.videoPaths.add(file.getAbsolutePath());
                send(api, req);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                notifyResult("error", errorMsg);
            }
        });
    }

    private void send(DouYinOpenApi api, Share.Request req) {
        // The request's tag goes out as the share's state; with no request set, the state is null.
        req.state = request == null ? null : request.tag;
        // share returning false means the request was never handed off, so the failure is reported
        // at once instead of waiting for a result.
        if (!api.share(req)) {
            notifyResult("error", "share fail");
        }
    }

    /**
     * Delivers at most once, because the callback is cleared after reporting.
     */
    public void notifyResult(String result, String error) {
        NcgLog.infoTagged("ShareImpl-DY", "result:" + result + " error:" + error);
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult(result, "DouYin", error));
            callback = null;
        }
    }

    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports success with an empty error; if a result was already delivered, the cleared
            // callback turns this into a log line only.
            notifyResult("OK", "");
        }
    }
}
