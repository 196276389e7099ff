/*
 * Turns a share request into a list of share entries, then carries out the share for whichever
 * entry the user picks. prepareChannels must run first: it stores the request, fills shareItems
 * and sets up each platform SDK (WeChat, QQ, Weibo, Douyin) at most once per holder. shareTo later
 * reads that stored request to build each platform's message. Posters and videos go through static
 * helpers that download with Glide or a download task, write files on a pool thread and post
 * results to the main handler. Results reach the caller's ShareListener either right away or later
 * through a holder's saved callback, as in WX.handleResponse.
 */
package com.netease.android.zennorio.enhance.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.network.SimpleHttp;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.network.DownloadCallback;
import app.network.DownloadGuard;
import app.network.DownloadRequest;
import app.network.TaskObserver;
import app.core2.EnhanceManager;
import app.cloud.game.core.enhance.share.DouyinHolder;
import app.cloud.game.core.enhance.share.DouyinImageCallback;
import app.cloud.game.core.enhance.share.PermissionDenyListener;
import app.cloud.game.core.enhance.share.PermissionGrantListener;
import app.share.ui.PosterSaveTarget;
import app.share.ui.QqShareListener;
import app.share.ui.SaveImageTask;
import app.share.ui.WeiboHolder;
import app.cloud.game.core.enhance.share.WeiboImageCallback;
import app.cloud.game.core.enhance.share.WeiboVideoCallback;
import app.xlog.NcgLog;
import app.service.ServiceLocator;
import app.service.api.DialogHandle;
import app.service.api.SecurityService;
import app.ui.dialog.CommonDialogHelper;
import app.platform.misc.AuthResult;
import app.platform.misc.FileProviderUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.io.FilesKt;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * Holds one holder per platform plus the current request. WX, QQShare and SaveImage are inner
 * classes that read the outer request field directly. The Weibo and Douyin holders get their own
 * copy of the request in prepareChannels.
 */
public final class ShareImpl extends ShareStruct {

    /**
     * Created eagerly, but its SDK object is only set up by register() when a WeChat channel is
     * prepared. Until then api is null and the share methods return false.
     */
    public final WX wxShare = new WX();
    /**
     * Its Tencent instance is created by init() only when a QQ channel is prepared.
     */
    public final QQShare qqShare = new QQShare();
    public final SaveImage saveImage = new SaveImage();

    /**
     * prepareChannels copies the request into this holder and sets up the Weibo API on first use.
     */
    public final WeiboHolder weiboShare = new WeiboHolder();
    /**
     * prepareChannels copies the request into this holder, initialises the Douyin SDK and
     * registers its receiver on first use.
     */
    public final DouyinHolder douyinShare = new DouyinHolder();
    /**
     * Set by prepareChannels. shareTo and the inner holders dereference it without a null check,
     * so prepareChannels must run before any share.
     */
    public ShareRequest request;
    /**
     * Rebuilt on every prepareChannels call, in the order the request lists its channels.
     * CGSaveImage is appended last for image requests.
     */
    public List<ShareItem> shareItems;

