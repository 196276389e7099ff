/*
 * Routes each screen half's touches to the half-screen joystick of that half and shades the
 * selected half in edit mode. views holds the key views whose items are half-screen controls, and
 * there are two containers, one per half, added to the host. add and select change the list or the
 * selection and then call update. update attaches a container only while some view controls its
 * half, and shades the selected half. Outside edit mode a container's listener picks its half's
 * joystick on ACTION_DOWN and forwards the whole gesture to it until up or cancel. editMode is set
 * from outside.
 */
package app.gaming.keyedit.view;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.mouse.MouseHelper;

import java.util.ArrayList;

/**
 * Sends the touches of one screen half to the half-screen joystick of that half. In edit mode the
 * half of the selected joystick is shaded and drawn under it.
 */
public final class HalfScreenController implements HalfScreenDelegate {

    @NonNull
    public final app.gaming.mouse.KeyMappingView host;
    /**
     * Holds only views whose item is a half-screen control; add drops a view once its item no
     * longer is.
     */
    public final ArrayList<KeyMappingView> views = new ArrayList<>();
    /**
     * The joystick taking the current gesture.
     */
    @Nullable
    public KeyMappingView current;
    /**
     * The half-screen joystick selected in edit mode.
     */
    @Nullable
    public KeyMappingView panel;
    public final View leftContainer;
    public final View rightContainer;
    public boolean editMode = false;

    public HalfScreenController(@NonNull app.gaming.mouse.KeyMappingView host) {
        this.host = host;
        leftContainer = createContainer(true);
        rightContainer = createContainer(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final View createContainer(boolean left) {
        View container = new View(host.getContext());
        container.setVisibility(View.GONE);
        container.setOnTouchListener((v, ev) -> {
            if (editMode) {
                // Returning false in edit mode lets touches pass to the key views beneath.
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The target is chosen only on down, so one gesture stays with one joystick even
                // if the list changes during it.
                current = find(left);
            }
            KeyMappingView target = current;
            if (target == null) {
                // With no joystick for this half the down is declined, and Android then delivers
                // no later events of that gesture here.
                return false;
            }
            target.dispatchTouch(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Clearing after up or cancel means the next gesture looks up its joystick afresh.
                current = null;
            }
            return true;
        });
        return container;
    }

    @Nullable
    public final KeyMappingView find(boolean left) {
        for (KeyMappingView view : views) {
            KeyMappingItem item = view.get();
            if (item != null && (left ? item.isLeftHalfScreen() : item.isRightHalfScreen())) {
                return view;
            }
        }
        return null;
    }

    public final void add(KeyMappingView view) {
        KeyMappingItem item = view.get();
        // An unbound view or one whose item stopped being a half-screen control is removed; the
        // contains check keeps repeated adds from duplicating a view.
        if (item == null || !item.isHalfScreenControl()) {
            views.remove(view);
        } else if (!views.contains(view)) {
            views.add(view);
        }
        update();
    }

    public final void select(KeyMappingView view, boolean selected) {
        if (selected) {
            KeyMappingItem item = view.get();
            // Selecting a view that is not a half-screen control clears the selection, so no half
            // is shaded.
            panel = item != null && item.isHalfScreenControl() ? view : null;
        } else if (panel == view) {
            panel = null;
        }
        update();
    }

    public final void clear() {
        current = null;
    }

    public final boolean isShowing() {
        KeyMappingView selected = panel;
        // The selection must still be in views, since add may have removed it after its item
        // changed.
        return editMode && selected != null && selected.get() != null && selected.get().isHalfScreenControl()
                && views.contains(selected);
    }

    /**
     * Puts the containers just above the touch frame, so keys stay on top of them.
     */
    public final void update() {
        attach(leftContainer, find(true) != null);
        attach(rightContainer, find(false) != null);
        boolean showing = isShowing();
        boolean panelLeft = showing && panel.get().isLeftHalfScreen();
        for (View container : new View[]{leftContainer, rightContainer}) {
            // A container is shaded when it is the selected half: with the selection on the left,
            // the left gives true == true and is shaded, the right gives false == true and is not.
            boolean shaded = showing && (container == leftContainer) == panelLeft;
            container.setBackgroundColor(shaded ? 0x33FFFFFF : 0);
            if (editMode) {
                // attach has already made each used container visible; in edit mode only the
                // shaded one stays visible.
                container.setVisibility(shaded ? View.VISIBLE : View.GONE);
            }
        }
        host.invalidate();
    }

    public final void attach(View container, boolean used) {
        if (!used) {
            if (container.getParent() != null) {
                host.removeView(container);
            }
            return;
        }
        if (container.getParent() == null) {
            // With no mouse view, index 0 puts the container under every other child.
            int index = host.mouseView == null ? 0 : host.indexOfChild(host.mouseView) + 1;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Each container covers half of the larger of the host's width and the screen width,
            // so 2400 gives 1200; when both are 0 it keeps MATCH_PARENT.
            int half = Math.max(host.getWidth(), MouseHelper.screenWidth) / 2;
            if (half > 0) {
                params.width = half;
            }
            params.gravity = container == leftContainer ? Gravity.START : Gravity.END;
            host.addView(container, index, params);
        }
        // Runs on every update for a used container, so update must hide unshaded containers again
        // afterwards in edit mode.
        container.setVisibility(View.VISIBLE);
    }
}
