/*
 * Builds a Glide request from an ImageRequest and starts it into an ImageView, on the UI thread.
 * load() returns early when the context resolves to a finishing or destroyed activity. Otherwise
 * it picks the model: uri, else a non-empty url, else the error placeholder drawable. It then
 * copies the caching, placeholder, size, priority, signature, decode-format and crop settings onto
 * the builder, attaches listeners and calls into(). loadWithPlaceholderRes() is a shorthand that
 * builds the request from a string and a placeholder resource id.
 */
package app.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

/**
 * Holds no per-call state apart from drawableListener, so one instance such as
 * ImageLoaderHolder.defaultLoader can serve every view.
 */
public class GlideImageLoader implements ImageLoader {
    // Listener attached to every request; it does not consume any result
    public final RequestListener<Drawable> drawableListener =
            new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    return false;
                }
            };

    @UiThread
    public void load(@NonNull Context context, @NonNull ImageView view, @NonNull ImageRequest request) {
        //Avoid request when activity is destroyed
        Activity activity = ExtFunctionsKt.findActivity(context);
        // A null activity, meaning the context is not tied to an activity, lets the load go ahead.
        // Glide.with rejects a destroyed activity, so returning here keeps that call from
        // throwing.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            NcgLog.debugTagged("ImageLoaderGlideImpl", "Activity isFinishing or Destroyed,skipping this request");
            return;
        }
        //create request manager
        RequestManager requestManager = Glide.with(context);
        RequestBuilder<Drawable> requestBuilder;
        //create request and set its model
        if (request.uri != null) {
            requestBuilder = requestManager.load(request.uri);
        } else if (!TextUtils.isEmpty(request.url)) {
            requestBuilder = requestManager.load(request.url);
        } else {
            // With no source at all, the error placeholder drawable itself becomes the model; it
            // is already in memory and needs no disk cache.
            Drawable drawable = request.errorPlaceholder;
            RequestBuilder<Drawable> drawableBuilder = requestManager.asDrawable().load(drawable);
            requestBuilder = drawableBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        }
        //single props
        if (!request.skipDiskCache) {
            // When skipDiskCache is true the else branch turns disk caching off for this
            // request.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (request.placeholder != null) {
            requestBuilder.placeholder(request.placeholder);
        }
        if (request.errorPlaceholder != null) {
            requestBuilder.error(request.errorPlaceholder);
        }
        // Both sides must be positive: 200x0 applies no override, and Glide sizes from the view.
        if (request.overrideWidth > 0 && request.overrideHeight > 0) {
            requestBuilder.override(request.overrideWidth, request.overrideHeight);
        }
        requestBuilder.priority(request.priority);
        if (request.signature != null) {
            requestBuilder.signature(request.signature);
        }
        DecodeFormat decodeFormat;
        // preferRgb565 is true by default in ImageRequest, so bitmaps decode at 2 bytes per pixel
        // unless a caller clears the flag; ARGB_8888 uses 4.
        if (request.preferRgb565) {
            decodeFormat = DecodeFormat.PREFER_RGB_565;
        } else {
            decodeFormat = DecodeFormat.PREFER_ARGB_8888;
        }
        ExtFunctionsKt.checkNotNull(decodeFormat, "Argument must not be null");
        requestBuilder.set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat);

        // Runs after the line above, so GIF frames end up ARGB_8888 whatever preferRgb565 says;
        // only still images follow the flag.
        requestBuilder.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);

        //Rounded corner or circle crop
        if (request.roundedCornerRadius > 0) {
            requestBuilder.apply(new RequestOptions().transform(new RoundedCorners(request.roundedCornerRadius)));
        } else if (request.circleCrop) {
            requestBuilder.apply(new RequestOptions().transform(new CircleCrop()));
        }

        RequestCallback<?> showListener = (RequestCallback<?>) request.listener;
        // The adapter returns the callback's boolean; true tells Glide the result was handled, so
        // Glide does not update the view itself.
        if (showListener != null) {
            requestBuilder.addListener(new RequestListenerAdapter(request, showListener));
        }

        requestBuilder.addListener(drawableListener);
        //do the request finally!
        requestBuilder.into(view);
    }

    @UiThread
    public void loadWithPlaceholderRes(@NonNull Context context, @NonNull ImageView view, @Nullable String uri, int placeholderResource) {
        load(context, view, new ImageRequest(uri, placeholderResource));
    }
}
