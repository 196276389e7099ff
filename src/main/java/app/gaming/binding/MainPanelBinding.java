/*
 * Gathers the views of a FrameLayout panel as final fields: title, body and footer texts, an icon,
 * two AutoFontButtons, an AppCompatImageView and two ConstraintLayouts. getRoot returns the
 * FrameLayout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class MainPanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AutoFontButton rightButton;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AutoFontTextView bodyText;
    @NonNull
    public final AutoFontButton leftButton;
    @NonNull
    public final ConstraintLayout rightIcon;
    @NonNull
    public final AppCompatImageView leftText;

    /**
     * From the fourteen views after the root, the constructor assigns nine fields by position.
     * leftButton, iconView, titleText, leftText, rightButton and footerText match their parameter
     * names, while topText becomes contentLayout, rightIcon2 becomes rightIcon and messageText
     * becomes bodyText. ConstraintLayout appears three times among the parameters, so misordering
     * those compiles unnoticed.
     */
    public MainPanelBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout topIcon2, @NonNull AutoFontButton leftButton, @NonNull ImageView iconView, @NonNull ConstraintLayout topText, @NonNull TextView titleText, @NonNull TextView rightText, @NonNull AppCompatImageView leftText, @NonNull AutoFontButton rightButton, @NonNull ImageView rightIcon, @NonNull ConstraintLayout rightIcon2, @NonNull TextView footerText, @NonNull TextView bottomText, @NonNull AutoFontTextView messageText, @NonNull LinearLayout dialogCancel2) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.iconView = iconView;
        this.contentLayout = topText;
        this.titleText = titleText;
        this.leftText = leftText;
        this.rightButton = rightButton;
        this.rightIcon = rightIcon2;
        this.footerText = footerText;
        this.bodyText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
