/*
 * Wraps a ConstraintLayout text row with title, value and subtitle TextViews, and returns the
 * layout from getRoot.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView subtitleText;

    /**
     * The TextView arguments all share one type, so order alone decides: itemSubtitle fills
     * titleText, itemText fills subtitleText and itemStatus fills valueText.
     */
    public TextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemSubtitle, @NonNull TextView itemText, @NonNull TextView itemStatus, @NonNull ImageView copyIcon, @NonNull TextView copyText) {
        this.rootView = rootView;
        this.titleText = itemSubtitle;
        this.subtitleText = itemText;
        this.valueText = itemStatus;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
