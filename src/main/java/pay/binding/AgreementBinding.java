/*
 * View binding for an agreement layout. bind looks up three views under an existing root and wraps
 * the root and the two agreement TextViews, and getRoot hands the root back.
 */
package pay.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


public final class AgreementBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView refundAgreementTv;

  @NonNull
  public final TextView vipAgreementTv;

  public AgreementBinding(@NonNull View rootView, @NonNull View bottomLine,
      @NonNull TextView refundAgreementTv, @NonNull TextView vipAgreementTv) {
    this.rootView = rootView;
    this.refundAgreementTv = refundAgreementTv;
    this.vipAgreementTv = vipAgreementTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still set to the view not found;
    // for example, if refund_agreement_tv is missing, id holds that ID and the exception names it.
    // bottom_line must be present for binding to succeed, even though no field holds it.
    missingId: {
      id = com.netease.xy3dminicg.R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = com.netease.xy3dminicg.R.id.refund_agreement_tv;
      TextView refundAgreementTv = (TextView) rootView.findViewById(id);
      if (refundAgreementTv == null) {
        break missingId;
      }

      id = com.netease.xy3dminicg.R.id.vip_agreement_tv;
      TextView vipAgreementTv = (TextView) rootView.findViewById(id);
      if (vipAgreementTv == null) {
        break missingId;
      }

      return new AgreementBinding(rootView, bottomLine, refundAgreementTv, vipAgreementTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
