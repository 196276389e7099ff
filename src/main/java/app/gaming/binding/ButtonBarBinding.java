/*
 * Holds the views of a layout whose root is a FrameLayout: a message TextView and one Button, as
 * public final fields. getRoot returns that root to any code that takes a ViewBinding.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView messageText;

    /**
     * Parameters and fields differ in order: the TextView argument becomes messageText and the
     * Button argument becomes actionButton.
     */
    public ButtonBarBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogMessage, @NonNull Button dialogSecondButton) {
        this.rootView = rootView;
        this.messageText = dialogMessage;
        this.actionButton = dialogSecondButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
