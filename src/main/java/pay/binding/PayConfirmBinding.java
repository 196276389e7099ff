/*
 * Holds the views of a pay confirmation layout as final fields, with a ConstraintLayout as the
 * root that getRoot returns.
 */
package pay.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class PayConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AutoFontTextView titleText;

  @NonNull
  public final Group detailGroup;

  @NonNull
  public final AutoFontTextView messageText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final AutoFontTextView confirmText;

  public PayConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout dialogLayout,
      @NonNull AutoFontTextView titleText, @NonNull Group detailGroup,
      @NonNull AutoFontTextView messageText, @NonNull ImageView closeIcon,
      @NonNull LinearLayout functionLayout, @NonNull AutoFontTextView confirmText,
      @NonNull TextView iKnowTagText, @NonNull AutoFontTextView iKnowText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.detailGroup = detailGroup;
    this.messageText = messageText;
    this.closeIcon = closeIcon;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
