/*
 * Shows or hides a full-size loading cover inside a given container: a FrameLayout with the app
 * background colour and a centred indeterminate spinner tinted with a fixed colour. The cover is
 * built once, on the first request to show it, and after that is only switched between VISIBLE and
 * GONE.
 */
package app.webview.bridge;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.netease.android.cloudgame.gaming.R;

/**
 * 加载提示
 */
public final class LoadingOverlay {

    @Nullable
    public FrameLayout overlay;

    public final void setLoadingVisible(FrameLayout container, boolean visible) {
        // Hiding before the overlay was ever shown does nothing; once built, the overlay stays
        // attached to its container and is only set GONE.
        if (!visible) {
            if (null != overlay) {
                overlay.setVisibility(View.GONE);
            }
            return;
        }

        // Built lazily and attached with MATCH_PARENT params; later calls reuse it even when a
        // different container is passed, so it stays in the first container.
        if (null == overlay) {
            overlay = new FrameLayout(container.getContext());
            overlay.setBackgroundResource(R.color.colorBackground);

            ProgressBar progress = new ProgressBar(container.getContext(), null, android.R.attr.progressBarStyle);
            progress.getIndeterminateDrawable().setColorFilter(0xFF03C47E, PorterDuff.Mode.SRC_IN);
            progress.setIndeterminate(true);

            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );

            overlay.addView(progress, progressParams);
            container.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
        }

        overlay.setVisibility(View.VISIBLE);
        // bringToFront keeps the cover above children added to the container after the overlay was
        // first attached.
        overlay.bringToFront();
    }
}
