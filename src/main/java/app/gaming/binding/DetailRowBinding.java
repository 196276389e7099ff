/*
 * Groups the child views of one ConstraintLayout row as public final fields so callers set them
 * directly: a title, left and right texts, an AutoFontTextView content text and a divider View.
 * getRoot returns the row.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class DetailRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final AutoFontTextView contentText;

    /**
     * Arguments bind by position, not by name: profileTitle fills titleText, profileAction fills
     * dividerView, profileInitial fills leftText, avatarView fills rightText and profileSubtitle
     * fills contentText.
     */
    public DetailRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView profileTitle, @NonNull View profileAction, @NonNull TextView profileInitial, @NonNull TextView avatarView, @NonNull AutoFontTextView profileSubtitle, @NonNull ImageView profileAvatar) {
        this.rootView = rootView;
        this.titleText = profileTitle;
        this.dividerView = profileAction;
        this.leftText = profileInitial;
        this.rightText = avatarView;
        this.contentText = profileSubtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
