/*
 * Shows a remote image sized to the view. setImageUrl loads at once if the view has a size, or
 * defers the load to onLayout. loadingImage tries ImageCache under a size-specific URL, and
 * otherwise shows the default drawable while BitmapDownloader fetches the image. The result is
 * posted to the UI thread and applied only if it still matches the current URL. Detaching releases
 * the downloader, and reattaching reloads if no image was shown.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.image.BitmapDownloader;
import com.netease.epay.sdk.base.image.ImageCache;
import com.netease.epay.sdk.base.image.ImageSize;
import com.netease.epay.sdk.base.image.ImageUrlBuilder;
import com.netease.epay.sdk.base.util.LogUtil;

public class NetLoadImageView extends RoundCornerImage {

    /**
     * True only after a cached or downloaded bitmap was set; a failed download leaves it false so
     * onAttachedToWindow tries again.
     */
    private boolean hasLoadedImage = false;

    /**
     * 图片的url
     */
    private String imageUrl;

    /**
     * 加载图片
     */
    private BitmapDownloader bitmapDownloader;

    /**
     * 默认图片资源
     */
    private int defaultRes;

    /**
     * Set when a URL arrives before layout; onLayout clears it and loads once width and height are
     * both positive.
     */
    private boolean isNeedLoadAfterSized;

    public NetLoadImageView(Context context) {
        super(context);
    }

    public NetLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLoadImageView setImageUrl(String imageUrl) {
        // The same URL again is ignored, so rebinding does not restart the download; a null
        // current URL always proceeds.
        if (this.imageUrl != null && this.imageUrl.equals(imageUrl)) {
            return this;
        }
        this.imageUrl = imageUrl;
        hasLoadedImage = false;
        if (getWidth() > 0 && getHeight() > 0) {
            loadingImage();
        } else {
            isNeedLoadAfterSized = true;
        }
        return this;
    }

    public NetLoadImageView defaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    private void loadingImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            loadDefault();
            return;
        }
        // The URL built from width and height is the cache key, so the same image at another size
        // misses the cache; the download below still uses the raw imageUrl.
        String url = ImageUrlBuilder.build(imageUrl, getWidth(), getHeight());
        Bitmap bitmap = ImageCache.getInstance().get(url);
        if (bitmap != null) {
            hasLoadedImage = true;
            setImageBitmap(bitmap);
        } else {
            //加载默认图
            loadDefault();
            if (bitmapDownloader == null) {
                bitmapDownloader = new BitmapDownloader(getContext());
            } else {
                // Cancels any download still running for an earlier URL before reusing the
                // downloader.
                bitmapDownloader.cancel();
            }
            bitmapDownloader.download(imageUrl, bitmapDownloadListener, new ImageSize(getWidth(), getHeight()));
        }
    }

    /**
     * 图片下载回调
     */
    BitmapDownloader.BitmapDownloadListener bitmapDownloadListener = new BitmapDownloader.BitmapDownloadListener() {
        @Override
        public void onSuccess(final String url, final Bitmap bitmap) {
            // Without a handler the view is not attached, so the result is dropped; hasLoadedImage
            // stays false and reattaching loads again.
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null && TextUtils.equals(url, imageUrl)) {
                        hasLoadedImage = true;
                        setImageBitmap(bitmap);
                    }
                }
            });
        }

        @Override
        public void onFailed(String reason) {
            LogUtil.e("image load failed:" + reason);
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isNeedLoadAfterSized && isSized()) {
            isNeedLoadAfterSized = false;
            loadingImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmapDownloader != null) {
            bitmapDownloader.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hasLoadedImage && !TextUtils.isEmpty(imageUrl) && isSized()) {
            loadingImage();
        }
    }

    private boolean isSized() {
        return getWidth() > 0 && getHeight() > 0;
    }

    private void loadDefault() {
        // 0 means no default was set, so the built-in placeholder is used.
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        } else {
            setImageResource(R.drawable.epaysdk_image_defualt_gary);
        }
    }

}
