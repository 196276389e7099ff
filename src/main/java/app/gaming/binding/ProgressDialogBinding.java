/*
 * Holds the views of a FrameLayout dialog as final fields: a ProgressBar, message and title texts,
 * and cancel and confirm buttons. getRoot exposes the FrameLayout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;

    /**
     * Fields fill by position: progressText becomes messageText, dialogMessage becomes titleText,
     * and dialogCancel and dialogSure become cancelButton and confirmButton. The two Buttons share
     * a type, so swapping them compiles.
     */
    public ProgressDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView progressText, @NonNull AutoFontTextView dialogHint, @NonNull Button dialogCancel, @NonNull ProgressBar progressBar, @NonNull TextView dialogMessage, @NonNull Button dialogSure, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.messageText = progressText;
        this.cancelButton = dialogCancel;
        this.progressBar = progressBar;
        this.titleText = dialogMessage;
        this.confirmButton = dialogSure;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
