/*
 * Orientation sensor listener that, on each orientation change it reports, asks its
 * RotationPadding to recompute the host view's side padding.
 */
package app.webview.bridge;

import android.content.Context;
import android.view.OrientationEventListener;

public class RotationListener extends OrientationEventListener {

    public final RotationPadding viewPadding;

    public RotationListener(RotationPadding viewPadding, Context context, int rate) {
        super(context, rate);
        this.viewPadding = viewPadding;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        viewPadding.applyPadding();
    }
}
