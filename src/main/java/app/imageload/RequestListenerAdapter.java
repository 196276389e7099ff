/*
 * Bridges Glide's RequestListener to the app's RequestCallback. It forwards each outcome with its
 * model and hands back the callback's boolean, which Glide treats as "handled".
 */
package app.imageload;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RequestListenerAdapter implements RequestListener {
    public final RequestCallback callback;

    public RequestListenerAdapter(ImageRequest request, RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable  GlideException e, Object o, Target target, boolean isFirstResource) {
        return callback.onLoadFailed(e, o);
    }

    @Override
    public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean isFirstResource)
    {
        return callback.onResourceReady(resource, o);
    }
}
