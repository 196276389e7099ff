/*
 * Declares the four hooks each edit controller implements: back handling, menu attachment, setting
 * the dirty flag and reacting to a selected view.
 */
package keyboard.edit.panel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public abstract class EditModeBase {

    public abstract boolean handleBack(boolean introduceMode);

    public abstract void attachMenu(FrameLayout content, boolean keyboardLocked);

    public abstract void setDirty(boolean dirty);

    public abstract void onViewSelected(@Nullable View selected);
}
