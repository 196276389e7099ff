/*
 * Gives a RoundCornerFrameLayout a rounded-rectangle outline built from the layout's own
 * clipBounds and cornerRadius, read fresh each time the framework asks for the outline.
 */
package app.zennorio.layout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.cloudgame.commonui.view.RoundCornerFrameLayout;

/**
 * 圆角FrameLayout的Outline提供器
 */
public final class RoundFrameLayoutOutline extends ViewOutlineProvider {

    public final RoundCornerFrameLayout layout;

    public RoundFrameLayoutOutline(RoundCornerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The view argument is ignored; with no clipBounds yet, the outline is left as passed in.
        if (layout.clipBounds != null && outline != null) {
            outline.setRoundRect(layout.clipBounds, layout.cornerRadius);
        }
    }
}