    /**
     * Writes the bitmap as a quality-100 JPEG under enhance/ in the external cache dir, or in the
     * internal cache dir when there is no external one. The file name comes from the URL's
     * hashCode, e.g. a hash of -42 gives enhance/share-42.jpg. This is the same path
     * downloadPosterToCache produces for that URL, so a later write replaces the earlier file.
     * Returns null after logging if writing fails. It is called from a pool thread in the WeChat
     * image path.
     */
    public static File saveBitmapToCache(Bitmap bitmap, String url) {
        String cacheDir = CGApp.getApplication().getExternalCacheDir() != null
                ? CGApp.getApplication().getExternalCacheDir().getAbsolutePath()
                : CGApp.getApplication().getCacheDir().getAbsolutePath();
        int hash = url.hashCode();
        File file = new File(cacheDir, "enhance" + File.separator + "share" + hash + ".jpg");
        // The enhance folder may not exist yet on first use.
        file.getParentFile().mkdirs();
        // The stream below opens in append mode, so an old file must go first or the new JPEG
        // bytes would follow the old ones.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Opens the file's read and execute bits to every user, so another app handed the
            // plain path can read it.
            file.setExecutable(true, false);
            file.setReadable(true, false);
            return file;
        } catch (Exception e) {
            NcgLog.errorWithStack("ShareImpl", e);
            return null;
        } finally {
            // Covers the path where compress throws before the explicit close above; the
            // IOException from a second close is ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Uses the same cache-root choice as saveBitmapToCache and puts the copy directly in the
     * enhance folder.
     */
    public static void downloadPosterToCache(String url, final ResultCallback<File> listener) {
        String cacheDir = CGApp.getApplication().getExternalCacheDir() != null
                ? CGApp.getApplication().getExternalCacheDir().getAbsolutePath()
                : CGApp.getApplication().getCacheDir().getAbsolutePath();
        String directory = new File(cacheDir, "enhance").getAbsolutePath();
        downloadImage(url, directory, listener);
    }

    /**
     * Glide fetches the URL into its own disk cache, then copyToCache copies that file into dir on
     * a pool thread. The outcome of the copy is posted to the main handler. A Glide load failure
     * instead calls onFailure(-1, ...) straight from Glide's callback.
     */
    public static void downloadImage(String url, final String dir, final ResultCallback<File> listener) {
        RequestBuilder<File> builder = Glide.with(EnhanceManager.getContext()).downloadOnly().load(url);
        builder.into(new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // downloadOnly() delivers the file from Glide's disk cache, not a decoded image.
                File file = (File) resource;
                SimpleHttp.instance.runOnPool(() -> copyToCache(dir, url, file, listener)); // 禁止在主线程访问网络和文件
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailure(-1, "image load failed.");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The target is dir/share<hash>.jpg. Any earlier copy is deleted, and the copy overwrites with
     * an 8 KiB buffer. Success and failure are both posted to the main handler, so the listener
     * runs on the main thread. A failure reports code -1 with the exception message.
     */
    private static void copyToCache(String dir, String url, File source, ResultCallback<File> listener) {
        int hash = url.hashCode();
        File file = new File(dir, "share" + hash + ".jpg");
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }

        try {
            FilesKt.copyTo(source, file, true, 8 * 1024);
            SimpleHttp.instance.mainHandler.post(() -> listener.onSuccess(file));
        } catch (Exception ex) {
            NcgLog.errorWithStack("ShareImpl", ex);
            SimpleHttp.instance.mainHandler.post(() -> listener.onFailure(-1, ex.getMessage()));
        }
    }

    /**
     * Downloads into dir under a name stamped with the current milliseconds, so each call writes a
     * new file and earlier files stay. onDownloaded and onStatus are the two exits that reach the
     * listener. Each exit stops and releases the observer after reporting.
     */
    public static void downloadVideo(String videoUrl, String dir, final ResultCallback<File> listener) {
        final File target = new File(dir, "share_video_" + System.currentTimeMillis() + ".mp4");
        TaskObserver observer = new TaskObserver();
        observer.callback = new DownloadCallback() {
            @Override
            public void onLength(long length) {
            }

            @Override
            public void onProgress(long has, long total) {
            }

            @Override
            public void onDownloaded(File file) {
                NcgLog.infoTagged("ShareImpl", "download success, share file:" + file.getAbsolutePath());
                listener.onSuccess(file);
                observer.stop();
                observer.release();
            }

            // Whether a cached partial file may be used is left to DownloadGuard.
            @Override
            public boolean checkCache(String cachePath, long len) {
                return DownloadGuard.isDownloadAllowed(this, cachePath, len);
            }

            @Override
            public boolean verifyFile(File file) {
                // Any finished file is accepted without checking its content.
                return true;
            }

            // Every status reported here ends the download and is passed to the listener as a
            // failure with that code.
            @Override
            public void onStatus(int code, long status) {
                NcgLog.infoTagged("ShareImpl", "download failed, code:" + code);
                listener.onFailure(code, "download failed.");
                observer.stop();
                observer.release();
            }
        };
        DownloadRequest request = new DownloadRequest(videoUrl, target.getAbsolutePath());
        observer.start(request);
    }

    /**
     * Stores the request and rebuilds shareItems from request.channel, skipping names it does not
     * know. Some entries depend on the request kind: CGCopy only appears for html, and CGPoster
     * only for html with a non-empty poster. Example: channels [WXSession, WXTimeline, CGPoster]
     * for an html request with no poster give two items and one WeChat registration, because
     * register() returns early the second time.
     */
    public void prepareChannels(@NonNull ShareRequest request) {
        this.request = request;
        shareItems = new ArrayList<>(request.channel == null ? 0 : request.channel.length);
        // A null or empty channel list leaves shareItems empty. It also skips the CGSaveImage
        // entry added at the end, even for image requests.
        if (request.channel == null || request.channel.length == 0) {
            return;
        }
        for (String channel : request.channel) {
            switch (channel) {
                case "WXSession":
                    addChannel(channel, R.string.enhance_share_wx_session, R.drawable.enhance_share_wechat);
                    // register() is guarded by its initialized flag, so listing both WeChat
                    // channels sets up the API once.
                    wxShare.register();
                    break;
                case "WXTimeline":
                    addChannel(channel, R.string.enhance_share_wx_timeline, R.drawable.enhance_share_wechat_momemt);
                    wxShare.register();
                    break;
                case "QQSession":
                    addChannel(channel, R.string.enhance_share_qq_session, R.drawable.enhance_share_qq);
                    // init() is guarded the same way, so QQSession and QQZone together create one
                    // Tencent instance.
                    qqShare.init();
                    break;
                case "QQZone":
                    addChannel(channel, R.string.enhance_share_qq_zone, R.drawable.enhance_share_qqzone);
                    qqShare.init();
                    break;
                case "CGCopy":
                    if (request.isHtml()) {
                        addChannel(channel, R.string.enhance_share_cg_copy, R.drawable.enhance_share_copy);
                    }
                    break;
                case "CGPoster":
                    if (!TextUtils.isEmpty(request.poster) && request.isHtml()) {
                        addChannel(channel, R.string.enhance_share_cg_poster,
                                R.drawable.enhance_share_poster);
                    }
                    break;
                case "CGGroup":
                    addChannel(channel, R.string.enhance_share_cg_group, R.drawable.enhance_share_group);
                    break;
                case "WBTimeline": {
                    addChannel(channel, R.string.enhance_share_wb_timeline, R.drawable.enhance_share_group);
                    WeiboHolder weibo = this.weiboShare;
                    // The request is copied into the holder on every call, even when the SDK is
                    // already set up, so later shares use the newest request.
                    weibo.request = request;
                    if (weibo.initialized) {
                        break;
                    }
                    // The flag is set before the attempt, so a failed setup is not retried. api
                    // stays null, and shareTo then returns false for WBTimeline.
                    weibo.initialized = true;
                    try {
                        AuthInfo authInfo = new AuthInfo(EnhanceManager.getContext(), "YOUR_WEIBO_APP_KEY", null, null);
                        weibo.api = WBAPIFactory.createWBAPI(EnhanceManager.getContext());
                        weibo.api.registerApp(EnhanceManager.getContext(), authInfo);
                        weibo.api.setLoggerEnable(false);
                    } catch (Exception ex) {
                        weibo.api = null;
                        NcgLog.errorWithStack("ShareImpl-WB", ex);
                    }
                    break;
                }
                case "DouYin": {
                    addChannel(channel, R.string.enhance_share_douyin, R.drawable.enhance_share_group);
                    DouyinHolder douyin = this.douyinShare;
                    douyin.request = request;
                    if (douyin.initialized) {
                        break;
                    }
                    // A failed SDK init is only logged; the receiver is still registered, and no
                    // later call retries either step.
                    douyin.initialized = true;
                    try {
                        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
                    } catch (Exception ex) {
                        NcgLog.errorWithStack("ShareImpl-DY", ex);
                    }
                    try {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.aweme.opensdk.action.stay.in.dy");
                        // Listens for the action above with the holder's StayInDyReceiver on the
                        // shared context. Because of the initialized flag this registration
                        // happens once per holder.
                        EnhanceManager.getContext().registerReceiver(douyin.new StayInDyReceiver(), filter);
                        NcgLog.infoTagged("ShareImpl-DY", "register stay in dy");
                    } catch (Exception ex) {
                        NcgLog.errorWithStack("ShareImpl-DY", ex);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Image requests always get a save entry, whether or not it was listed among the channels.
        if (request.isImage()) {
            addChannel("CGSaveImage", R.string.enhance_share_cg_poster_save, R.drawable.enhance_share_save_image);
        }
    }

    /**
     * Resolves the label string now, so shareItems holds display text rather than resource ids.
     */
    public final void addChannel(String channel, int nameId, int iconId) {
        shareItems.add(new ShareItem(channel, EnhanceManager.getContext().getString(nameId), iconId));
    }

    /**
     * Dispatches on the channel name and returns true when a platform share was started. For the
     * platform channels, false means the SDK is not set up, the app is missing, or the request
     * kind is not handled, and the listener is not called. CGCopy, CGPoster and CGSaveImage do
     * their work and then fall through to return false, so callers cannot read false alone as
     * failure.
     */
    public boolean shareTo(Activity activity, String channel, ShareListener listener) {
        switch (channel) {
            case "WXSession":
                return wxShare.shareSession(listener);
            case "WXTimeline":
                return wxShare.shareTimeline(listener);
            case "QQSession":
                // The number is passed as the cflag value of the QQ share bundle; the channel name
                // is what the listener receives.
                return qqShare.shareToQQ(activity, 2, "QQSession", listener);
            case "QQZone":
                return qqShare.shareToQQ(activity, 1, "QQZone", listener);
            case "CGCopy": {
                NcgLog.debugObjects("share shareCopy");
                Object object = EnhanceManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // If the service is not a ClipboardManager, nothing is copied and the listener is
                // never called.
                if (object instanceof ClipboardManager) {
                    ClipboardManager clip = (ClipboardManager) object;
                    // Text is the placeholder line, then title, description and url, each on its
                    // own line, with empty parts skipped. E.g. title "A", no description and url
                    // "u" give "<placeholder>\nA\nu".
                    StringBuilder builder = new StringBuilder(EnhanceManager.getContext().getString(R.string.enhance_share_cg_copy_placeholder))
                            .append("\n");
                    if (!TextUtils.isEmpty(request.title)) {
                        builder.append(request.title).append("\n");
                    }
                    if (!TextUtils.isEmpty(request.description)) {
                        builder.append(request.description).append("\n");
                    }
                    if (!TextUtils.isEmpty(request.url)) {
                        builder.append(request.url);
                    }
                    ClipData clipData = ClipData.newPlainText("", builder.toString());
                    clip.setPrimaryClip(clipData);
                    // A non-empty copyToast from the request overrides the default toast text.
                    String copiedString = TextUtils.isEmpty(request.copyToast) ? EnhanceManager.getContext().getString(R.string.enhance_share_cg_copied) : request.copyToast;
                    ExtFunctionsKt.showToastText(copiedString);
                    if (listener != null) {
                        listener.onResult(new ShareResult("OK", "CGCopy", ""));
                    }
                }
                break;
            }
            case "CGPoster":
                // The poster screen gets an image-kind copy, so the stored request keeps its own
                // kind. OK is reported at once, without waiting for the poster screen.
                EnhanceManager.client.showPoster(activity, request.copy().setImage());
                if (listener != null) {
                    listener.onResult(new ShareResult("OK", "CGPoster", ""));
                }
                break;
            case "CGSaveImage":
                // Asks the security service for storage write permission. The first lambda shows
                // the explanation dialog with the AuthResult it receives. The second continues in
                // SaveImage.onPermissionResult with the resulting handle, which decides between
                // saving and reporting an error.
                ServiceLocator.get(SecurityService.class).requestAuth("android.permission.WRITE_EXTERNAL_STORAGE",
                        authResult -> SaveImage.showPermissionDialog(activity, (AuthResult) authResult),
                        handle -> saveImage.onPermissionResult(listener, activity, handle), activity);
                break;
            case "WBTimeline": {
                WeiboHolder weibo = this.weiboShare;
                NcgLog.debugObjects("share shareWBTimeline");
                // A null api means Weibo setup failed or never ran in prepareChannels.
                IWBAPI api = weibo.api;
                if (api == null) {
                    return false;
                }
                if (!api.isWBAppInstalled()) {
                    ExtFunctionsKt.showToastRes(R.string.enhance_share_weibo_not_support);
                    return false;
                }
                // The kind checks below are separate ifs; each one that matches builds and sends
                // its own message.
                if (weibo.request.isText()) {
                    String msg = weibo.request.text;
                    if (TextUtils.isEmpty(msg)) {
                        // Empty text is reported as a parameter error, yet the method still
                        // returns true.
                        weibo.reportError("share param error");
                        weibo.callback = listener;
                        return true;
                    }
                    //用TextObject初始化分享消息
                    TextObject textObject = new TextObject();
                    textObject.text = msg;
                    WeiboMultiMessage message = new WeiboMultiMessage();
                    message.textObject = textObject;
                    if (weibo.api != null) {
                        weibo.api.shareMessage(activity, message, true);
                    }
                }
                if (weibo.request.isHtml()) {
                    WebpageObject webpage = new WebpageObject();
                    // A fresh random id for every webpage share.
                    webpage.identify = UUID.randomUUID().toString();
                    webpage.title = weibo.request.title;
                    webpage.description = weibo.request.description;
                    // A missing url falls back to a fixed site link, so the webpage always has an
                    // action URL.
                    webpage.actionUrl = TextUtils.isEmpty(weibo.request.url) ? "https://zennorio.example" : weibo.request.url;
                    webpage.defaultText = null;
                    NcgLog.debugObjects("ShareImpl-WB", "share", weibo.request.title, weibo.request.channel, weibo.request.icon, weibo.request.url);
                    String icon = weibo.request.icon;
                    DataCallback onThumb = bytes -> weibo.shareWebpage(webpage, activity, bytes);
                    // Cancels any thumbnail download still running for this holder. ThumbnailTask
                    // skips its callback once cancelled, so only the newest task reaches
                    // shareWebpage.
                    if (weibo.thumbTask != null) {
                        weibo.thumbTask.cancel(true);
                    }
                    // Thumbnails are squeezed below 32768 bytes before the webpage is shared.
                    weibo.thumbTask = new ThumbnailTask(onThumb, 32768);
                    weibo.thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, icon);
                    weibo.channel = "WBTimeline";
                }
                if (weibo.request.isImage()) {
                    String posterUrl = weibo.request.getPosterUrl();
                    // Falls back to internal storage when external storage is unavailable.
                    File filesDir = CGApp.getApplication().getExternalFilesDir(null);
                    if (filesDir == null) {
                        filesDir = CGApp.getApplication().getFilesDir();
                    }
                    downloadImage(posterUrl, filesDir.getAbsolutePath(), new WeiboImageCallback(weibo, activity));
                }
                if (weibo.request.isVideo()) {
                    String url = weibo.request.video;
                    if (!TextUtils.isEmpty(url)) {
                        File filesDir = CGApp.getApplication().getExternalFilesDir(null);
                        if (filesDir == null) {
                            filesDir = CGApp.getApplication().getFilesDir();
                        }
                        downloadVideo(url, filesDir.getAbsolutePath(), new WeiboVideoCallback(weibo, activity));
                    } else {
                        // A video request without a URL is reported as a parameter error instead
                        // of being downloaded.
                        weibo.reportError("share param error");
                    }
                }
                // Stored so the holder can report results that arrive after this method returns,
                // such as those from the download callbacks.
                weibo.callback = listener;
                return true;
            }
            case "DouYin": {
                DouyinHolder douyin = this.douyinShare;
                NcgLog.debugTagged("ShareImpl-DY", "shareDouYin");
                // A new API object is created from the activity on each share. If creation fails
                // or the app is missing, false is returned before the callback is stored.
                DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
                if (douYinOpenApi == null) {
                    NcgLog.errorTagged("ShareImpl-DY", "douYinOpenApi create fail");
                    return false;
                }
                if (!douYinOpenApi.isAppInstalled()) {
                    ExtFunctionsKt.showToastRes(R.string.enhance_share_douyin_not_support);
                    return false;
                }
                // The listener is set first, so an answer given below reaches it. Text and html are
                // reported as unsupported, but the method still returns true.
                douyin.callback = listener;
                if (douyin.request.isText() || douyin.request.isHtml()) {
                    douyin.notifyResult("error", "not support");
                }
                if (douyin.request.isImage()) {
                    // The poster is cached locally first; DouyinImageCallback receives the file
                    // together with this API object.
                    downloadPosterToCache(douyin.request.getPosterUrl(), new DouyinImageCallback(douyin, douYinOpenApi));
                }
                if (douyin.request.isVideo()) {
                    douyin.shareVideo(douYinOpenApi);
                }
                // A mini-program share uses the poster when there is one, otherwise the video
                // path.
                if (douyin.request.isMiniProgram()) {
                    if (!TextUtils.isEmpty(douyin.request.getPosterUrl())) {
                        downloadPosterToCache(douyin.request.getPosterUrl(), new DouyinImageCallback(douyin, douYinOpenApi));
                    } else {
                        douyin.shareVideo(douYinOpenApi);
                    }
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Background task that turns an image URL into JPEG thumbnail bytes under maxSize, cropped to
     * the top-left square. If the URL is missing or the download or decode throws, it falls back
     * to the bundled icon at quality 100 without a size check. That is why the WeChat html path
     * rechecks the length. If the image cannot be made small enough, the result is null.
     */
    public static class ThumbnailTask extends AsyncTask<Object, Boolean, byte[]> {

        public final DataCallback callback;
        public final int maxSize;

        /**
         * Draws the top-left square of side min(width, height) into a new RGB_565 bitmap and
         * JPEG-encodes it at the given quality; e.g. a 400x300 image gives a 300x300 crop. RGB_565
         * drops alpha. Only the temporary bitmap is recycled; the source bitmap is left to the
         * caller.
         */
        public byte[] compressBitmap(Bitmap bitmap, int qualityStep2) {
            int smallerDim = Math.min(bitmap.getHeight(), bitmap.getWidth());
            Bitmap result = null;
            ByteArrayOutputStream out = null;
            try {
                result = Bitmap.createBitmap(smallerDim, smallerDim, Bitmap.Config.RGB_565);
                out = new ByteArrayOutputStream();
                // 截取左上角的正方形区域
                Rect desBounds = new Rect(0, 0, smallerDim, smallerDim);
                Rect origRect = new Rect(0, 0, smallerDim, smallerDim);

                new Canvas(result).drawBitmap(bitmap, origRect, desBounds, null);
                result.compress(Bitmap.CompressFormat.JPEG, qualityStep2, out);
                return out.toByteArray();
            } finally {
                if (result != null) {
                    result.recycle();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        /**
         * Re-encodes at quality 100, 90, ... down to 20, then 10, 9, 8, ... 1, stopping at the
         * first result that fits maxSize. Below 10 the step shrinks to one because a 10 step would
         * reach zero. Example with maxSize 32768: 40 KB at 100 and 35 KB at 90, then 30 KB at 80,
         * which is returned. Returns null when even quality 1 is too large.
         */
        @Nullable
        public final byte[] compressToLimit(Bitmap content) {
            // 先尝试保持原有分辨率，改变图片质量 100, 90, 80, ...
            int qualityStep = 10;
            int quality = 100;
            int thumbBytesLen;
            byte[] thumbByte;
            thumbByte = compressBitmap(content, quality);
            thumbBytesLen = thumbByte.length;
            NcgLog.infoObjects("ShareImpl", "bmpToByteArray", thumbBytesLen);
            while (thumbBytesLen > maxSize) {
                if (quality > qualityStep) {
                    quality -= qualityStep;
                } else {
                    quality -= 1;
                }
                if (quality <= 0) {
                    // 都压缩不了，图太大
                    return null;
                }
                thumbByte = compressBitmap(content, quality);
                thumbBytesLen = thumbByte.length;
                NcgLog.infoObjects("ShareImpl", "bmpToByteArray", thumbBytesLen);
            }
            return thumbByte;
        }

        @Override
        public byte[] doInBackground(Object... arg0) {
            byte[] bytes = null;
            // A URL is used only when the first argument is a non-empty String; anything else goes
            // straight to the icon fallback.
            String url = arg0 != null && arg0.length >= 1 && arg0[0] instanceof String
                    && !TextUtils.isEmpty((String) arg0[0]) ? (String) arg0[0] : null;
            if (url != null) {
                InputStream inputStream = null;
                BufferedInputStream bufferedInputStream = null;
                Bitmap image = null;
                try {
                    URL imgUrl = new URL(url);
                    URLConnection urlConnection = imgUrl.openConnection();
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
                    // decodeStream returns null for data it cannot decode. compressBitmap then
                    // throws, which is caught, and the icon fallback below runs.
                    image = BitmapFactory.decodeStream(bufferedInputStream);
                    // 网络图片解码成功后直接返回压缩结果，压缩失败时为 null
                    return compressToLimit(image);
                } catch (Exception ignore) {
                } finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                    // The decoded bitmap is only needed for compression, so it is recycled
                    // whichever way the block exits.
                    if (image != null) {
                        try {
                            image.recycle();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            Bitmap icon = null;
            ByteArrayOutputStream out = null;
            try {
                // Fallback thumbnail from the bundled icon. OutOfMemoryError is caught too,
                // leaving bytes null.
                icon = BitmapFactory.decodeResource(EnhanceManager.getContext()
                        .getResources(), R.drawable.enhance_icon);

                out = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                bytes = out.toByteArray();
            } catch (OutOfMemoryError | Exception ignore) {
            } finally {
                if (icon != null) {
                    try {
                        icon.recycle();
                    } catch (Exception ignore) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignore) {
                    }
                }
            }
            return bytes;
        }

        @Override
        public void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            if (!isCancelled()) {
                callback.onData(bytes);
            }
        }

        /**
         * maxSize is the byte limit used by compressToLimit; callers here pass 32768.
         */
        public ThumbnailTask(DataCallback callback, int maxSize) {
            this.callback = callback;
            this.maxSize = maxSize;
        }
    }

    /**
     * WeChat holder. callback and channel describe the share currently pending, so handleResponse
     * or finishWithResult can report it once, after which callback is cleared. thumbTask allows
     * one thumbnail job at a time for this holder.
     */
    public class WX {

        /**
         * Set by register() before the SDK is created, so setup is attempted only once.
         */
        public boolean initialized = false;

        // 微信分享
        @Nullable
        public IWXAPI api;

        public ShareListener callback;
        public String channel;
        /**
         * Shared by decodeThumb and createThumb; starting either one cancels the job already
         * stored here.
         */
        public AsyncTask<Object, Boolean, byte[]> thumbTask;

        // 微信版本是否支持通过 FileProvider 分享文件
        public final boolean isApiSupported() {
            // Compares the installed WeChat's reported API level with a fixed threshold; a null
            // api counts as unsupported.
            return api != null && api.getWXAppSupportAPI() >= 654314752;
        }

        /**
         * On Android N and later, with a supporting WeChat, returns a FileProvider content URI and
         * grants the WeChat package read access to it. If that is not possible or throws, it
         * returns the absolute path. On Android R and later it returns null instead, and the
         * caller then embeds the bitmap itself.
         */
        public static String getShareUri(WX wx, File file) {
            if (wx.isApiSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Uri uri = FileProvider.getUriForFile(EnhanceManager.getContext(),
                            FileProviderUtils.getAuthority(), file);
                    EnhanceManager.getContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return uri.toString();
                } catch (Exception ex) {
                    NcgLog.errorWithStack("ShareImpl", ex);
                }
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? null : file.getAbsolutePath();
        }

        /**
         * Builds a WeChat request for each kind flag set on the request. type is the WeChat scene.
         * Text is sent at once; html and video wait for a thumbnail; image first loads the poster
         * with Glide and saves it to a file. channel records what handleResponse will report, with
         * a CGPoster prefix for image and video shares.
         */
        public void sendShare(int type, String shareChannel) {
            if (request.isText()) {
                // 初始化一个WXTextObject对象，填写分享的文本内容
                WXTextObject textObj = new WXTextObject();
                textObj.text = request.text;

                // 用WXTextObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = request.description;

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction string only needs to differ between requests, so a kind prefix
                // plus the current time is used.
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;
                req.scene = type;

                // 调用api接口发送数据到微信
                if (api != null) {
                    api.sendReq(req);
                }
                channel = shareChannel;
            }
            if (request.isHtml()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = request.url != null && !TextUtils.isEmpty(request.url) ? request.url.replace("http://", "") : "zennorio.example";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = request.title;
                msg.description = request.description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = type;
                NcgLog.debugObjects("ShareImpl", "share", request.title, request.channel, req.scene, request.icon, request.url);
                decodeThumb(request.icon, bytes -> {
                    NcgLog.debugObjects("share async");
                    // The thumbnail is attached only when under 32768 bytes, because the icon
                    // fallback from ThumbnailTask is not size-checked. Without one, the request is
                    // still sent.
                    if (bytes != null && bytes.length < 32768) {
                        msg.thumbData = bytes;
                    }
                    NcgLog.debugObjects("share send");
                    if (api != null) {
                        api.sendReq(req);
                    }
                });
                // channel is set now, while the actual send happens later in the thumbnail
                // callback.
                channel = shareChannel;
            }
            if (request.isImage()) {
                final int finalType = type;
                final String finalChannel = shareChannel;
                RequestBuilder<Bitmap> builder = Glide.with(EnhanceManager.getContext()).asBitmap().load(request.getPosterUrl());
                builder.into(new CustomTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        // The poster is decoded on the main thread; saving it to disk moves to the
                        // pool.
                        SimpleHttp.instance.runOnPool(() -> saveAndSend(bitmap, finalType, finalChannel)); // 禁止在主线程访问网络和文件
                    }

                    private void saveAndSend(Bitmap resource, int type,
                                             String shareChannel) {
                        // Writes to the same enhance/share<hash>.jpg file that
                        // downloadPosterToCache uses for this URL.
                        File file = saveBitmapToCache(resource, request.getPosterUrl());
                        SimpleHttp.instance.mainHandler.post(() -> {
                            // If saving failed, an error goes through the pending callback and
                            // nothing is sent.
                            if (file == null || !file.exists()) {
                                finishWithResult(WX.this, "error", "bitmap save fail.");
                                return;
                            }
                            //初始化WXImageObject和WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage();

                            String shareUri = getShareUri(WX.this, file);
                            NcgLog.infoTagged("ShareImpl", "wx share path:" + shareUri);
                            WXImageObject imgObj;
                            // With no usable URI or path, the bitmap data itself travels inside
                            // the image object.
                            if (TextUtils.isEmpty(shareUri)) {
                                imgObj = new WXImageObject(resource);
                            } else {
                                imgObj = new WXImageObject();
                                imgObj.setImagePath(shareUri);
                            }
                            msg.mediaObject = imgObj;

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
                            req.message = msg;
                            req.scene = type;

                            // The thumbnail comes from the already decoded bitmap through
                            // SaveImageTask rather than from a second download.
                            createThumb(WX.this, resource, bytes -> {
                                NcgLog.debugObjects("share async");
                                if (bytes != null) {
                                    msg.thumbData = bytes;
                                }
                                NcgLog.debugObjects("share send");
                                if (WX.this.api != null) {
                                    WX.this.api.sendReq(req);
                                }
                            });
                            WX.this.channel = "CGPoster" + shareChannel;
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
            if (request.isVideo()) {
                WXMediaMessage msg = new WXMediaMessage();
                WXVideoObject video = new WXVideoObject();
                // Only the video link is shared; nothing is downloaded for WeChat.
                video.videoUrl = request.video;
                msg.mediaObject = video;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "video" + System.currentTimeMillis();
                msg.title = request.title;
                msg.description = request.description;
                req.message = msg;
                req.scene = type;

                decodeThumb(request.icon, bytes -> {
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }
                    if (api != null) {
                        api.sendReq(req);
                    }
                });
                channel = "CGPoster" + shareChannel;
            }
        }

        /**
         * Reports once and clears the callback, so a later handleResponse cannot report the same
         * share again.
         */
        public static void finishWithResult(WX wx, String res, String msg) {
            if (wx.callback != null) {
                wx.callback.onResult(new ShareResult(res, wx.channel, msg));
                wx.callback = null;
            }
        }

        /**
         * Cancels the pending thumbnail job, then runs SaveImageTask on the shared pool with the
         * bitmap as its argument.
         */
        public static void createThumb(WX wx, Bitmap bitmap, DataCallback callback) {
            if (wx.thumbTask != null) {
                wx.thumbTask.cancel(true);
            }
            wx.thumbTask = new SaveImageTask(wx, callback);
            wx.thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }

        @SuppressLint("StaticFieldLeak")
        public final void decodeThumb(String url, DataCallback callback) {
            if (thumbTask != null) {
                thumbTask.cancel(true);
            }
            thumbTask = new ThumbnailTask(callback, 32768);
            thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        /**
         * Runs at most once per holder. If creating or registering the API throws, api is set back
         * to null and the WeChat share methods return false from then on.
         */
        public void register() {
            if (initialized) {
                return;
            }
            initialized = true;
            try {
                api = WXAPIFactory.createWXAPI(EnhanceManager.getContext(), "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
            } catch (Exception ignore) {
                api = null;
            }
        }

        /**
         * Starts a chat share. callback is stored after sendShare returns; replies arrive later
         * through handleResponse, or through finishWithResult when saving the poster fails.
         */
        public boolean shareSession(ShareListener listener) {
            NcgLog.debugObjects("share shareWXSession");
            if (api == null) {
                return false;
            }
            if (!api.isWXAppInstalled()) {
                ExtFunctionsKt.showToastRes(R.string.enhance_share_wx_not_support);
                return false;
            }
            sendShare(SendMessageToWX.Req.WXSceneSession, "WXSession");
            callback = listener;
            return true;
        }

        /**
         * Same checks and order as shareSession, but it uses the timeline scene and channel name.
         */
        public boolean shareTimeline(ShareListener listener) {
            NcgLog.debugObjects("share shareWXTimeline");
            if (api == null) {
                return false;
            }
            if (!api.isWXAppInstalled()) {
                ExtFunctionsKt.showToastRes(R.string.enhance_share_wx_not_support);
                return false;
            }
            sendShare(SendMessageToWX.Req.WXSceneTimeline, "WXTimeline");
            callback = listener;
            return true;
        }

        /**
         * Hands the intent that WeChat delivered to the SDK, which calls onResp. Any error code
         * other than ERR_OK is reported as cancel. The success toast shows even when no callback
         * is pending.
         */
        public void handleResponse(Intent intent) {
            if (api != null) {
                api.handleIntent(intent, new IWXAPIEventHandler() {
                    @Override
                    @Keep
                    public void onReq(BaseReq req) {
                    }

                    @Override
                    @Keep
                    public void onResp(BaseResp resp) {
                        if (callback != null) {
                            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                                callback.onResult(new ShareResult("OK", channel, ""));
                            } else {
                                callback.onResult(new ShareResult("cancel", channel, ""));
                            }
                            // Cleared so a later response for another share is not sent to this
                            // listener.
                            callback = null;
                        }
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            ExtFunctionsKt.showToastRes(R.string.enhance_share_success);
                        }
                    }
                });
            }
        }
    }

    /**
     * QQ holder. It reads the outer request, and its Tencent instance is created by init() during
     * prepareChannels.
     */
    public class QQShare {

        public boolean initialized = false;
        // QQ分享
        @Nullable
        public Tencent tencent;

        /**
         * Holds the listener of the most recent QQ share.
         */
        public IUiListener listener = null;

        /**
         * Runs at most once per holder; if createInstance throws, tencent stays null and shareToQQ
         * returns false.
         */
        public void init() {
            if (initialized) {
                return;
            }
            initialized = true;
            try {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", EnhanceManager.getContext(),
                        FileProviderUtils.getAuthority());
            } catch (Exception ignore) {
            }
        }

        /**
         * Needs QQ installed and QZone push support, otherwise it shows a toast and returns false.
         * Html shares a link at once, falling back to the app name for the title and to a fixed
         * logo for the image. Image downloads the poster first and returns true before the
         * download ends. Any other kind returns false.
         */
        public final boolean shareToQQ(Activity activity, int type, String channel, @Nullable ShareListener

                callback) {
            if (tencent == null) {
                return false;
            }
            if (!tencent.isQQInstalled(EnhanceManager.getContext()) ||
                    !Tencent.isSupportPushToQZone(EnhanceManager.getContext())) {
                ExtFunctionsKt.showToastRes(R.string.enhance_share_qq_not_support);
                return false;
            }
            Bundle params = new Bundle();
            params.putString("appName", EnhanceManager.getContext().getString(R.string.app_name));
            params.putInt("cflag", type);
            if (request.isHtml()) {
                params.putInt("req_type", 1);
                // An empty title falls back to the app name.
                params.putString("title", TextUtils.isEmpty(request.title) ? EnhanceManager.getContext().getString(R.string.app_name) : request.title);
                params.putString("summary", request.description);
                params.putString("targetUrl", request.url);
                params.putString("imageUrl", TextUtils.isEmpty(request.icon) ? "https://zennorio.example/logo.png" : request.icon); // 必须是可以访问的
                try {
                    // The listener is stored in the field and handed to the SDK in one step; an
                    // exception from shareToQQ returns false.
                    tencent.shareToQQ(activity, params, this.listener = new QqShareListener(QQShare.this,
                            callback, channel));
                    return true;
                } catch (Exception ignore) {
                    return false;
                }

            }
            if (request.isImage()) {
                downloadPosterToCache(request.getPosterUrl(), new ResultCallback<File>() {
                    @Override
                    public void onSuccess(@Nullable File data) {
                        // The same bundle is filled in later, once the poster file exists locally.
                        params.putInt("req_type", 5);
                        params.putString("imageLocalUrl", data.getAbsolutePath());
                        NcgLog.debugObjects("ShareImpl", "share SHARE_TO_QQ_IMAGE_LOCAL_URL", data.getAbsolutePath());
                        try {
                            // The channel gets a CGPoster prefix; an exception here is swallowed,
                            // and the callback is not told.
                            tencent.shareToQQ(activity, params, QQShare.this.listener = new QqShareListener(QQShare.this,
                                    callback, "CGPoster" + channel));
                        } catch (Exception ignore) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A failed poster download reports an error under the plain channel name.
                        if (callback != null) {
                            callback.onResult(new ShareResult("error", channel, errorMsg));
                        }
                    }
                });
                // True means the download has started, not that QQ was opened.
                return true;
            }
            return false;
        }
    }

    /**
     * Handles the save-to-gallery channel once the storage permission flow has answered.
     */
    public class SaveImage {

        /**
         * A denied permission reports an error and shows a toast. A granted one loads the poster
         * as a bitmap with Glide into PosterSaveTarget, which carries out the save and reports to
         * shareListener.
         */
        public void onPermissionResult(ShareListener shareListener, Activity activity, DialogHandle handle) {
            if (!handle.isEnabled()) {
                if (shareListener != null) {
                    shareListener.onResult(new ShareResult("error", "CGSaveImage", "no permission"));
                }
                ExtFunctionsKt.showToastRes(R.string.enhance_share_no_permission);
                return;
            }
            String url = request.getPosterUrl();
            RequestBuilder<Bitmap> builder = Glide.with(EnhanceManager.getContext()).asBitmap().load(url);
            builder.into(new PosterSaveTarget(this, url, activity, shareListener));
        }

        /**
         * Shows the storage permission explanation dialog. Its confirm and cancel buttons pass the
         * same AuthResult to the grant and deny listeners, which answer the pending permission
         * request.
         */
        public static void showPermissionDialog(Activity activity, AuthResult authResult) {
            CommonDialogHelper.instance.createDialog(activity, ExtFunctionsKt.getStringRes(R.string.common_permission_storage_title), ExtFunctionsKt.getStringRes(R.string.common_permission_storage_request_tip),
                    ExtFunctionsKt.getStringRes(R.string.common_ok), ExtFunctionsKt.getStringRes(R.string.common_cancel)
                    , new PermissionGrantListener(authResult), new PermissionDenyListener(authResult)).show();
        }
    }
}
