/*
 * Turns a bound key mapping item into an on-screen button that sends input through the shared
 * keyboard state to the game runtime; in edit mode it passes touches to a drag helper instead.
 * bind stores the item, rebuilds the drag helper, lets applyItem derive the lock and mouse-move
 * flags, then sets edit mode and scale. onTouch then picks one of four handlers from the item type
 * and those flags. Lock keys and hold keys (types 5 and 6) keep repeating through runnables posted
 * on the view itself, which setEdit and onDetachedFromWindow cancel.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.netease.android.zennorio.gaming.R$drawable;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.mouse.MouseHelper;
import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * 按键视图封装类
 * 该类继承自 AppCompatImageView，用于实现可编辑的键位控件。
 * 它整合了键位绑定、输入事件下发以及多种触摸行为（持续滚动、按压、切换锁定、鼠标移动），
 * 编辑模式下的触摸交给 KeyDragHelper 处理。
 */
public final class KeyButtonView extends AppCompatImageView
        implements EditableKeyView, View.OnTouchListener {

    /**
     * The callback host for the editor view.
     * 编辑器视图的回调宿主。
     */
    @Nullable
    public HalfScreenHost callback = null;

    /**
     * 标识当前 View 的编辑器模式。
     * 为 `true` 时，触控操作将触发拖拽逻辑而非键位执行。
     */
    public boolean editMode = false;

    /**
     * The associated key mapping item.
     * 关联的键位映射对象。
     */
    @Nullable
    public KeyMappingItem keyItem;

    /**
     * 发送输入事件时使用的游戏运行时对象。
     */
    @Nullable
    public final GameRuntime keyState;

    /**
     * 标识当前按键是否为锁定（切换）类型。
     */
    public boolean lockMode = false;

    /**
     * Whether it acts as a mouse movement trigger.
     * 标识当前按键按住拖动时是否发送鼠标移动。
     */
    public boolean mouseMoveMode = false;

    /**
     * Touch position of the previous event in view coordinates. handleMoveTouch sets it on down
     * and on every move, so each mouse-move event carries only the step since the last event.
     */
    public float lastX = 0;
    public float lastY = 0;

    /**
     * 持续按压时循环执行的任务。
     * 保存此任务以便松开或离开窗口时移除回调。
     */
    @Nullable
    public Runnable holdRunnable;

    /**
     * 持续按压循环的开关。
     */
    public volatile boolean holding = false;

    /**
     * 锁定类型按键处于按下状态时循环重复发送的任务。
     */
    @Nullable
    public Runnable lockRunnable;

    /**
     * 编辑模式下处理拖拽的帮助对象。
     */
    public KeyDragHelper dragHelper = null;

    /**
     * 锁定类型按键当前是否处于按下状态。
     */
    public volatile boolean toggled = false;

    /**
     * The runtime may be null when none is found for this context, and the handlers pass it to the
     * send calls as it is. The view registers itself as its own touch listener, so onTouch sees
     * each event before click handling.
     */
    public KeyButtonView(@NonNull Context context) {
        super(context, null, 0);
        keyState = ExtFunctionsKt.getRuntime(context);
        setBackgroundResource(R$drawable.gaming_icon_normalkey_bg);
        setOnTouchListener(this);
    }

    /**
     * 绑定键位对象，并据此初始化当前 UI。
     *
     * @param item          键位对象
     * @param edited        是否处于编辑模式
     * @param callback      编辑回调宿主
     *
     * @return 当前视图
     */
    @Override
    public EditableKeyView bind(KeyMappingItem item, boolean edited,
            HalfScreenHost callback) {
        // The field must be set before applyItem, which reads lockMode and mouseMoveMode from this
        // field rather than from its argument.
        this.keyItem = item;
        this.callback = callback;
        // A new drag helper is built on each bind so that it holds the current item and callback.
        this.dragHelper = new KeyDragHelper(item, callback);

        applyItem(item);
        // setEdit runs after callback is stored because it builds the click listener from it.
        setEdit(edited);
        // setScale also writes the scale back into the item.
        setScale(item.scale);
        return this;
    }

    /**
     * Sends the key state (down while toggled, up otherwise) and, for lock keys
     * that stay toggled, schedules the next repeat.
     */
    @UiThread
    public final void repeatKey(int keyCode) {
        // Sends 100 while toggled and 101 once toggled is off. The same call serves the first
        // press and every repeat.
        MouseHelper.keyboardState.sendKeyWithModifiers(
                keyState,
                toggled ? 100 : 101,
                keyCode,
                0,
                0,
                0);

        // Created once and then reused, so it keeps the keyCode of the first call. It re-enters
        // repeatKey only while still toggled, so a run left pending after untoggling does nothing.
        if (lockRunnable == null) {
            this.lockRunnable = () -> {
                if (toggled && keyItem != null && keyState != null) {
                    repeatKey(keyCode);
                }
            };
        }
        if (!ViewCompat.isAttachedToWindow(this))
            return;
        if (lockRunnable == null)
            return;

        if (!toggled)
            return;

        // Only reschedule if this is still a lockable key
        if (keyItem != null && keyItem.isLock()) {
            // Removing before posting keeps a single pending repeat. For example, toggling on
            // sends 100 at 0 ms and again every 500 ms until toggled is cleared; after that one
            // 101 is sent and no repeat is posted.
            removeCallbacks(lockRunnable);
            postDelayed(lockRunnable, 500L);
        }
    }

    /**
     * 按下时增大内边距，模拟按压效果。
     *
     * @param justPressed 是否处于按下状态
     */
    public final void applyPadding(boolean justPressed) {
        // Pressed padding is one scaled unit larger than rest padding (11 against 10 before
        // scaling), which shrinks the image slightly inward.
        int offset = MouseHelper.scaleIntToScreen(justPressed ? 11 : 10);
        setPadding(offset, offset, offset, offset);
    }

    /**
     * 锁定类型按键：每次按下切换按下/抬起状态。
     *
     * @return 总是返回 true
     */
    public final boolean handleLockTouch(View view, MotionEvent event, int keyCode) {
        // Only a down event flips the state; other actions still return true so the gesture keeps
        // arriving here. For example, the first tap sets toggled and starts sending 100 with
        // repeats, and the second tap clears it and sends 101.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (keyState != null)
                this.keyState.setKeyboardShown(true);
            // The read and the flip run together under this view's lock.
            synchronized (this) {
                toggled = !toggled;
            }
            MouseHelper.performHaptic(view);
            view.setPressed(toggled);

            applyPadding(toggled);

            repeatKey(keyCode);
            return true;
        }
        return true;
    }

    /**
     * 按住期间循环发送滚动事件。
     */
    public final boolean handleHoldTouch(
            View v,
            MotionEvent event,
            boolean wheelStep) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                MouseHelper.performHaptic(v);
                v.setPressed(true);
                applyPadding(true);

                // holding must be set before scheduleHold, because the posted task exits as soon
                // as it sees holding false.
                holding = true;
                scheduleHold(wheelStep);
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setPressed(false);
                applyPadding(false);
                // Each task replaces holdRunnable before it posts, so this removes the one still
                // pending.
                if (holdRunnable != null) {
                    removeCallbacks(holdRunnable);
                }
                holding = false;
                return true;
            default:
                // Other actions, such as extra pointers, are not handled, and onTouch returns this
                // false.
                return false;
        }
    }

    /**
     * 按下发送按键，按住拖动时发送鼠标移动，松开时抬起按键。
     */
    public final boolean handleMoveTouch(View view, MotionEvent event, int keyCode) {
        float currentX = event.getX();
        float currentY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MouseHelper.performHaptic(view);

                view.setPressed(true);
                applyPadding(true);

                // Seeding the last position here makes the first move delta relative to the press
                // point.
                lastX = currentX;
                lastY = currentY;

                if (keyState != null)
                    keyState.setKeyboardShown(true);

                MouseHelper.keyboardState.sendKeyWithModifiers(
                        keyState,
                        100,
                        keyCode,
                        0,
                        0,
                        0);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from the press. For example,
                // a last x of 50 and a current x of 58 give dx 8 px, which toAbsoluteX converts
                // before it is sent with code 102.
                double unscaledDx = currentX - lastX;
                double unscaledDy = currentY - lastY;

                lastX = currentX;
                lastY = currentY;

                MouseHelper.keyboardState.sendEventWithModifiers(this.keyState,
                        102,
                        0,
                        MouseHelper.toAbsoluteX(unscaledDx),
                        MouseHelper.toAbsoluteY(unscaledDy));
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                view.setPressed(false);
                applyPadding(false);

                // The release is sent on up, cancel and outside alike, so the key is not left down
                // however the gesture ends.
                MouseHelper.keyboardState.sendKeyWithModifiers(
                        keyState,
                        101,
                        keyCode,
                        0,
                        0,
                        0);
                return true;

            default:
                return true;
        }
    }

    /**
     * 普通按键：按下发送按下事件，松开发送抬起事件。
     */
    public final boolean handlePressTouch(View view, MotionEvent event, int keyCode) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MouseHelper.performHaptic(view);

                view.setPressed(true);
                applyPadding(true);

                if (keyState != null)
                    this.keyState.setKeyboardShown(true);
                MouseHelper.keyboardState.sendKeyWithModifiers(
                        keyState,
                        100,
                        keyCode,
                        0,
                        0,
                        0);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                view.setPressed(false);
                applyPadding(false);
                MouseHelper.keyboardState.sendKeyWithModifiers(
                        keyState,
                        101,
                        keyCode,
                        0,
                        0,
                        0);
                return true;

            default:
                return true;
        }
    }

    /**
     * 获取与此按钮视图绑定的键位对象。
     */
    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    public final boolean applyItem(KeyMappingItem k) {
        k.type();
        // Only types 2 to 6 are accepted. For any other type the call returns false and leaves the
        // current flags as they were.
        if (!k.oneOfType(3, 2, 4, 5, 6)) {
            return false;
        }

        // A rebind always starts untoggled. The two mode flags come from the keyItem field, which
        // bind sets to this same item beforehand.
        toggled = false;
        lockMode = keyItem != null && keyItem.isLock();
        mouseMoveMode = keyItem != null && keyItem.isMouseMove();

        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 恢复未按下时的内边距
        applyPadding(false);
        return true;
    }

    /**
     * 离开窗口时停止持续按压循环，并移除待执行的任务。
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing holding also stops a hold task that has already been dequeued and is about to
        // run.
        holding = false;
        if (holdRunnable != null) {
            removeCallbacks(holdRunnable);
        }
        if (lockRunnable != null) {
            removeCallbacks(lockRunnable);
        }
    }

    /**
     * 编辑模式下交给拖拽帮助类处理，否则按键位类型分发触摸事件。
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 编辑模式：屏蔽按键响应，执行拖拽
        if (editMode && dragHelper != null) {
            // In edit mode the drag helper's result decides whether the event is consumed.
            return dragHelper.handleTouch(view, event);
        }

        if (keyItem == null)
            return false;
        // Types 2, 3 and 4 differ only in the key code passed on (0, 2 and 1). Each checks lock
        // before mouse-move, so an item with both flags set acts as a lock key. Types 5 and 6
        // start a hold with wheelStep true and false.
        switch (keyItem.type()) {
            case 2:
                if (lockMode) {
                    handleLockTouch(view, event, 0);
                    return true;
                }
                if (mouseMoveMode) {
                    handleMoveTouch(view, event, 0);
                    return true;
                }
                handlePressTouch(view, event, 0);
                return true;
            case 3:
                if (lockMode) {
                    handleLockTouch(view, event, 2);
                    return true;
                }
                if (mouseMoveMode) {
                    handleMoveTouch(view, event, 2);
                    return true;
                }
                handlePressTouch(view, event, 2);
                return true;
            case 4:
                if (lockMode) {
                    handleLockTouch(view, event, 1);
                    return true;
                }
                if (mouseMoveMode) {
                    handleMoveTouch(view, event, 1);
                    return true;
                }
                handlePressTouch(view, event, 1);
                return true;
            case 5:
                return handleHoldTouch(view, event, true);
            case 6:
                return handleHoldTouch(view, event, false);
            default:
                return false;
        }
    }

    /**
     * 切换编辑模式；编辑模式下设置 {@link KeyClickListener}，否则清除点击监听。
     *
     * @param edit 是否处于编辑模式
     */
    @Override
    public final void setEdit(boolean edit) {
        this.editMode = edit;

        // Entering edit mode clears an active lock toggle and its pending repeat, so a key left on
        // does not keep repeating while it is being dragged.
        if (edit && toggled) {
            toggled = false;
            if (lockRunnable != null) {
                removeCallbacks(lockRunnable);
            }
            setPressed(false);
            applyPadding(false);
        }

        // Outside edit mode, or when there is no callback, the click listener is set to null.
        KeyClickListener keyClickListener = null;
        if (edit && callback != null) {
            keyClickListener = new KeyClickListener(callback);
        }

        super.setOnClickListener(keyClickListener);
    }

    @Override
    public void setScale(int scale) {
        // The level is stored back into the item, so a later bind restores the same scale.
        ExtFunctionsKt.applyScaleByLevel(this, scale);
        // 同步缩放值到键位对象
        KeyMappingItem k = this.keyItem;
        if (k != null) {
            k.scale = scale;
        }
    }

    // 创建按键视图并按键位坐标添加到父布局
    public static KeyButtonView create(
            @NonNull FrameLayout parent,
            @NonNull KeyMappingItem k) {
        // For example, if scaleIntToScreen(40) returns 80, the view is 80 by 80 with both pivots
        // at 40, so scaling grows it around its centre.
        int defaultSize = MouseHelper.scaleIntToScreen(40); // 按钮的固定边长
        float radius = defaultSize / 2.0F;

        KeyButtonView keyView = new KeyButtonView(parent.getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultSize, defaultSize);
        // 将键位的归一化坐标转换为布局边距
        params.topMargin = MouseHelper.expandFromNormalizedY(k.y, defaultSize);
        params.leftMargin = MouseHelper.expandFromNormalizedX(k.x, defaultSize);

        parent.addView(keyView, params);
        // 以视图中心作为缩放中心
        keyView.setPivotX(radius);
        keyView.setPivotY(radius);
        return keyView;
    }

    /**
     * Each call builds a new task and posts it after 48 ms. While holding stays true, the task
     * sends code 103 with +1 (wheelStep true) or -1 and then calls scheduleHold again, which gives
     * roughly 20 sends per second. Because holdRunnable is replaced on each call, it always names
     * the latest pending task.
     */
    public final void scheduleHold(boolean wheelStep) {
        holdRunnable = () -> {
            if (!holding) return;
            MouseHelper.getKeyboardState().sendKeyWithModifiers(
                    keyState,
                    103,
                    0,
                    0,
                    0,
                    wheelStep ? 1 : -1);
            scheduleHold(wheelStep);
        };
        postDelayed(holdRunnable, 48L);
    }
}
