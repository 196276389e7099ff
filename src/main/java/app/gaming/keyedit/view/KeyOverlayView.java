package app.gaming.keyedit.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A layer drawn over the key views of the editor; new wheels are placed below it.
 */
public final class KeyOverlayView extends View {
    public KeyOverlayView(@NonNull Context context) {
        super(context);
    }
}
