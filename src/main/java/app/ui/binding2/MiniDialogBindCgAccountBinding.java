/*
 * View binding for the bind-account dialog layout. inflate builds the view tree without a parent.
 * The private constructor looks up each child by id once and keeps the references in final fields.
 * The layout's root must be a LinearLayout, or the cast in inflate throws ClassCastException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.xy3dminicg.R;

/**
 * Views of mini_dialog_bind_cg_account: the close image, phone and verify-code fields, the
 * get-code button and the bind button.
 */
public final class MiniDialogBindCgAccountBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView miniImageClose;
  @NonNull
  public final EditText miniEtPhoneNumber;
  @NonNull
  public final EditText miniEtVerifyCode;
  @NonNull
  public final Button miniBtnGetVerifyCode;
  @NonNull
  public final Button miniBtnRelateAccount;

  private MiniDialogBindCgAccountBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.miniImageClose = rootView.findViewById(R.id.mini_image_close);
    this.miniEtPhoneNumber = rootView.findViewById(R.id.mini_et_phone_number);
    this.miniEtVerifyCode = rootView.findViewById(R.id.mini_et_verify_code);
    this.miniBtnGetVerifyCode = rootView.findViewById(R.id.mini_btn_get_verify_code);
    this.miniBtnRelateAccount = rootView.findViewById(R.id.mini_btn_relate_account);
  }

  @NonNull
  public static MiniDialogBindCgAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns the layout's own root, unattached, so the caller
    // must place it in a window or view itself.
    return new MiniDialogBindCgAccountBinding((LinearLayout) inflater.inflate(R.layout.mini_dialog_bind_cg_account, null, false));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
