/*
 * Draws a round key wheel whose keys each own an equal angular sector, with the first sector
 * centred straight up and the rest following clockwise. In play, a touch down on the centre label
 * activates the wheel, dragging picks the sector under the finger, and lifting sends a key down
 * and up for the picked key. In edit mode, touches go to KeyDragHelper, and each key gets a
 * KeyWheelPartView kept in partViews; selectPart, removePart and placePart add, drop and reorder
 * keys. keys, sectors, partViews and selectedIndex are shared state. sectors must be rebuilt
 * whenever the number of keys changes, and selectedIndex is adjusted by hand so it keeps pointing
 * at the same key. onSizeChanged supplies the centre and radius that drawing and hit tests use.
 */
package app.gaming.keyedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.game.netstats.GameRuntime;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.mouse.KeyMappingView;
import app.gaming.mouse.MouseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class KeyWheelView extends FrameLayout implements KeyWheelView2, View.OnTouchListener {

    public final GameRuntime keyInjector;

    @Nullable
    public KeyMappingItem item;

    public final TextView label;

    public final Paint linePaint;

    public final Paint arcPaint;

    public boolean editing = false;

    @Nullable
    public HalfScreenHost listener;

    /**
     * True from an ACTION_DOWN on the centre label until the next up, cancel or outside event. It
     * turns on the sector lines and labels in onDraw.
     */
    public boolean wheelActive = false;

    /**
     * Reported by isLocked and changed only through setCreated.
     */
    public boolean created = false;

    /**
     * After applyItem this is the same list object as item.keys, so adding, removing or reordering
     * here changes the item itself.
     */
    public ArrayList<KeyMappingItem> keys = new ArrayList<>();

    /**
     * Entry i holds the angles of keys[i]; rebuildSectors recomputes the entries whenever keys is
     * non-empty.
     */
    public final List<Sector> sectors = new ArrayList<>();

    /**
     * Part views in edit mode, keyed by their item. The LinkedHashMap keeps insertion order for
     * getKeyWheelPartAbles.
     */
    public final Map<KeyMappingItem, KeyWheelPartView> partViews = new LinkedHashMap<>(6);
    /**
     * These scratch objects are reused by onDraw and the hit tests instead of being allocated on
     * each call.
     */
    public final RectF arcBounds = new RectF();
    public final PointF tmpPoint = new PointF();
    public final Path arcPath = new Path();
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Index into keys of the highlighted sector; -1 means none.
     */
    public int selectedIndex = -1;

    /**
     * Radius of the dead zone around the centre in play; while the finger is inside it, nothing is
     * picked.
     */
    public final int touchRadius = MouseHelper.scaleFloatToScreen(17);

    public KeyWheelView(@NonNull Context context) {
        super(context, null, 0);
        keyInjector = ExtFunctionsKt.getRuntime(context);

        // FrameLayout skips onDraw by default; clearing the flag lets the sectors and labels be
        // drawn.
        setWillNotDraw(false);
        // One paint serves both the divider lines and the sector labels, so onDraw sets its colour
        // and text size before each use.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setTextSize(ExtFunctionsKt.spToPx(8.4F));
        linePaint.setStrokeWidth(ExtFunctionsKt.dpToPxDevice(0.5F));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);

        label = new AppCompatTextView(context);
        label.setTextColor(0xFFE7E7E7);
        label.setBackgroundResource(R.drawable.gaming_icon_sj_key_wheel);
        label.setGravity(Gravity.CENTER);
        // The label is a 40-unit circle in the middle of the 120-unit wheel, so it doubles as the
        // activation area.
        addView(label, new LayoutParams(MouseHelper.scaleIntToScreen(40), MouseHelper.scaleIntToScreen(40), Gravity.CENTER));
        setOnTouchListener(this);
    }

    @Nullable
    public KeyDragHelper touchHandler;

    @Override
    public EditableKeyView bind(KeyMappingItem item, boolean e, HalfScreenHost l) {
        this.item = (item);
        listener = (l);
        // The listener and drag helper are set before setEdit, because setEdit uses the listener
        // to build part views.
        touchHandler = new KeyDragHelper(item, listener);

        applyItem(item);
        setEdit(e);
        setScale(item.scale);
        return this;
    }

    @Override
    public final boolean applyItem(KeyMappingItem item) {
        if (!item.oneOfType(16)) {
            return false;
        }
        if (TextUtils.isEmpty(item.display)) {
            label.setText(R.string.gaming_key_wheel);
        } else {
            label.setText(item.display);
        }
        // The label text is drawn at 85% of the size MouseHelper picks for it.
        label.setTextSize(MouseHelper.getTextSizeFor(label.getText(), false) * 0.85F);
        // A missing list is created and stored on the item, so later key edits land in the item.
        if (item.keys == null) {
            item.keys = new ArrayList<>();
        }
        keys = item.keys;

        rebuildSectors();
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a square 120-unit view, the centre is (60, 60) and the radius is 60.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.max(centerX, centerY);
    }


    public int centerX = 0;
    public int centerY = 0;
    public int radius = 0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Key names sit at 62% of the radius, in the ring between the label and the rim.
        float labelRadius = radius * 0.62F;
        final boolean drawLabel = editing || wheelActive;
        if (drawLabel) {
            linePaint.setColor(0xFF333333);
            for (int i = 0, s = keys.size(); i < s; i++) {
                Sector sector = sectors.get(i);

                // Each divider runs from the centre to the rim at the sector's start angle.
                polarToPoint(tmpPoint, centerX, centerY, radius, sector.startAngle);
                canvas.drawLine(centerX, centerY, tmpPoint.x, tmpPoint.y, linePaint);
            }
        }
        for (int i = 0, s = keys.size(); i < s; i++) {
            KeyMappingItem part = keys.get(i);
            Sector sector = sectors.get(i);
            final boolean selected = drawLabel && i == selectedIndex;
            if (selected) {
                // The ring spans from the label edge to the rim. With radius 60 and label width
                // 40, the stroke is 40, the bounds shrink to 20..100, and the path radius of 40
                // covers 20 to 60.
                float strokeWidth = radius - label.getWidth() / 2F;
                arcBounds.set(0, 0, getWidth(), getHeight());
                arcBounds.inset(strokeWidth / 2F, strokeWidth / 2F);
                arcPaint.setStrokeWidth(strokeWidth);
                arcPaint.setColor(editing ? 0x80B3B3B3 : 0x8032FFA0);
                arcPath.reset();
                arcPath.addArc(arcBounds, sector.startAngle, sector.sweepAngle);
                canvas.drawPath(arcPath, arcPaint);
            }
            // While editing, the selected sector skips its text because its part view is shown
            // there instead.
            if (!drawLabel || (editing && i == selectedIndex)) {
                continue;
            }
            String text = ExtFunctionsKt.getKeyDisplayName(part);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            linePaint.setColor(0xFFE7E7E7);
            int textSize = ExtFunctionsKt.spToPx(
                    MouseHelper.getTextSizeFor(text, false) * 0.85F
            );
            linePaint.setTextSize(textSize);
            polarToPoint(tmpPoint, centerX, centerY, labelRadius, sector.startAngle + sector.sweepAngle / 2);
            linePaint.getFontMetrics(fontMetrics);
            // Adding half the text height minus the descent to the baseline centres the text
            // vertically on the point.
            canvas.drawText(text, tmpPoint.x, tmpPoint.y + (fontMetrics.descent - fontMetrics.ascent) / 2F - fontMetrics.descent, linePaint);
        }
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editing && touchHandler != null) {
            touchHandler.handleTouch(v, event);
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                double distance = Math.hypot(x - centerX, y - centerY);
                // Only a down inside the label circle activates the wheel. Any other down falls
                // through to the move case, breaks there while inactive, and returns false.
                if (distance <= label.getWidth() / 2.0) {
                    wheelActive = true;
                    setBackgroundVisible(true);
                    MouseHelper.performHaptic(v);
                    setSelectedPartIndex(-1);
                    return true;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                if (wheelActive) {
                    // Picks the sector under the finger; the dead zone and anything beyond the
                    // radius clear the pick.
                    updateSelection(x, y, touchRadius, radius);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL: {
                if (wheelActive) {
                    // getOrNull returns null for -1, so lifting with nothing picked sends no key.
                    KeyMappingItem key = CollectionsKt.getOrNull(keys, selectedIndex);
                    if (key != null) {
                        MouseHelper.keyboardState.onKeyDown(key, keyInjector);
                        MouseHelper.keyboardState.onKeyUp(key, keyInjector);
                    }
                    setSelectedPartIndex(-1);
                    wheelActive = false;
                    setBackgroundVisible(false);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public final void setEdit(boolean e) {
        // Acts only on a real change. Entering edit mode rebuilds partViews with one part view per
        // key from createKeyView. Leaving it only empties the map.
        if (e != editing) {
            editing = e;
            setBackgroundVisible(e);
            partViews.clear();
            if (editing && !keys.isEmpty() && listener != null) {
                for (KeyMappingItem key : keys) {
                    KeyMappingView keyMappingView = (KeyMappingView) listener;
                    EditableKeyView keyView = ExtFunctionsKt.createKeyView(keyMappingView, key, true, keyMappingView.keyNamesVisible, keyMappingView);
                    if (keyView instanceof KeyWheelPartView) {
                        KeyWheelPartView partAble = (KeyWheelPartView) keyView;
                        // Parts are attached with hideInOthers false, unlike parts added later
                        // through selectPart.
                        partAble.attachTo(this, false);
                        partViews.put(key, partAble);
                    }
                }
            }
        }
    }

    /**
     * Same placement as a single key but 120 units wide, inserted at the given child index of the
     * layout.
     */
    public static KeyWheelView create(@NonNull final FrameLayout layout, @NonNull final KeyMappingItem key, int index) {
        final int size = MouseHelper.scaleIntToScreen(120);
        KeyWheelView lastView = new KeyWheelView(layout.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.topMargin = MouseHelper.expandFromNormalizedY(key.y, size);
        params.leftMargin = MouseHelper.expandFromNormalizedX(key.x, size);
        layout.addView(lastView, index, params);
        float pivotPoint = size / 2F;
        lastView.setPivotX(pivotPoint);
        lastView.setPivotY(pivotPoint);
        return lastView;
    }


    private void setBackgroundVisible(boolean visibility) {
        setBackgroundResource(
                visibility ? R.drawable.gaming_view_wheel_key_bg : 0
        );
    }


    /**
     * Hides the previously picked part and shows the new one; indexes without a part are skipped
     * by getPartAt.
     */
    private void setSelectedPartIndex(int index) {
        if (index == selectedIndex) {
            return;
        }
        KeyWheelPartView oldPartAble = getPartAt(selectedIndex);
        if (oldPartAble != null) {
            oldPartAble.setShown(false);
        }
        selectedIndex = index;
        KeyWheelPartView newPartAble = getPartAt(selectedIndex);
        if (newPartAble != null) {
            newPartAble.setShown(true);
        }
        invalidate();
    }

    public final void updateSelection(float x, float y, float zeroAreaRadius, float ignoreStartRadius) {
        final float px = x - centerX;
        final float py = y - centerY;
        boolean zeroed = false;
        final double distance = Math.hypot(px, py);
        // A radius of 0 or less switches that bound off; moveTo passes 0 for the outer bound.
        if (zeroAreaRadius > 0 && distance < zeroAreaRadius) {
            zeroed = true;
        } else if (ignoreStartRadius > 0 && distance > ignoreStartRadius) {
            zeroed = true;
        }
        if (zeroed) {
            setSelectedPartIndex(-1);
            return;
        }
        // atan2 with y pointing down yields angles that grow clockwise, which matches the sector
        // angles.
        double angleDeg = Math.toDegrees(Math.atan2(py, px));
        if (angleDeg < 0) {
            angleDeg += 360.0;
        }
        int targetIndex = -1;
        for (int i = 0; i < sectors.size(); i++) {
            Sector sector = sectors.get(i);
            final boolean hit;
            // A sector whose start is not below its end crosses 0°. With 3 keys, sectors are
            // 210–330, 330–90 and 90–210, and 10° matches index 1. With 1 key, start and end are
            // both 90, so every angle matches.
            if (sector.startAngle >= sector.endAngle) {
                hit = (angleDeg >= sector.startAngle && angleDeg <= 360F) || (angleDeg >= 0 && angleDeg <= sector.endAngle);
            } else {
                hit = angleDeg >= sector.startAngle && angleDeg <= sector.endAngle;
            }
            if (hit) {
                // Shared boundary angles go to the lower index because the loop stops at the first
                // hit.
                targetIndex = i;
                break;
            }
        }
        setSelectedPartIndex(targetIndex);
    }

    @Override
    public void moveTo(float x, float y) {
        // Treats (x, y) as this view's coordinates and uses the label circle as the dead zone,
        // with no outer limit.
        updateSelection(x, y, label.getWidth() / 2F, 0);
    }

    @Override
    public boolean isLocked() {
        return created;
    }

    @Override
    public boolean isEditing() {
        // True only while the wheel is selected and a part is picked.
        return isSelected() && selectedIndex > -1;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addPart(KeyWheelPartView part) {
        // Deselecting also clears the picked part via setSelected.
        setSelected(false);
    }

    /**
     * Appends the key to keys, and so to the item, and rebuilds sectors for the new count. With
     * hideInOthers set, it also picks the new last sector and selects the wheel.
     */
    @Override
    public void selectPart(KeyWheelPartView part, boolean hideInOthers) {
        KeyMappingItem key = part.get();
        if (key == null) {
            return;
        }
        part.attachTo(this, hideInOthers);
        keys.add(key);
        partViews.put(key, part);
        rebuildSectors();
        if (hideInOthers) {
            setSelectedPartIndex(keys.size() - 1);
            setSelected(true);
        }
        invalidate();
    }

    @Override
    public void removePart(KeyWheelPartView part) {
        KeyMappingItem key = part.get();
        if (key == null) {
            return;
        }
        // Keys not in the list are ignored.
        int index = keys.indexOf(key);
        if (index > -1) {
            part.detach();
            if (selectedIndex == index) {
                setSelectedPartIndex(-1);
            } else if (selectedIndex > index) {
                selectedIndex--;
            }
            partViews.remove(keys.remove(index));
            rebuildSectors();
            invalidate();
        }
    }

    @NonNull
    @Override
    public Collection<KeyWheelPartView> getKeyWheelPartAbles() {
        return partViews.values();
    }

    @Override
    public void onPartClicked(KeyWheelPartView part) {
        KeyMappingItem key = part.get();
        int keyIndex = keys.indexOf(key);
        if (keyIndex <= -1) {
            return;
        }
        // A clicked part is set to scale level 3 before it is placed.
        int scale = 3;
        if (key.scale != scale) {
            part.setScale(scale);
        }
        View view = part.getView();
        Sector sector = sectors.get(keyIndex);
        int w = view.getWidth();
        int h = view.getHeight();
        // Before the first layout the view size is 0, so the layout params size is used when both
        // are positive.
        if (!ViewCompat.isLaidOut(view)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                w = layoutParams.width;
                h = layoutParams.height;
            }
        }
        // Centres the part on its sector's middle angle at two thirds of the wheel radius,
        // converted to parent coordinates through getX and getY.
        polarToPoint(tmpPoint, centerX, centerY, MouseHelper.getViewRadius(this) * 2F / 3F, sector.startAngle + sector.sweepAngle / 2);
        KeyDragHelper.setPartPosition(part, (int) (getX() + tmpPoint.x) - w / 2, (int) (getY() + tmpPoint.y) - h / 2);
    }

    @Override
    public void placePart(KeyWheelPartView part, int x, int y) {
        KeyMappingItem key = part.get();
        if (key == null) {
            return;
        }
        final int keyIndex = keys.indexOf(key);
        if (keyIndex <= -1) {
            return;
        }
        // x and y are in parent coordinates, so the wheel centre there is its position plus half
        // its size.
        float dx = x - (getWidth() / 2F + getX());
        float dy = y - (getHeight() / 2F + getY());
        int index = angleToPartIndex(dx, dy);
        if (index > -1 && keyIndex != index) {
            // Keeps selectedIndex on the same key. With keys A,B,C,D and C picked at 2, moving A
            // from 0 to 3 gives B,C,D,A, and the index drops to 1.
            if (selectedIndex == keyIndex) {
                selectedIndex = index;
            } else if (keyIndex < selectedIndex && index >= selectedIndex) {
                selectedIndex--;
            } else if (keyIndex > selectedIndex && index <= selectedIndex) {
                selectedIndex++;
            }
            // The count is unchanged, so the sectors stay valid without a rebuild.
            keys.add(index, keys.remove(keyIndex));
            invalidate();
        }
    }

    public final int angleToPartIndex(float dx, float dy) {
        double angleDeg = Math.toDegrees(Math.atan2(dy, dx));
        if (angleDeg < 0) {
            angleDeg += 360.0;
        }
        for (int i = 0; i < sectors.size(); i++) {
            Sector sector = sectors.get(i);
            final boolean hit;
            // Only a start strictly above the end counts as crossing 0° here.
            if (sector.startAngle > sector.endAngle) {
                hit = (angleDeg >= sector.startAngle && angleDeg <= 360F) || (angleDeg >= 0 && angleDeg <= sector.endAngle);
            } else {
                hit = angleDeg >= sector.startAngle && angleDeg <= sector.endAngle;
            }
            if (hit) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isSelectable() {
        // Returns true while the wheel holds fewer than 6 keys.
        return keys.size() < 6;
    }

    @Override
    public final KeyMappingItem get() {
        return item;
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // When selected, the label is highlighted only while editing with no part picked.
            label.setSelected(editing && selectedIndex == -1);
        } else {
            setSelectedPartIndex(-1);
            label.setSelected(false);
        }
        invalidate();
    }


    public final KeyWheelPartView getPartAt(int index) {
        // Returns null for -1 and out-of-range indexes. It also returns null when the key has no
        // entry, as outside edit mode.
        if (index <= -1 || index >= keys.size()) {
            return null;
        }
        KeyMappingItem key = keys.get(index);
        return partViews.get(key);
    }

    @Override
    public void setCreated(boolean created) {
        this.created = created;
    }

    @Override
    public void setScale(int scale) {
        ExtFunctionsKt.applyScaleByLevel(this, scale);
        // Writes the level back into the item.
        if (item != null) {
            item.scale = scale;
        }
    }

    /**
     * Angles are in degrees measured from the positive x axis; with screen y pointing down, 270
     * points straight up.
     */
    public final void polarToPoint(PointF outPoint, int startX, int startY, float radiusPx, int angleDeg) {
        double rad = Math.toRadians(angleDeg);
        outPoint.x = (float) (startX + radiusPx * Math.cos(rad));
        outPoint.y = (float) (startY + radiusPx * Math.sin(rad));
    }

    public final void rebuildSectors() {
        // An empty key list leaves sectors as they are; onDraw reads only the first keys.size()
        // entries.
        if (keys.isEmpty()) {
            return;
        }
        final int count = keys.size();
        // 创建扇区对象
        int diff = sectors.size() - count;
        // Trims or grows sectors so there is exactly one per key.
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                sectors.remove(sectors.size() - 1);
            }
        } else if (diff < 0) {
            while (diff < 0) {
                sectors.add(new Sector());
                diff++;
            }
        }
        // 按等分角设置起始角和结束角（单位：度）
        int sweep = 360 / count;  // 整除，严格等分，无浮点误差
        // Centres the first sector on 270°, straight up. With 4 keys, the sectors are 225–315,
        // 315–45, 45–135 and 135–225.
        int start = 270 - sweep / 2;
        for (Sector s : sectors) {
            s.startAngle = start;
            s.sweepAngle = sweep;
            start = (start + sweep) % 360;
            s.endAngle = start;
        }
    }


    /**
     * Angles in whole degrees. endAngle is reduced modulo 360, so it is below startAngle for the
     * sector crossing 0°.
     */
    public static class Sector {
        public int startAngle;
        public int sweepAngle;
        public int endAngle;
    }
}
