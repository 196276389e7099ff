/*
 * Binds a ConstraintLayout that holds an icon and a message text, and returns the layout from
 * getRoot.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView iconView;

    /**
     * The ImageView argument comes before the TextView, which is the reverse of the field order.
     * Callers must follow the constructor's order.
     */
    public IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.iconView = iconImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
