/*
 * Gives a RoundCornerImageView a rounded-rectangle outline using that image view's clipBounds and
 * cornerRadius, read again on every outline request.
 */
package app.zennorio.layout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.cloudgame.commonui.view.RoundCornerImageView;

/**
 * 圆角ImageView的Outline提供器
 */
public final class RoundImageViewOutline extends ViewOutlineProvider {

    public final RoundCornerImageView view;

    public RoundImageViewOutline(RoundCornerImageView view) {
        this.view = view;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the stored image view, not the parameter that shadows it; a null clipBounds leaves
        // the outline untouched.
        if (this.view.clipBounds != null && outline != null) {
            outline.setRoundRect(this.view.clipBounds, this.view.cornerRadius);
        }
    }
}
