/*
 * Option holder read by GlideImageLoader.load(). The source (url or uri) is fixed at construction,
 * and callers set the other public fields directly. Zero, null and false defaults mean no effect.
 */
package app.imageload;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;
import com.netease.android.cloudgame.application.CGApp;

public class ImageRequest {
    public final String url;
    public final Uri uri;

    public Priority priority = Priority.NORMAL;
    public Drawable placeholder = null;
    public Drawable errorPlaceholder = null;
    public int overrideWidth = 0;
    public int overrideHeight = 0;
    public int roundedCornerRadius = 0;
    public boolean circleCrop = false;
    public boolean skipDiskCache = false;
    /**
     * True by default, so decoding favours RGB_565 until a caller sets this to false.
     */
    public boolean preferRgb565 = true;
    public ObjectKey signature = null;
    public RequestCallback<?> listener = null;

    public ImageRequest(@Nullable String uri) {
        this.url = uri;
        this.uri =null;
    }

    /**
     * A null or empty string is stored as a null url. The placeholder is resolved immediately from
     * CGApp resources, so the id must exist.
     */
    public ImageRequest(@Nullable String uri, int placeholderResId) {
        placeholder = CGApp.getResources().getDrawable(placeholderResId);
        if (TextUtils.isEmpty(uri)) {
            this.url =null;
            this.uri = null;
        } else {
            this.url = uri;
            this.uri =null;
        }
    }

    public ImageRequest(int placeholderResId) {
        url = null;
        uri = null;
        placeholder = CGApp.getResources().getDrawable(placeholderResId);
    }
}
