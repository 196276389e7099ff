/*
 * Shows one key as two vertically stacked labels: the key name and, optionally, the item's display
 * text. In play mode a KeyMappingButton bound to the item handles touches; in edit mode they go to
 * the drag helper, and clicks go to a KeyClickListener. bind stores the item and host, renders the
 * labels, sets the mode and applies the scale. The view can also be a wheel part whose visibility
 * the wheel toggles, and the wheel is notified when the part reappears.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.MouseHelper;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

/**
 * 普通单键视图，垂直排列两个文字标签。
 *
 * <p>非编辑模式下的触摸交由 {@link KeyMappingButton} 处理。</p>
 */
public final class NormalKeyView extends LinearLayout implements KeyWheelPartView, View.OnTouchListener, EditModeListener {
    public final TextView nameView;
    public final TextView displayView;
    /**
     * Built from this view and both labels; its pending repeat runnable is cancelled on detach.
     */
    public final KeyMappingButton keyTouchHelper;
    @Nullable
    public KeyMappingItem item;
    @Nullable
    public KeyDragHelper dragHandler;
    /**
     * Wheel this view belongs to; while it is null, setShown is ignored.
     */
    @Nullable
    public KeyWheelView2 parentWheel;
    @Nullable
    public HalfScreenHost halfScreenHost = null;
    public boolean editable = false;
    /**
     * Display text is shown only while this is true and the item's display is non-empty.
     */
    public boolean showDisplay = true;

    public NormalKeyView(@NonNull Context context) {
        super(context, null, 0);

        // 主标签：显示按键名；显示 display 时改为显示 item.display
        nameView = new AppCompatTextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        addView(nameView);

        // 次标签：仅在显示 display 时可见，此时显示按键名
        displayView = new AppCompatTextView(context);
        displayView.setTextColor(0x80E7E7E7);
        LayoutParams singleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin of one scaled pixel pulls the second label up against the first.
        singleLayoutParams.topMargin = -MouseHelper.scaleIntToScreen(1);
        addView(displayView, singleLayoutParams);

        keyTouchHelper = new KeyMappingButton(this, nameView, displayView);

        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        setOnTouchListener(this);
    }

    @Override
    public void setDisplayEnabled(boolean value) {
        showDisplay = value;
        if (item != null) {
            boolean visible = displayView.getVisibility() == VISIBLE;
            String label = ExtFunctionsKt.findKeyByName(item.name).label;
            boolean show = !TextUtils.isEmpty(item.display) && showDisplay;
            if (visible != show) {
                updateText(item, label, show);
            }
        }
    }

    @Override
    public EditableKeyView bind(KeyMappingItem keyItem, boolean editMode, HalfScreenHost host) {
        this.item = keyItem;
        this.halfScreenHost = host;
        dragHandler = new KeyDragHelper(keyItem, host);
        applyItem(keyItem);
        setEdit(editMode);
        setScale(keyItem.scale);
        return this;
    }

    @Override
    public final boolean applyItem(KeyMappingItem keyItem) {
        // Only type 0 is accepted; other types return false and leave the view unchanged.
        if (!keyItem.oneOfType(0)) {
            return false;
        }

        // The shown key name is the label of the entry that findKeyByName returns for item.name.
        String label = ExtFunctionsKt.findKeyByName(keyItem.name).label;
        boolean show = !TextUtils.isEmpty(keyItem.display) && showDisplay;
        updateText(keyItem, label, show);
        keyTouchHelper.bindKeyMappingItem(keyItem);
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the helper's pressed flag and removes any pending repeat runnable from the
        // label's queue, so it does not run after detach.
        KeyMappingButton helper = keyTouchHelper;
        helper.pressed = false;
        Runnable pending = helper.repeatRunnable;
        if (pending != null) {
            helper.primaryText.removeCallbacks(pending);
        }
        helper.pressed = false;
        super.onDetachedFromWindow();
    }

    /**
     * 创建 NormalKeyView 并添加到指定父容器。
     *
     * @param parent 父容器 FrameLayout
     * @param item   对应的按键配置数据
     * @return 创建的 NormalKeyView 实例
     */
    @NonNull
    public static NormalKeyView create(@NonNull FrameLayout parent, @NonNull KeyMappingItem item) {
        int size = MouseHelper.scaleIntToScreen(40);
        NormalKeyView view = new NormalKeyView(parent.getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.topMargin = MouseHelper.expandFromNormalizedY(item.y, size);
        layoutParams.leftMargin = MouseHelper.expandFromNormalizedX(item.x, size);
        parent.addView(view, layoutParams);

        float pivot = size / 2f;
        view.setPivotX(pivot);
        view.setPivotY(pivot);  // 缩放中心设为控件中心

        return view;
    }

    @Override
    public void setShown(boolean shown) {
        if (parentWheel == null) {
            return;
        }
        applyVisibility(shown);
    }

    @Override
    public final KeyMappingItem get() {
        return item;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public KeyWheelView2 getWheel() {
        return parentWheel;
    }

    @Override
    public void detach() {
        parentWheel = null;
        setVisibility(VISIBLE);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editable && dragHandler != null) {
            dragHandler.handleTouch(v, event);
            return true;
        } else {
            return keyTouchHelper.onTouch(v, event);
        }
    }

    @Override
    public void attachTo(KeyWheelView2 wheel, boolean shown) {
        this.parentWheel = wheel;
        applyVisibility(shown);
    }

    /**
     * 根据 shown 设置键位可见性，变为可见时通知父 Wheel。
     */
    public final void applyVisibility(boolean shown) {
        // Hidden parts use GONE so they take no layout space. Nothing happens when the visibility
        // already matches, so the wheel receives onPartClicked only on a change to visible.
        int vis = shown ? VISIBLE : GONE;
        if (vis != getVisibility()) {
            setVisibility(vis);
            if (shown && parentWheel != null) {
                parentWheel.onPartClicked(this);
            }
        }
    }

    @Override
    public final void setEdit(boolean editMode) {
        editable = editMode;

        // A KeyClickListener for the host is set only in edit mode with a host; otherwise the
        // click listener is removed.
        setOnClickListener(editMode && halfScreenHost != null ? new KeyClickListener(halfScreenHost) : null);
        // A held lock key is released each time edit mode is entered, before drags take over
        // touches.
        if (editMode) keyTouchHelper.releaseIfLocked();
    }

    @Override
    public void setScale(int value) {
        ExtFunctionsKt.applyScaleByLevel(this, value);
        if (item != null) item.scale = value;
    }

    /**
     * With display shown, nameView shows item.display and displayView the key label; otherwise
     * displayView is GONE and nameView shows the key label. For label W and display Jump, the top
     * reads Jump and the line below reads W.
     */
    public final void updateText(KeyMappingItem item, CharSequence key, boolean show) {
        TextView priTV;
        if (show) {
            displayView.setVisibility(VISIBLE);
            nameView.setText(item.display);
            priTV = displayView;
        } else {
            displayView.setVisibility(GONE);
            priTV = nameView;
        }
        priTV.setText(key);
        MouseHelper.setTextSizeCompact(nameView, false, show);
        MouseHelper.setTextSizeTiny(displayView, false);
    }
}
