/*
 * Binds a ConstraintLayout page that holds a RecyclerView, a LoaderLayout and an ImageView kept as
 * emptyIcon, and returns the layout from getRoot.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.LoaderLayout;

public final class RecyclerLoaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LoaderLayout loaderLayout;

    /**
     * Only positions matter: immediatePlayButton fills recyclerView, historyPlayButton fills
     * emptyIcon and pageRoot fills loaderLayout. The FrameLayout parameter named recyclerView and
     * the AutoFontTextView named emptyIcon are not the views stored in the fields of those names.
     */
    public RecyclerLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView immediatePlayButton, @NonNull ImageView historyPlayButton, @NonNull LoaderLayout pageRoot, @NonNull FrameLayout recyclerView, @NonNull AutoFontTextView emptyIcon) {
        this.rootView = rootView;
        this.recyclerView = immediatePlayButton;
        this.emptyIcon = historyPlayButton;
        this.loaderLayout = pageRoot;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
