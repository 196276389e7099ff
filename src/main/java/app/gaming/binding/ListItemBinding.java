/*
 * Binds a ConstraintLayout list item so an adapter or screen can set each view through a final
 * field: four icons, title, left, center and right texts, and a RoundCornerFrameLayout. getRoot
 * returns the item's layout.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.RoundCornerFrameLayout;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final ImageView topIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView centerText;
    @NonNull
    public final RoundCornerFrameLayout rightLayout;

    /**
     * The parameter named centerText fills titleText, while the centerText field takes
     * itemSummary. leftLayout, arrowIcon, iconImage and iconImage2 become leftIcon, rightIcon,
     * topIcon and bottomIcon, and itemTitle and itemValue become leftText and rightText. With four
     * ImageViews in a row, misordering them still compiles.
     */
    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView centerText, @NonNull ImageView leftLayout, @NonNull ImageView arrowIcon, @NonNull ImageView iconImage, @NonNull ImageView iconImage2, @NonNull TextView itemTitle, @NonNull TextView itemSummary, @NonNull TextView itemValue, @NonNull RoundCornerFrameLayout rightLayout, @NonNull LinearLayout rightIcon) {
        this.rootView = rootView;
        this.titleText = centerText;
        this.leftIcon = leftLayout;
        this.rightIcon = arrowIcon;
        this.topIcon = iconImage;
        this.bottomIcon = iconImage2;
        this.leftText = itemTitle;
        this.centerText = itemSummary;
        this.rightText = itemValue;
        this.rightLayout = rightLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
