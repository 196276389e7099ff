/*
 * Gives a RoundCornerLinearLayout a rounded-rectangle outline from the layout's clipBounds and
 * cornerRadius, read each time the framework requests the outline.
 */
package app.zennorio.layout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.cloudgame.commonui.view.RoundCornerLinearLayout;

/**
 * 圆角LinearLayout的Outline提供器
 */
public final class RoundLinearLayoutOutline extends ViewOutlineProvider {

    public final RoundCornerLinearLayout layout;

    public RoundLinearLayoutOutline(RoundCornerLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The passed view is not used; while clipBounds is null, getOutline leaves the outline
        // unchanged.
        if (layout.clipBounds != null && outline != null) {
            outline.setRoundRect(layout.clipBounds, layout.cornerRadius);
        }
    }
}
