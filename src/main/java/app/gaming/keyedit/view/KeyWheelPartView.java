/*
 * Key view that can belong to a wheel, which shows, hides, attaches and detaches it.
 */
package app.gaming.keyedit.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface KeyWheelPartView extends EditableKeyView {
    @NonNull
    View getView();

    KeyWheelView2 getWheel();

    void setShown(boolean shown);

    void attachTo(KeyWheelView2 wheel, boolean shown);

    void detach();
}
