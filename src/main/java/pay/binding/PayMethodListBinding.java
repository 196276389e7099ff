/*
 * View binding for the payment method list screen. inflate builds the pay_confirm_dialog layout
 * and exposes its back icon, pay button and method RecyclerView as fields, and getRoot returns the
 * FrameLayout root.
 */
package pay.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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

  @NonNull
  public static PayMethodListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and attachToRoot false leaves the root detached and drops its own
    // XML layout parameters; a root that is not a FrameLayout throws ClassCastException. IDs map
    // back_iv to iconImage, pay_btn to confirmButton and pay_type_rv to methodList, and an ID not
    // found in the layout leaves null in that field.
    View root = inflater.inflate(com.netease.xy3dminicg.R.layout.pay_confirm_dialog, null, false);
    return new PayMethodListBinding((FrameLayout) root,
        (AppCompatImageView) root.findViewById(com.netease.xy3dminicg.R.id.back_iv),
        (ConstraintLayout) root.findViewById(com.netease.xy3dminicg.R.id.menu_layout),
        (Button) root.findViewById(com.netease.xy3dminicg.R.id.pay_btn),
        (RecyclerView) root.findViewById(com.netease.xy3dminicg.R.id.pay_type_rv),
        (TextView) root.findViewById(com.netease.xy3dminicg.R.id.tip_tv));
  }
}
