/*
 * Holds the state of one Weibo share and sends it. Each share method wraps its content in a
 * WeiboMultiMessage and passes it to send, which only calls the SDK once api is set. The outcome
 * comes back through notifyResult. That method builds a ShareResult from the result string, the
 * current channel and an error text, then drops the listener.
 */
package app.share.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.io.File;

/**
 * Weibo share state: the api (set up once by ShareImpl.prepareChannels), the current request and
 * the listener that gets the one result of a share.
 */
public class WeiboHolder {
    public boolean initialized = false;
    @Nullable
    public IWBAPI api;
    public ShareStruct.ShareRequest request;
    public ShareStruct.ShareListener callback;
    public String channel;
    public AsyncTask<Object, Boolean, byte[]> thumbTask;

    public void shareWebpage(WebpageObject webpage, Activity activity, byte[] thumb) {
        // The caller's thumbnail bytes are placed on the webpage object unchanged; this method
        // does not set channel.
        webpage.thumbData = thumb;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = webpage;
        send(activity, message);
    }

    public void shareImage(Activity activity, File file) {
        ImageObject image = new ImageObject();
        image.imagePath = file.getAbsolutePath();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.imageObject = image;
        // Channel is set before sending so the later ShareResult carries it; a share that reports
        // afterwards uses whatever channel was last stored.
        channel = "CGPosterWBTimeline";
        send(activity, message);
    }

    public void shareVideo(Activity activity, File file) {
        VideoSourceObject video = new VideoSourceObject();
        video.videoPath = Uri.fromFile(file);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.videoSourceObject = video;
        channel = "CGPosterWBTimeline";
        send(activity, message);
    }

    private void send(Activity activity, WeiboMultiMessage message) {
        // Without an api the message is dropped and nothing is reported, so a waiting callback
        // stays set until some later notifyResult.
        if (api != null) {
            api.shareMessage(activity, message, true);
        }
    }

    public void reportError(String error) {
        // Shorthand for an "error" result carrying the given text.
        notifyResult("error", error);
    }

    /**
     * Delivers at most once, because the callback is cleared after reporting.
     */
    public void notifyResult(String result, String error) {
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult(result, channel, error));
            callback = null;
        }
    }
}
