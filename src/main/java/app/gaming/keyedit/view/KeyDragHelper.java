/*
 * Moves key views in edit mode, rewrites their items' normalized coordinates and regroups wheel
 * parts. A part dragged beyond its wheel's radius leaves the wheel. A free part dropped inside a
 * selectable wheel joins it. Two free parts whose centres are about one radius apart merge into a
 * newly created wheel. Each touch passes first through a gesture detector, whose listener reads
 * draggedView, startX and startY, and then through the switch: down records the start margins and
 * raw point, move applies the offset, and up adds a wheel part back to its wheel. The callback is
 * cast to KeyMappingView, whose item list, children and distance calculator all these steps share.
 */
package app.gaming.keyedit.view;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.mouse.DistanceCalculator;
import app.gaming.mouse.KeyMappingView;
import app.gaming.mouse.KeyNameAllocator;
import app.gaming.mouse.MouseHelper;
import keyboard.edit.panel.EditModeBase;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.Collection;

/**
 * 键位拖拽帮助类
 * 编辑模式下处理键位视图的拖拽：
 * 1. 单键拖拽：更新视图的布局边距，并同步到 KeyMappingItem 的坐标。
 * 2. 轮盘移动：移动轮盘时，同步更新其内部所有部分（KeyWheelPartView）的位置。
 * 3. 拖入轮盘：单键拖到可选中的轮盘范围内时，成为该轮盘的一部分。
 * 4. 合成轮盘：两个单键的中心距离与其中一个的半径接近时，合成为新的 KeyWheelView2。
 * 5. 拖出轮盘：部分被拖出轮盘半径后从轮盘移除；轮盘只剩一个部分或没有部分时，
 * 剩余部分被归还，轮盘本身被移除。
 */
public final class KeyDragHelper {
    /**
     * 被拖拽视图绑定的键位对象。
     */
    @Nullable
    public final KeyMappingItem keyItem;

    /**
     * Host of the editor. handleTouch and WheelGestureListener cast it to KeyMappingView, so any
     * non-null value must be one.
     */
    @Nullable
    public final HalfScreenHost callback;

    /**
     * 判定为已移动的最小位移阈值。
     */
    public final int slop = ExtFunctionsKt.dpToPx(10);

    /**
     * 按下时的屏幕坐标，用于计算拖拽位移。
     */
    public float startRawX = 0, startRawY = 0;

    /**
     * 当前正在拖拽的视图。
     */
    public View draggedView;

    /**
     * 按下时相对于视图自身的触点坐标，单击时传给轮盘。
     */
    public float startX = 0, startY = 0;

    /**
     * 按下时被拖拽视图的左、上边距。
     */
    public int startLeftMargin, startTopMargin;

    /**
     * 用于识别单击的手势检测器。
     */
    public GestureDetector gestureDetector;

    public KeyDragHelper(@Nullable KeyMappingItem k, @Nullable HalfScreenHost callback) {
        this.keyItem = k;
        this.callback = callback;
    }

