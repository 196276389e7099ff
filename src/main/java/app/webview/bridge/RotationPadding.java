/*
 * Sets the host view's horizontal padding from the display rotation: the padding goes on the left
 * at ROTATION_90 and on the right for every other rotation, with top and bottom set to zero.
 */
package app.webview.bridge;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 根据屏幕方向设置视图左右两侧的留白
 */
public class RotationPadding {

    @Nullable
    public View hostView;
    @Nullable
    public Activity activity;
    @Nullable
    public OrientationEventListener rotationListener;
    public int padding;

    public final void applyPadding() {
        if (null == activity) {
            return;
        }
        if (null == hostView) {
            return;
        }

        // Once the activity is finishing, the listener is disabled and all three references are
        // cleared, so later calls return at the first null check and no longer hold the activity.
        if (activity.isFinishing()) {
            if (null != rotationListener) {
                rotationListener.disable();
            }
            this.activity = null;
            this.rotationListener = null;
            this.hostView = null;
            return;
        }

        int r = activity.getWindowManager().getDefaultDisplay().getRotation();
        hostView.setPadding(r == Surface.ROTATION_90 ? padding : 0, 0,
                r == Surface.ROTATION_90 ? 0 : padding, 0);
    }
}
