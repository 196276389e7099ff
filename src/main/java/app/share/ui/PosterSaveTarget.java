/*
 * Receives a bitmap that Glide has finished loading and saves it to the device's image media store
 * under a name derived from the poster key's hash. It then asks the media scanner to index the
 * saved item and shows a saved toast. Any failure, including an empty result from the store, is
 * logged and turned into an error message, and the optional listener gets exactly one result
 * either way.
 */
package app.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.share.ShareImpl;
import com.netease.android.zennorio.enhance.share.ShareStruct;

import app.xlog.NcgLog;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core2.EnhanceManager;
import app.gaming.keymap.ExtFunctionsKt;

/***
 * 图片保存集合，主要外部保存到本地
 */
public class PosterSaveTarget extends CustomTarget {

    public final String posterKey;
    public final Activity activity;
    public final ShareStruct.ShareListener callback;


    /**
     * Keeps the poster key, the activity whose content resolver does the saving, and the listener,
     * which may be null.
     */
    public PosterSaveTarget(ShareImpl.SaveImage target, String posterKey, Activity activity, ShareStruct.ShareListener callback) {
        this.posterKey = posterKey;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast assumes the request was built as a bitmap load; any other resource type throws
        // ClassCastException here, outside the try block.
        Bitmap bitmap = (Bitmap) resource;
        String posterKey = this.posterKey;

        // The title and description are the fixed prefix plus the key's hashCode, so equal keys
        // give the same name; a key hashing to -42 gives the prefix followed by -42. A null key
        // throws here.
        String name = new StringBuilder().append("NetEase-CG-Poster").append(posterKey.hashCode()).toString();
        String error = "";
        try {
            String local = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
            // An empty URI means nothing was saved, and it is reported as an error.
            if (TextUtils.isEmpty(local)) {
                throw new IllegalStateException("the media store saved no image");
            }
            // 更新媒体库，这样本地文件夹中就能看到图片
            EnhanceManager.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(local)));
            ExtFunctionsKt.showToastRes(R.string.enhance_poster_save);
        } catch (Throwable e) {
            // A thrown failure is logged and reported as an error.
            NcgLog.errorStack(e);
            // A null message becomes the text null rather than an empty string, which the check
            // below would read as success.
            error = String.valueOf(e.getMessage());
        }

        if (callback != null) {
            // Reports OK, or error with its message, under the fixed channel "CGPosterCGSaveImage".
            callback.onResult(new ShareStruct.ShareResult(error.isEmpty() ? "OK" : "error", "CGPosterCGSaveImage", error));
        }

    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }
}
