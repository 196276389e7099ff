/*
 * Exposes the views of a ConstraintLayout card for direct use by callers: two label texts, an
 * extra text, value and description AutoFontTextViews, and an icon. getRoot gives back the layout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class InfoCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView label1Text;
    @NonNull
    public final TextView label2Text;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final AutoFontTextView valueText;
    @NonNull
    public final AutoFontTextView descText;
    @NonNull
    public final ImageView iconView;

    /**
     * Fields come from the views after the root by position: confirmButton goes to label1Text,
     * cancelButton to label2Text, confirmButton2 to valueText, cancelButton2 to descText,
     * contentLayout to extraText and dialogSure2 to iconView. Several neighbouring parameters
     * share a type, so misordering them compiles unnoticed.
     */
    public InfoCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirmButton, @NonNull TextView cancelButton, @NonNull AutoFontTextView confirmButton2, @NonNull AutoFontTextView cancelButton2, @NonNull TextView contentLayout, @NonNull ImageView dialogSure2, @NonNull FrameLayout contentLayout2, @NonNull View dialogCancel2, @NonNull View dialogSure, @NonNull AutoFontTextView dialogContent) {
        this.rootView = rootView;
        this.label1Text = confirmButton;
        this.label2Text = cancelButton;
        this.valueText = confirmButton2;
        this.descText = cancelButton2;
        this.extraText = contentLayout;
        this.iconView = dialogSure2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
