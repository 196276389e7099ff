// Stand-in for the wallet SDK's image loader (com.netease.epay.sdk.base.image), not served here: downloads through Glide and caches the bitmap by url and size.
package com.netease.epay.sdk.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapDownloader {
    private final Context context;
    private CustomTarget<Bitmap> target;

    public interface BitmapDownloadListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(String reason);
    }

    public BitmapDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void download(final String url, final BitmapDownloadListener listener, final ImageSize size) {
        target = new CustomTarget<Bitmap>(size.width, size.height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ImageCache.getInstance().put(ImageUrlBuilder.build(url, size.width, size.height), resource);
                listener.onSuccess(url, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailed(url);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public void cancel() {
        if (target != null) {
            Glide.with(context).clear(target);
            target = null;
        }
    }

    public void release() {
        cancel();
    }
}
