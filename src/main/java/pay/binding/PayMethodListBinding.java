package pay.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor takes menuLayout and tipText but keeps only the root, icon, confirm button and
 * method list.
 */
public final class PayMethodListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView methodList;

  public PayMethodListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout menuLayout,
      @NonNull Button confirmButton, @NonNull RecyclerView methodList,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.confirmButton = confirmButton;
    this.methodList = methodList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
