/*
 * Gives typed access to the views of a two-button dialog: a ConstraintLayout root, a title, a
 * message, and confirm and cancel buttons. Callers use these references instead of looking views
 * up by id.
 */
package app.gaming.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.android.cloudgame.commonui.view.AutoFontButton;
import com.netease.android.cloudgame.commonui.view.AutoFontTextView;

public final class GameDialogBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AutoFontButton confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AutoFontTextView messageText;

  @NonNull
  public final AutoFontButton cancelButton;

  public GameDialogBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AutoFontButton confirmButton, @NonNull TextView titleText,
      @NonNull AutoFontTextView messageText, @NonNull AutoFontButton cancelButton,
      @NonNull LinearLayout btnLayout) {
    // Each view is stored exactly as passed. Nothing is checked here, so callers must honour the
    // non-null annotations.
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout given to the constructor, which is the view the ViewBinding
    // contract exposes as the root.
    return rootLayout;
  }
}
