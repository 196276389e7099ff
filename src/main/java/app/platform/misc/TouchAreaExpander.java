/*
 * Runnable that enlarges a view's tappable area by installing a TouchDelegate on its parent. It
 * reads the view's current hit rectangle in parent coordinates, grows it by the margins, and hands
 * it to the parent. The hit rectangle depends on layout, so this must run after the view has been
 * laid out.
 */
package app.platform.misc;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.xlog.NcgLog;

/**
 * Expands the touch area of a view through a TouchDelegate on its parent.
 */
public final class TouchAreaExpander implements Runnable {
    public final View view;
    /**
     * Its length picks the mode: 1 value for all sides, 2 for horizontal and vertical, 4 for left,
     * top, right and bottom.
     */
    public final int[] margins;

    public TouchAreaExpander(View view, int... margins) {
        this.view = view;
        this.margins = margins;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        view.getHitRect(rect);
        NcgLog.infoTagged("ExtFunctions", "expandTouchArea: " + rect);
        // A hit rect of (10,10,50,50) with margins {5} becomes (5,5,55,55). Any other margin count
        // returns without installing anything.
        switch (margins.length) {
            case 1:
                // inset with negative values grows the rectangle outward on both opposite sides.
                rect.inset(-this.margins[0], -this.margins[0]);
                break;
            case 2:
                rect.inset(-this.margins[0], -this.margins[1]);
                break;
            case 4:
                rect.left -= this.margins[0];
                rect.top -= this.margins[1];
                rect.right += this.margins[2];
                rect.bottom += this.margins[3];
                break;
            default:
                return;
        }

        ViewParent parent = view.getParent();
        View container = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (container != null) {
            // A parent holds one TouchDelegate, so this replaces any delegate already set there.
            // If the parent is not a ViewGroup, nothing happens.
            container.setTouchDelegate(new TouchDelegate(rect, view));
        }
    }
}
