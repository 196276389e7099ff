/*
 * Holds the views of a RelativeLayout input dialog as final fields: an EditText and its container,
 * two buttons, a title, a counter and an error text. getRoot returns the RelativeLayout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.RoundCornerLinearLayout;

public final class InputDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout inputContainer;
    @NonNull
    public final Button counterText;
    @NonNull
    public final TextView errorText;

    /**
     * Mapping is by position: dialogInputEditorCount fills titleText, dialogInputEditorText fills
     * confirmButton, dialogSure fills counterText and dialogInputEditor2 fills inputContainer.
     * inputEditor, dialogCancel and dialogInputRequiredErrorText go to inputText, cancelButton and
     * errorText. Four TextView parameters sit in the list, so reordering them still compiles.
     */
    public InputDialogBinding(@NonNull RelativeLayout rootView, @NonNull EditText inputEditor, @NonNull TextView dialogInputEditorCount, @NonNull Button dialogCancel, @NonNull TextView dialogInputEditorText, @NonNull RoundCornerLinearLayout dialogContainer, @NonNull RelativeLayout dialogInputEditor2, @NonNull Button dialogSure, @NonNull TextView dialogInputRequiredErrorText, @NonNull TextView dialogInputRequired) {
        this.rootView = rootView;
        this.inputText = inputEditor;
        this.cancelButton = dialogCancel;
        this.confirmButton = dialogInputEditorText;
        this.titleText = dialogInputEditorCount;
        this.inputContainer = dialogInputEditor2;
        this.counterText = dialogSure;
        this.errorText = dialogInputRequiredErrorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
