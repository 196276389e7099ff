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

import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

import f.d.a.g;
import f.d.a.k.k.b.s_2;
import f.d.a.o.g.i;

public class GlideImageLoader implements ImageLoader {
    // Listener attached to every request; it does not consume any result
    public final f.d.a.o.d<Drawable> drawableListener =
            new f.d.a.o.d<Drawable>() {
                @Override
                public boolean b(@Nullable GlideException e, Object model, i<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(Drawable resource, Object model, i<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    return false;
                }
            };

    @UiThread
    public void load(@NonNull Context context, @NonNull ImageView view, @NonNull ImageRequest request) {
        //Avoid request when activity is destroyed
        Activity activity = ExtFunctionsKt.findActivity(context);
        // A context with no Activity behind it skips this check and loads normally.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            NcgLog.debugTagged("ImageLoaderGlideImpl", "Activity isFinishing or Destroyed,skipping this request");
            return;
        }
        //create request manager
        g requestManager = f.d.a.c.d(context);
        f.d.a.f_2 requestBuilder;
        //create request and set its model
        if (request.uri != null) {
            requestBuilder = requestManager.m();
            requestBuilder.F = request.uri;
            requestBuilder.I = true;
        } else if (!TextUtils.isEmpty(request.url)) {
            requestBuilder = requestManager.m();
            requestBuilder.F = request.url;
            requestBuilder.I = true;
        } else {
            // With no uri and no url, errorPlaceholder itself becomes the model. It may be null.
            Drawable drawable = request.errorPlaceholder;
            f.d.a.f_2 drawableBuilder = requestManager.m();
            drawableBuilder.F = drawable;
            drawableBuilder.I = true;
            requestBuilder = drawableBuilder.a(f.d.a.o.e.v(f.d.a.k.i.i.b));
        }
        //single props
        if (!request.skipDiskCache) {
            // When skipDiskCache is true this call is left out, and the builder keeps whatever it
            // already had.
            requestBuilder.e(f.d.a.k.i.i.a);
        }
        if (request.placeholder != null) {
            requestBuilder.l(request.placeholder);
        }
        if (request.errorPlaceholder != null) {
            requestBuilder.f(request.errorPlaceholder);
        }
        // Both sizes must be positive. One zero or negative side leaves the size unset.
        if (request.overrideWidth > 0 && request.overrideHeight > 0) {
            requestBuilder.j(request.overrideWidth, request.overrideHeight);
        }
        requestBuilder.m(request.priority);
        if (request.signature != null) {
            requestBuilder.p(request.signature);
        }
        // preferRgb565 defaults to true in ImageRequest, so RGB_565 is used unless a caller clears
        // it.
        DecodeFormat decodeFormat;
        if (request.preferRgb565) {
            decodeFormat = DecodeFormat.PREFER_RGB_565;
        } else {
            decodeFormat = DecodeFormat.PREFER_ARGB_8888;
        }
        ExtFunctionsKt.checkNotNull(decodeFormat, "Argument must not be null");
        requestBuilder.o(f.d.a.k.k.b.k.f_3, decodeFormat).o(f.d.a.k.k.f.i.a, decodeFormat);

        requestBuilder.o(f.d.a.k.k.f.i.a, DecodeFormat.PREFER_ARGB_8888);

        //Rounded corner or circle crop
        if (request.roundedCornerRadius > 0) {
            requestBuilder.a((f.d.a.o.e) new f.d.a.o.e().r(new s_2(request.roundedCornerRadius), true));
        } else if (request.circleCrop) {
            requestBuilder.a((f.d.a.o.e) new f.d.a.o.e().r(new f.d.a.k.k.b.i(), true));
        }

        // The caller's callback is attached before drawableListener. Both are attached only for
        // this request.
        RequestCallback<?> showListener = (RequestCallback<?>) request.listener;
        if (showListener != null) {
            requestBuilder.v(new RequestListenerAdapter(request, showListener));
        }

        requestBuilder.v(drawableListener);
        //do the request finally!
        requestBuilder.A(view);
    }

    @UiThread
    public void loadWithPlaceholderRes(@NonNull Context context, @NonNull ImageView view, @Nullable String uri, int placeholderResource) {
        // Only the uri and placeholder come from the arguments. Every other option keeps the
        // ImageRequest defaults.
        load(context, view, new ImageRequest(uri, placeholderResource));
    }
}
