/*
 * Measures the straight-line distance from a point to the centre of a key view, using its left and
 * top edges plus half its size, through Math.hypot.
 */
package app.gaming.mouse;

import android.view.View;

import androidx.annotation.NonNull;

public class DistanceCalculator {

    public DistanceCalculator(@NonNull KeyMappingView host) {
        this.host = host;
    }

    @NonNull
    public final KeyMappingView host;

    public final double distanceTo(int x, int y, View keyView) {
        int childX = keyView.getLeft() + (keyView.getWidth() / 2);
        int childY = keyView.getTop() + (keyView.getHeight() / 2);
        return Math.hypot(childX - x, childY - y);
    }
}
