package app.image.viewer;

import android.view.View;

/**
 * A tap on a page's image: the position travels on the view's tag and goes to the adapter's
 * listener, if one is set.
 */
public final class ImagePreviewClickListener implements View.OnClickListener {
    public final NormalImageViewerAdapter adapter;

    public ImagePreviewClickListener(NormalImageViewerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NormalImageViewerAdapter.OnImageActionListener listener = adapter.listener;
        if (listener != null && view.getTag() instanceof Integer) {
            listener.onImageSelected((Integer) view.getTag());
        }
    }
}
