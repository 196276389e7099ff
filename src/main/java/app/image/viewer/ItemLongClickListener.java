package app.image.viewer;

import android.view.View;

/**
 * A long press on a page's preview (index 0) or full image (index 1); the position travels on the
 * view's tag. Without a listener the press is not consumed.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final NormalImageViewerAdapter adapter;

    public ItemLongClickListener(int index, NormalImageViewerAdapter adapter) {
        this.index = index;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        NormalImageViewerAdapter.OnImageActionListener listener = adapter.listener;
        if (listener == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        return listener.onImageLongPress((Integer) view.getTag());
    }
}
