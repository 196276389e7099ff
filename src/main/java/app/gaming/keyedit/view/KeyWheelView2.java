/*
 * Contract for a key wheel that holds part views: it adds, removes and places parts, reports its
 * editing, locked and selectable state, and hears of part selection and clicks, which
 * NormalKeyView sends when it becomes visible.
 */
package app.gaming.keyedit.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collection;

public interface KeyWheelView2 extends EditableKeyView {
    @NonNull
    View getView();

    void moveTo(float x, float y);

    void removePart(KeyWheelPartView part);

    void addPart(KeyWheelPartView part);

    void placePart(KeyWheelPartView part, int x, int y);

    @NonNull
    Collection<KeyWheelPartView> getKeyWheelPartAbles();

    boolean isEditing();

    boolean isLocked();

    boolean isSelectable();

    void setCreated(boolean created);

    void selectPart(KeyWheelPartView part, boolean selected);

    void onPartClicked(KeyWheelPartView part);
}
