/*
 * Collects the views of a ConstraintLayout screen so its code can reach each one through a final
 * field: two CountPromptEditText inputs, back and add icons, a hint, a title, a RecyclerView and a
 * LoaderLayout. getRoot returns the ConstraintLayout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.CountPromptEditText;
import com.netease.android.cloudgame.commonui.view.LoaderLayout;

public final class FeedbackBinding implements ViewBinding {
    @NonNull
    public final ImageView addIcon;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final CountPromptEditText contentInput;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AutoFontTextView hintText;
    @NonNull
    public final CountPromptEditText nameInput;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LoaderLayout loaderLayout;

    /**
     * Fields are filled by argument position: itemStatus becomes backIcon, itemSubscription
     * becomes addIcon, itemTitle becomes hintText, avatarImage becomes nameInput, statusText
     * becomes contentInput, subscriptionButton becomes loaderLayout and subscriptionTerms becomes
     * recyclerView. Both icons share one type and both inputs share another, so swapping either
     * pair still compiles and puts the views in the wrong fields.
     */
    public FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull ImageView itemStatus, @NonNull ImageView itemSubscription, @NonNull AutoFontTextView itemTitle, @NonNull CountPromptEditText avatarImage, @NonNull CountPromptEditText statusText, @NonNull LoaderLayout subscriptionButton, @NonNull View subscriptionIcon, @NonNull RecyclerView subscriptionTerms, @NonNull ConstraintLayout subscriptionLabel, @NonNull AutoFontTextView usernameText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.backIcon = itemStatus;
        this.addIcon = itemSubscription;
        this.hintText = itemTitle;
        this.nameInput = avatarImage;
        this.contentInput = statusText;
        this.loaderLayout = subscriptionButton;
        this.recyclerView = subscriptionTerms;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