    /**
     * 拖拽事件的入口。
     * 手势处理逻辑：
     * 1. ACTION_DOWN: 记录初始坐标和当前的边距状态。
     * 2. ACTION_MOVE: 根据位移计算新位置并限制在范围内，
     * 再处理拖入、拖出轮盘及合成轮盘。
     * 3. ACTION_UP/ACTION_CANCEL/ACTION_OUTSIDE: 重置 `draggedView`，并把轮盘部分放回轮盘。
     *
     * @param v     发生触摸的视图
     * @param event 触摸事件
     *
     * @return 总是返回 true
     */
    public final boolean handleTouch(View v, MotionEvent event) {
        // The detector is built lazily and sees every event before the switch. On ACTION_UP its
        // single-tap callback therefore still finds draggedView set, which is cleared only
        // afterwards.
        if (gestureDetector == null) {
            final GestureDetector.OnGestureListener listener = new WheelGestureListener(KeyDragHelper.this);
            gestureDetector = new GestureDetector(listener);
        }
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedView = v;

                // 记录按下时的边距和触点坐标
                FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) v.getLayoutParams());
                // The start margins and the raw screen point are the reference for every later
                // move, so the view follows the finger without accumulating rounding drift.
                startLeftMargin = lp.leftMargin;
                startTopMargin = lp.topMargin;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                // View-local press point, which a tap passes to KeyWheelView2.moveTo.
                startX = event.getX();
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int oldTop = 0, oldLeft = 0;
                {
                    FrameLayout.LayoutParams lpv = (FrameLayout.LayoutParams) v.getLayoutParams();

                    // Margins before this move, used to shift any wheel parts by only this step's
                    // change.
                    oldTop = lpv.topMargin;
                    oldLeft = lpv.leftMargin;

                    // 按相对按下时的位移计算新边距，并限制在允许范围内
                    lpv.topMargin = MouseHelper.clampTopForView(v,
                            (int) (event.getRawY() - startRawY + startTopMargin));
                    // For example, with a start left of 100, a press at raw x 300 and the finger
                    // now at 340, the left margin is 140 before clamping to the allowed range.
                    lpv.leftMargin = MouseHelper.clampLeftForView(v,
                            (int) (event.getRawX() - startRawX + startLeftMargin));

                    // Coordinates are saved on every move, so the item matches the view even when
                    // the move stays within slop.
                    if (keyItem != null) {
                        // 把新位置保存到键位对象
                        keyItem.x = MouseHelper.toPointX(lpv.leftMargin, v.getWidth());
                        keyItem.y = MouseHelper.toPointY(lpv.topMargin, v.getHeight());

                        // 判断是否因移动导致位置发生变化
                        boolean moved = Math.abs(startTopMargin - lpv.topMargin) > slop
                                || Math.abs(startLeftMargin - lpv.leftMargin) > slop;

                        // The editor is marked dirty only once the view is more than slop pixels
                        // from its starting margins on either axis, so small jitter during a tap
                        // leaves it clean.
                        if (moved) {
                            if (callback != null) {
                                EditModeBase editPanel = ((KeyMappingView) callback).editController;
                                if (editPanel != null) {
                                    editPanel.setDirty(true);
                                }
                            }
                        }
                    }

                    v.setLayoutParams(lpv);

                    // Does nothing unless v is a wheel; for a wheel, its parts move by the same
                    // step.
                    moveWheel(v, lpv.leftMargin - oldLeft, lpv.topMargin - oldTop);

                    if (callback == null) {
                        return true;
                    }

                    // Everything below needs the host's distance calculator and applies only to
                    // wheel parts.
                    final DistanceCalculator calculator = ((KeyMappingView) callback).distanceCalculator;
                    if (!(v instanceof KeyWheelPartView)) {
                        return true;
                    }

                    final KeyWheelPartView view = (KeyWheelPartView) v;
                    final KeyMappingItem k = view.get();
                    if (k == null) {
                        return true;
                    }

                    // 被拖拽视图的中心点
                    int mX = lpv.leftMargin + v.getWidth() / 2;
                    int mY = lpv.topMargin + v.getHeight() / 2;
                    final float getVistaRadius = MouseHelper.getViewRadius(v);

                    final KeyWheelView2 view2 = view.getWheel();
                    if (view2 != null) {
                        // 属于轮盘的部分：判断是否拖出轮盘半径
                        View wheelView = view2.getView();
                        double distance = calculator.distanceTo(mX, mY, wheelView);
                        // A part leaves its wheel once its centre is farther from the wheel than
                        // the wheel's radius as given by getViewRadius.
                        boolean draggedOutOfRange = distance > MouseHelper.getViewRadius(wheelView);
                        if (draggedOutOfRange) {
                            // 从轮盘移除并归还为单键
                            view2.removePart(view);
                            if (view.get() != null) {
                                // The removed part's item goes back to the host's top-level list.
                                calculator.host.keyMappingItems.add(view.get());
                            }
                            // 轮盘剩余部分不足时，归还剩余部分并移除轮盘
                            final Collection<KeyWheelPartView> parts = view2.getKeyWheelPartAbles();
                            // A wheel with one part left is dissolved. That last part is released
                            // too, set to scale 3 first if the wheel is locked, and the wheel view
                            // is removed. With no parts left, only the wheel is removed.
                            if (parts.size() <= 1) {
                                if (parts.size() == 1) {
                                    KeyWheelPartView savedBaseItem = parts.iterator().next();
                                    final KeyMappingItem m = savedBaseItem.get();
                                    if (view2.isLocked() && m != null && m.scale != 3) {
                                        savedBaseItem.setScale(3);
                                    }

                                    view2.removePart(savedBaseItem);

                                    if (savedBaseItem.get() != null) {
                                        calculator.host.keyMappingItems.add(savedBaseItem.get());
                                    }
                                }
                                calculator.host.removeItem(wheelView);
                            }
                        }

                        // A part still within range is repositioned inside its wheel at its
                        // current centre.
                        if (!draggedOutOfRange) {
                            view2.placePart(
                                    view,
                                    mX, mY);
                        }

                        return true;
                    }

                    // 单键：遍历同层视图，查找可拖入的轮盘或可合成轮盘的单键
                    final int KEY_SEGMENT_COMBINATOR_SLOP = MouseHelper.scaleIntToScreen(5);
                    int sum_size = calculator.host.getChildCount();
                    // The first sibling that accepts the key ends the scan, so one move never both
                    // joins a wheel and starts a new one.
                    for (int i = 0; i < sum_size; i++) {
                        View sibling = calculator.host.getChildAt(i);
                        if (sibling == v)
                            continue;

                        boolean flag = false;

                        if (sibling instanceof KeyWheelView2) {
                            // 拖入已有轮盘
                            final KeyWheelView2 wheel = (KeyWheelView2) sibling;
                            if (!wheel.isSelectable()) {
                                continue;
                            }
                            // The catchment radius is the larger scaled half-extent. For example,
                            // a wheel 120 px wide at scaleX 1.5 gives 90, so a centre up to 90 px
                            // away joins it.
                            final float wh = Math.max(
                                    sibling.getScaleX() * sibling.getWidth() / 2.0F,
                                    sibling.getScaleY() * sibling.getHeight() / 2.0F);

                            double dist = calculator.distanceTo(mX, mY, sibling);
                            if (dist > wh) {
                                continue;
                            }

                            // The item is taken out of the host's top-level list before the part
                            // is selected into the wheel and placed at its centre.
                            calculator.host.keyMappingItems.remove(k);
                            wheel.selectPart(view, true);
                            wheel.placePart(
                                    view,
                                    mX, mY);

                            flag = true;
                        }
                        else if (sibling instanceof KeyWheelPartView) {
                            // 与另一个不属于轮盘的单键合成新轮盘
                            final KeyWheelPartView subordinateWheel = (KeyWheelPartView) sibling;
                            final KeyMappingItem sk = subordinateWheel.get();
                            if (sk == null) {
                                continue;
                            }
                            // Only free parts can merge, so a sibling already in a wheel is
                            // skipped.
                            if (subordinateWheel.getWheel() != null) {
                                continue;
                            }

                            // The sibling's centre comes from its laid-out position, not from its
                            // layout params.
                            int sCenterX = sibling.getLeft() + sibling.getWidth() / 2;
                            int sCenterY = sibling.getTop() + sibling.getHeight() / 2;
                            double distance = Math.hypot(
                                    sCenterX - mX,
                                    sCenterY - mY);
                            final float subRadius = MouseHelper.getViewRadius(sibling);
                            // Merging needs the centre distance to be within the slop of either
                            // view's radius, so that the edges roughly touch. For example, a
                            // radius of 20 with a slop of 5 accepts distances from 15 to 25, while
                            // a closer overlap does not merge.
                            boolean overlapsOnSomeAspect = Math.abs(distance - getVistaRadius)
                                    <= KEY_SEGMENT_COMBINATOR_SLOP
                                    || Math.abs(distance - subRadius)
                                            <= KEY_SEGMENT_COMBINATOR_SLOP;
                            if (overlapsOnSomeAspect) {
                                {
                                    final int heightAnchor = MouseHelper
                                            .scaleIntToScreen(120);

                                    // 新轮盘位于两个单键中心的中点
                                    KeyMappingItem k3 = new KeyMappingItem();
                                    k3.name = "wheel";

                                    // The new wheel's left edge is chosen so that its centre sits
                                    // at the midpoint. Centres at 200 and 300 with a 120 px anchor
                                    // give (500 - 120) / 2 = 190, so the wheel spans 190 to 310
                                    // around 250.
                                    k3.x = MouseHelper.toPointX(
                                            (sCenterX + mX - heightAnchor) / 2, heightAnchor);
                                    k3.y = MouseHelper.toPointY(
                                            (sCenterY + mY - heightAnchor) / 2, heightAnchor);

                                    KeyMappingView context = calculator.host;
                                    // The item is added to the host list before its view is
                                    // created.
                                    context.keyMappingItems.add(k3);
                                    k3.setLocalStateAdd();

                                    // 为未设置显示名的组合键分配编号
                                    if (ExtFunctionsKt.isCombineItem(k3)) {
                                        KeyNameAllocator allocator = context.labelAllocator;
                                        if (k3.type() == 15 && TextUtils.isEmpty(k3.display)) {
                                            int index;
                                            // Scans from nextIndex for the first free slot, moving
                                            // nextIndex past used slots, and stops at 98 if none
                                            // is free below 99. The label is the prefix plus index
                                            // + 1, so with slots 0 and 1 used the new wheel gets
                                            // the prefix followed by 3.
                                            while (true) {
                                                index = allocator.nextIndex;
                                                if (index >= 99) {
                                                    index = 98;
                                                    break;
                                                }
                                                if (!allocator.used[index]) {
                                                    break;
                                                }
                                                index++;
                                                allocator.nextIndex = index;
                                            }
                                            allocator.used[index] = true;
                                            k3.display = allocator.prefix + (index + 1);
                                        }
                                    }

                                    // The view is created in edit mode with the host's label
                                    // visibility and then locked in the editor.
                                    EditableKeyView collection = ExtFunctionsKt.createKeyView(
                                            context,
                                            k3,
                                            true,
                                            context.keyNamesVisible,
                                            context);
                                    if (collection instanceof View) {
                                        context.lockEditor((View) collection);
                                    }

                                    if (collection instanceof KeyWheelView2) {
                                        // A selected sibling is deselected in the editor before it
                                        // is absorbed.
                                        if (sibling.isSelected()) {
                                            EditModeBase editPanel = calculator.host.editController;
                                            if (editPanel != null) {
                                                editPanel.onViewSelected(null);
                                            }
                                        }
                                        // Both single items leave the top-level list. The dragged
                                        // part is then selected with true and placed at its
                                        // centre, and the other part is selected with false.
                                        calculator.host.keyMappingItems.remove(k);
                                        calculator.host.keyMappingItems.remove(sk);

                                        final KeyWheelView2 largerOne = (KeyWheelView2) collection;
                                        largerOne.selectPart(
                                                view,
                                                true);
                                        largerOne.selectPart(
                                                subordinateWheel,
                                                false);
                                        largerOne.placePart(
                                                view,
                                                mX, mY);
                                    }
                                }
                                flag = true;
                            }
                        }

                        if (flag) {
                            return true;
                        }
                    }

                    return true;
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cleared only after the gesture detector has handled this up event.
                draggedView = null;

                if (callback == null) {
                    return true;
                }

                final DistanceCalculator distanceCalculator = ((KeyMappingView) callback).distanceCalculator;

                View view = v;
                if (!(view instanceof KeyWheelPartView)) {
                    return true;
                }

                final KeyWheelPartView wheelPartView = (KeyWheelPartView) view;
                final KeyWheelView2 wheel = wheelPartView.getWheel();
                if (wheel == null) {
                    return true;
                }

                // 松开后把部分放回所属轮盘
                wheel.setCreated(true);

                // A released part that belongs to a wheel is marked created on the wheel and added
                // back to it. It is then deselected in the editor if it was selected.
                wheel.addPart(wheelPartView);

                if (wheelPartView.getView().isSelected()) {
                    EditModeBase editPanel = distanceCalculator.host.editController;
                    if (editPanel != null) {
                        editPanel.onViewSelected(null);
                    }
                }

                return true;
        }

        return true;
    }

    /**
     * 按位移同步移动轮盘内的所有部分。
     */
    public static void moveWheel(
            View view,
            float deltaLeftMargin,
            float deltaTopMargin) {
        // Only wheels carry parts; any other view returns at once.
        if (!(view instanceof KeyWheelView2))
            return;

        final KeyWheelView2 wheel = (KeyWheelView2) view;
        for (KeyWheelPartView member : wheel.getKeyWheelPartAbles()) {
            View v = member.getView();

            if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) v.getLayoutParams();

                // The float deltas are added before truncation to int, and setPartPosition clamps
                // each part on its own.
                setPartPosition(
                        member,
                        (int) (lp3.leftMargin + deltaLeftMargin),
                        (int) (lp3.topMargin + deltaTopMargin));
            }
        }
    }

    /**
     * Clamps the given margins for the part's own view and writes the matching normalized point
     * into its item. Views without margin params are left unchanged.
     */
    public static void setPartPosition(
            KeyWheelPartView partView,
            int paramLeftMargin,
            int paramTopMargin) {
        View v = partView.getView();
        if (!(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.leftMargin = MouseHelper.clampLeftForView(v, paramLeftMargin);
        lp.topMargin = MouseHelper.clampTopForView(v, paramTopMargin);

        final KeyMappingItem keyItem = partView.get();
        if (keyItem != null) {
            keyItem.x = MouseHelper.toPointX(lp.leftMargin, v.getWidth());
            keyItem.y = MouseHelper.toPointY(lp.topMargin, v.getHeight());
        }
    }
}
