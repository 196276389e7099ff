package app.imageload;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import f.d.a.o.g.i;

/**
 * Forwards both results of one request to a RequestCallback. The request argument is not stored.
 */
public class RequestListenerAdapter implements f.d.a.o.d {
    public final RequestCallback callback;

    public RequestListenerAdapter(ImageRequest request, RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean b(@Nullable  GlideException e, Object o, i target, boolean isFirstResource) {
        // The callback's boolean is returned unchanged, whatever it is.
        return callback.onLoadFailed(e, o);
    }

    @Override
    public boolean a(Object resource, Object o, i target, DataSource dataSource, boolean isFirstResource)
    {
        return callback.onResourceReady(resource, o);
    }
}
