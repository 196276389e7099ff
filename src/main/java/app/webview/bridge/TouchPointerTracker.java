/*
 * Registers itself as the view's touch listener and forwards each touch to the game runtime,
 * scaling view coordinates through the resolution handler's ScaleInfo. Down, up, move and cancel
 * are sent as input codes 1, 3, 2 and 4 with x, y and pointer id, while activePointers records
 * which ids are down so a cancel can release them. It also sets the view's aspect ratio inside a
 * ConstraintLayout parent from the ScaleInfo's current point, swapped for portrait.
 */
package app.webview.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.game.netstats.GameRuntime;
import app.game.netstats.ResolutionHandler;
import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 将触摸事件转发给游戏 runtime
 */
public final class TouchPointerTracker implements View.OnTouchListener {
    public final GameRuntime runtime;
    public final ResolutionHandler.ScaleInfo coordinateMapper;
    /**
     * Insertion-ordered set of pointer ids that are down; a repeated down for the same id adds no
     * duplicate.
     */
    public final Set<Integer> activePointers = new LinkedHashSet<>();
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first call with a real
     * orientation and a non-null point resizes the view.
     */
    public int orientation = 0;

    public final void updateDimensionRatio(View view, int orientation) {
        Point point = coordinateMapper.current;
        // Nothing happens until the mapper has a current point, and an unchanged orientation is
        // skipped; the orientation is stored before the parent check, so a non-ConstraintLayout
        // parent also counts as handled.
        if (null != point && this.orientation != orientation) {
            this.orientation = orientation;

            ViewParent parent = view.getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(layout);

                String ratio;
                // A point of 1920x1080 gives "1920:1080" in landscape and "1080:1920" in any other
                // orientation.
                if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ratio = String.format("%s:%s", point.x, point.y);
                } else {
                    ratio = String.format("%s:%s", point.y, point.x);
                }
                constraintSet.setDimensionRatio(view.getId(), ratio);
                NcgLog.debugObjects("MobileHandleTouch", "resize", orientation, ratio);
                // Cloning the layout first keeps the other children's constraints when the set is
                // applied.
                constraintSet.applyTo(layout);
            }
        }
    }

    public final void onRotationChanged(View view, @Nullable Configuration configuration) {
        NcgLog.debugObjects("MobileHandleTouch", "updateRotation", configuration == null ? "null" : configuration.orientation);
        if (null != configuration) {
            updateDimensionRatio(view, configuration.orientation);
        } else {
            Activity activity = ExtFunctionsKt.findActivity(view);
            // Without a configuration, the activity's current orientation is used, or landscape
            // when no activity can be found from the view.
            int orientation = activity == null ? Configuration.ORIENTATION_LANDSCAPE : activity.getResources().getConfiguration().orientation;
            updateDimensionRatio(view, orientation);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        // The action index and its pointer id matter for down, up and cancel; the move branch
        // loops over every pointer instead.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                int x = coordinateMapper.scaleWidth(event.getX(index));
                int y = coordinateMapper.scaleHeight(event.getY(index));

                runtime.sendInput(1, x, y, id); // touch down
                activePointers.add(id);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // ACTION_OUTSIDE is sent as a release of the pointer at the action index.
            case MotionEvent.ACTION_OUTSIDE:
                x = coordinateMapper.scaleWidth(event.getX(index));
                y = coordinateMapper.scaleHeight(event.getY(index));

                runtime.sendInput(3, x, y, id); // touch up
                activePointers.remove(id);
                break;
            case MotionEvent.ACTION_MOVE:
                int count = event.getPointerCount();
                // One move event carries all active pointers, so each is sent with its own id and
                // scaled position.
                for (int i = 0; i < count; ++i) {
                    id = event.getPointerId(i);
                    x = coordinateMapper.scaleWidth(event.getX(i));
                    y = coordinateMapper.scaleHeight(event.getY(i));

                    runtime.sendInput(2, x, y, id); // touch move
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                x = coordinateMapper.scaleWidth(event.getX(index));
                y = coordinateMapper.scaleHeight(event.getY(index));
                // remove the current pointer first
                activePointers.remove(id);
                // Every other pointer still down gets an up at the cancelled pointer's position,
                // then the cancel is sent for the action pointer; with pointers 0 and 1 down and a
                // cancel for 0, pointer 1 gets code 3 and pointer 0 gets code 4.
                for (Integer pointer : activePointers) {
                    runtime.sendInput(3, x, y, pointer); // touch up
                }
                activePointers.clear();
                runtime.sendInput(4, x, y, id); // touch cancel
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so the view's own click and long-press handling
        // does not run.
        return true;
    }

    public TouchPointerTracker(View view, GameRuntime runtime) {
        this.runtime = runtime;
        // The ScaleInfo is read once here and kept for the tracker's lifetime.
        this.coordinateMapper = runtime.getResolutionHandler().getScale();
        view.setOnTouchListener(this);
    }
}
