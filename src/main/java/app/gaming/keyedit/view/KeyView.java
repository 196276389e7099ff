/*
 * Shows one on-screen combination key that sends several key events when pressed, and hands its
 * touches to a KeyDragHelper while editing. bind stores the item and host, creates the drag
 * helper, and then applies text, edit state and scale. The listener has to be stored before
 * setEdit runs. In play, ACTION_DOWN posts one task per child key on this view's queue, and the
 * release actions post the matching releases in reverse order. pendingTasks links each hold-type
 * child to its RepeatKeyTask, so the release path and onDetachedFromWindow can cancel it. While
 * selected, a detail strip under the key lists the child keys.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class KeyView extends FrameLayout implements EditableKeyView, View.OnTouchListener {
    /**
     * Set by bind. Its keys are the children sent on press, and setScale writes its scale back
     * into it.
     */
    @Nullable
    public KeyMappingItem item;
    public final TextView label;
    /**
     * Runtime looked up from the context; every key down and up below goes through
     * MouseHelper.keyboardState together with it.
     */
    @Nullable
    public final GameRuntime keyInjector;

    /**
     * Repeating tasks for hold-type children, created lazily on the first press. A later press of
     * the same child reuses the stored task object until a release or a detach removes it.
     */
    @Nullable
    public HashMap<KeyMappingItem, Runnable> pendingTasks;

    @Nullable
    public TextView detailView;

    /**
     * While true, touches go to touchHandler and setEdit installs a click listener.
     */
    public boolean editing = false;

    @Nullable
    public HalfScreenHost listener = null;

    @Nullable
    public KeyDragHelper touchHandler;

    public KeyView(@NonNull Context context) {
        super(context, null, 0);
        label = new AppCompatTextView(context);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        this.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setOnTouchListener(this);
        keyInjector = ExtFunctionsKt.getRuntime(context);
    }

    @Override
    public EditableKeyView bind(KeyMappingItem item, boolean e, HalfScreenHost l) {
        this.item = (item);
        this.listener = (l);
        touchHandler = new KeyDragHelper(item, l);

        applyItem(item);
        setEdit(e);
        setScale(item.scale);
        return this;
    }

    @Override
    public final boolean applyItem(KeyMappingItem item) {
        // Leaves the label untouched and returns false when oneOfType(15) is false for the item.
        if (!item.oneOfType(15)) {
            return false;
        }
        if (TextUtils.isEmpty(item.display)) {
            label.setText(R.string.gaming_key_selector_btn_combine);
        } else {
            label.setText(item.display);
        }
        MouseHelper.setTextSizeCompact(label, false, false);
        // Refreshes the detail strip so its key list matches the newly applied item.
        updateDetail(item, isSelected());
        return true;
    }

    /**
     * elapsedRealtime in ms of the last ACTION_DOWN; the release branch compares the current time
     * with it.
     */
    public long pressTime = 0;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode every touch goes to the drag helper and is consumed, so no key is sent.
        if (editing && touchHandler != null) {
            touchHandler.handleTouch(v, event);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = SystemClock.elapsedRealtime();
                v.setPressed(true);
                MouseHelper.setTextSizeCompact(label, true, false);
                MouseHelper.performHaptic(v);
                if (item != null && item.keys != null && !item.keys.isEmpty()) {
                    // Ordered children are spaced 128 ms apart, so each tap's 32 ms down/up ends
                    // before the next child starts; unordered ones are spaced 16 ms apart.
                    int delay = item.isSendInOrder() ? 8 * 16 : 16;
                    for (int i = 0, size = item.keys.size(); i < size; i++) {
                        KeyMappingItem child = item.keys.get(i);
                        final Runnable task;
                        if (item.isSendInOrder()) {
                            task = () -> tapKey(child);
                        } else if (isHoldType(child)) {
                            if (pendingTasks == null) {
                                pendingTasks = new HashMap<>(2);
                            }
                            Runnable repeatTask = pendingTasks.get(child);
                            if (repeatTask == null) {
                                task = new RepeatKeyTask(this, child);
                                pendingTasks.put(child, task);
                            } else {
                                task = repeatTask;
                            }
                        } else {
                            task = () -> pressKey(child);
                        }
                        // Child i runs i*delay ms after the press: three unordered children at 0,
                        // 16 and 32 ms, three ordered ones at 0, 128 and 256 ms.
                        postDelayed(task, i * delay);
                    }
                }
                return true;
            }
            // Moves are consumed and change nothing.
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                v.setPressed(false);
                MouseHelper.setTextSizeCompact(label, false, false);
                // Ordered items release nothing here, because each tapKey already posts its own
                // key up.
                if (item != null && item.keys != null && !item.keys.isEmpty() && !item.isSendInOrder()) {
                    int size = item.keys.size();
                    // If the press was shorter than the time needed to post every down, the
                    // releases wait size*16 ms more. With 3 keys released after 20 ms, 20 <= 32
                    // gives delay 48; released after 500 ms it gives 0.
                    int delay = SystemClock.elapsedRealtime() - pressTime <= (size - 1) * 16 ? (size * 16) : 0;
                    for (int i = 0; i < size; i++) {
                        KeyMappingItem child = item.keys.get(i);
                        final Runnable task = () -> {
                            // For hold-type children the release only cancels the repeat task.
                            // removeCallbacks also drops that task if it has not run yet.
                            if (isHoldType(child)) {
                                if (pendingTasks != null) {
                                    Runnable repeatTask = pendingTasks.remove(child);
                                    if (repeatTask != null) {
                                        removeCallbacks(repeatTask);
                                    }
                                }
                            } else {
                                releaseKey(child);
                            }
                        };
                        // Children are released in reverse order: with 3 keys and delay 48, child
                        // 2 at 48 ms, child 1 at 64 and child 0 at 80.
                        postDelayed(task, delay + (size - 1 - i) * 16);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the key down, then the key up 32 ms later on this view's queue.
     */
    public void tapKey(KeyMappingItem child) {
        MouseHelper.keyboardState.onKeyDown(child, keyInjector);
        postDelayed(() -> {
            // delay 32ms
            releaseAfterDelay(child);
        }, 2 * 16);
    }

    public void releaseAfterDelay(KeyMappingItem child) {
        MouseHelper.keyboardState.onKeyUp(child, keyInjector);
    }

    public void pressKey(KeyMappingItem child) {
        MouseHelper.keyboardState.onKeyDown(child, keyInjector);
    }

    public void releaseKey(KeyMappingItem child) {
        MouseHelper.keyboardState.onKeyUp(child, keyInjector);
    }

    /**
     * When not selected it only hides an existing strip. When selected it creates the strip on
     * first use and fills it; a null item changes nothing.
     */
    public final void updateDetail(KeyMappingItem item, boolean selected) {
        if (!selected) {
            if (detailView != null) {
                detailView.setVisibility(View.GONE);
            }
        } else if (item != null) {
            if (detailView == null) {
                final int detailHeight = MouseHelper.scaleFloatToScreen(14.3F);
                detailView = new DetailTextView(getContext());
                final int detailHorPadding = MouseHelper.scaleFloatToScreen(4.3F);
                detailView.setPadding(detailHorPadding, 0, detailHorPadding, 0);
                detailView.setGravity(Gravity.CENTER);
                detailView.setTextColor(0xFFE7E7E7);
                detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
                detailView.setBackgroundResource(R.drawable.gaming_view_key_detail_bg);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, detailHeight);
                // The negative margin of half the strip height lets the strip hang half below the
                // key's lower edge.
                layoutParams.bottomMargin = -detailHeight / 2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                addView(detailView, layoutParams);
            }
            detailView.setVisibility(View.VISIBLE);
            // The text is the children's display names joined with "+", or empty when the item has
            // no keys.
            detailView.setText(item.keys == null || item.keys.isEmpty() ? "" : CollectionsKt.joinToString(item.keys, "+", "", "", -1, "", ExtFunctionsKt::getKeyDisplayName));
        }
    }

    /**
     * Cancels only the repeat tasks kept in pendingTasks and empties the map, so they stop
     * reposting once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            return;
        }
        for (Runnable task : pendingTasks.values()) {
            removeCallbacks(task);
        }
        pendingTasks.clear();
    }

    /**
     * Builds a square key 40 units wide, scaled to the screen, and positions it with margins
     * derived from the item's normalized x and y.
     */
    public static KeyView create(@NonNull final FrameLayout layout, @NonNull final KeyMappingItem key) {
        final int size = MouseHelper.scaleIntToScreen(40);
        KeyView lastView = new KeyView(layout.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.topMargin = MouseHelper.expandFromNormalizedY(key.y, size);
        params.leftMargin = MouseHelper.expandFromNormalizedX(key.x, size);
        layout.addView(lastView, params);
        // The pivot at the centre makes scaling grow and shrink about the middle of the key.
        float pivotPoint = size / 2F;
        lastView.setPivotX(pivotPoint);
        lastView.setPivotY(pivotPoint);
        return lastView;
    }

    @Override
    public final void setEdit(boolean e) {
        editing = e;
        setOnClickListener(editing && listener != null ? new KeyClickListener(listener) : null);
    }

    @Override
    public void setScale(int scale) {
        ExtFunctionsKt.applyScaleByLevel(this, scale);
        if (item != null) {
            item.scale = scale;
        }
    }


    @Override
    public final KeyMappingItem get() {
        return item;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateDetail(item, selected);
    }

    /**
     * Child types 5 and 6 use the repeating task; a null child counts as not hold-type.
     */
    public final boolean isHoldType(KeyMappingItem child) {
        if (child == null) {
            return false;
        }
        int type = child.type();
        return type == 5 || type == 6;
    }


    /**
     * Detail strip that ignores its parent's width limit when measuring, so its text can be wider
     * than the 40-unit key.
     */
    public static class DetailTextView extends AppCompatTextView {


        public DetailTextView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.UNSPECIFIED, heightMeasureSpec);
        }
    }
}
